/*
 * Stand-in for Nokia's UI API class com.nokia.mid.sound.Sound, so that Cheers runs in
 * MicroEmulator. It reads a Smart Messaging ringing tone (FORMAT_TONE) into notes and hands
 * each note to MIDP's Manager.playTone on a thread of its own. Only what Cheers uses.
 */
package com.nokia.mid.sound;

import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public class Sound {

	public static final int FORMAT_TONE = 1;

	/** Beats per minute for each tempo value; a beat is a quarter note. */
	private static final int[] BPM = { 25, 28, 31, 35, 40, 45, 50, 56, 63, 70, 80, 90, 100, 112, 125, 140,
			160, 180, 200, 225, 250, 285, 320, 355, 400, 450, 500, 565, 635, 715, 800, 900 };

	/** Twelfths of a note's length for each specifier: none, dotted, double-dotted, two-thirds. */
	private static final int[] SPECIFIER = { 12, 18, 21, 8 };

	/** Each note as { MIDI note or -1 for a pause, length in ms, volume 0-100 }. */
	private final Vector notes = new Vector();

	private Thread player;

	private final byte[] data;
	private int bit;

	/**
	 * The type is ignored and any data is parsed as a ringing tone; Nokia's Sound also accepts
	 * FORMAT_WAV.
	 */
	public Sound(byte[] data, int type) {
		this.data = data;
		int commands = read(8);
		for (int i = 0; i < commands; i++) {
			if (read(7) == 0x25) {
				read(1); // ringing-tone programming: a filler bit follows
			}
		}
		read(3); // song type: basic
		read(8 * read(4)); // title
		int bpm = 63, scale = 1, volume = 7;
		for (int patterns = read(8); patterns > 0; patterns--) {
			read(9); // pattern header, id and loop value
			for (int n = read(8); n > 0; n--) {
				switch (read(3)) {
				case 1:
					int note = read(4);
					int length = 4 * 60000 / bpm >> read(3);
					length = length * SPECIFIER[read(2)] / 12;
					notes.addElement(new int[] { note == 0 ? -1 : 59 + note + 12 * scale, length, volume * 100 / 15 });
					break;
				case 2:
					scale = read(2);
					break;
				case 3:
					read(2); // style
					break;
				case 4:
					bpm = BPM[read(5)];
					break;
				case 5:
					volume = read(4);
					break;
				}
			}
		}
	}

	/** Reads the next n bits of the data, most significant bit first. */
	private int read(int n) {
		int value = 0;
		for (; n > 0; n--, bit++) {
			value = value << 1 | data[bit / 8] >> 7 - bit % 8 & 1;
		}
		return value;
	}

	/** Plays the tune loop times over, without holding the caller. */
	public synchronized void play(final int loop) {
		stop();
		player = new Thread() {
			public void run() {
				try {
					// A loop of 0 plays nothing here, whereas Nokia's Sound repeats the tune
					// endlessly for 0.
					for (int i = 0; i < loop; i++) {
						for (int k = 0; k < notes.size(); k++) {
							int[] note = (int[]) notes.elementAt(k);
							if (note[0] >= 0) {
								Manager.playTone(note[0], note[1], note[2]);
							}
							Thread.sleep(note[1]);
						}
					}
				} catch (InterruptedException e) {
				} catch (MediaException e) {
				}
			}
		};
		player.start();
	}

	/** Ends the tune that is playing. */
	public synchronized void stop() {
		if (player != null) {
			player.interrupt();
			player = null;
		}
	}
}
