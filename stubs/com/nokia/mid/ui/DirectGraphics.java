/*
 * Stand-in for Nokia's UI API type com.nokia.mid.ui.DirectGraphics, so that Cheers runs in
 * MicroEmulator: draws an image as it is or mirrored left to right, through MIDP 2's
 * Graphics.drawRegion. Only what Cheers uses.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {

	public static final int FLIP_HORIZONTAL = 0x2000;

	private final Graphics g;

	DirectGraphics(Graphics g) {
		this.g = g;
	}

	/** Draws img at (x, y) with the anchor; manipulation 0 draws it as it is, FLIP_HORIZONTAL mirrored. */
	public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
		// Any manipulation but FLIP_HORIZONTAL draws unflipped here; Nokia's also rotates and
		// flips vertically.
		int transform = manipulation == FLIP_HORIZONTAL ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}
}
