/*
 * Stand-in for Nokia's UI API class com.nokia.mid.ui.FullCanvas, so that Cheers runs in
 * MicroEmulator: a canvas over the whole screen with no command bar, through MIDP 2's
 * full-screen mode, so that the soft keys reach keyPressed. Only what Cheers uses.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands are accepted here; Nokia's FullCanvas throws instead.
 */
public abstract class FullCanvas extends Canvas {

	/** The left soft key's code, as MicroEmulator sends it. */
	public static final int KEY_SOFTKEY1 = -6;

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
