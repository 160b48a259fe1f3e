/*
 * Stand-in for Nokia's UI API class com.nokia.mid.ui.DirectUtils, so that Cheers runs in
 * MicroEmulator. Only what Cheers uses.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

	/** Returns a DirectGraphics that draws on g. */
	public static DirectGraphics getDirectGraphics(Graphics g) {
		return new DirectGraphics(g);
	}
}
