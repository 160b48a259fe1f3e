/*
 * Launches the Cheers MIDlet headless in MicroEmulator before each test, then drives it by calling
 * keyPressed on whichever of its three screens is current and by writing its fields directly to
 * place customers, glasses and counters. The game keeps changing these fields between test steps,
 * so every expected change is polled with waitFor rather than asserted at once. The helpers must
 * be used in order: menu leaves the intro prompt for the menu, play starts a round from the menu,
 * and endRound or backToMenu leave the round. drawn paints the intro canvas into a Graphics that
 * only records strings, so tests can check menu text without a display.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/** Drives Cheers as its host does: started by MicroEmulator headless, keys sent to the current canvas. */
public class CheersTest {

	/**
	 * Key codes handed straight to keyPressed; SOFTKEY1 equals FullCanvas.KEY_SOFTKEY1.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, SOFTKEY1 = -6;

	/**
	 * The running MIDlet, fetched again on each start; tests read and write its fields directly.
	 */
	Cheers m;

	@Before
	public void start() {
		// Headless AWT lets the emulator run with no screen or window.
		System.setProperty("java.awt.headless", "true");
		// Record stores are kept in memory, and Cheers is loaded by the system class loader, so
		// the cast below sees the same Cheers class as the test; a class from another loader would
		// fail the cast.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Cheers" });
		m = (Cheers) MIDletBridge.getCurrentMIDlet();
	}

	void press(int keyCode) {
		// The key goes straight to the current screen's keyPressed on the test thread, so its
		// effect is already visible when press returns, which is why tests assert right after a
		// press.
		Object current = m.display.getCurrent();
		if (current == m.intro) {
			m.intro.keyPressed(keyCode);
		} else if (current == m.gameCanvas) {
			m.gameCanvas.keyPressed(keyCode);
		} else {
			m.gameover.keyPressed(keyCode);
		}
	}

	static void waitFor(String what, BooleanSupplier condition) {
		// A state the game never reaches fails the test after 10 seconds instead of hanging it.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				// The interrupt is rethrown unchecked, so callers need not declare
				// InterruptedException.
				throw new RuntimeException(e);
			}
		}
	}

	/** Paints the intro screen as it stands and returns the strings it draws. */
	String drawn() {
		final StringBuilder text = new StringBuilder();
		// Only drawString records anything, each string followed by '|', so a test can match a
		// whole item, such as "Continue2play|" as the first string drawn.
		m.intro.paint(new Graphics() {
			public void drawString(String s, int x, int y, int anchor) {
				text.append(s).append('|');
			}
			public void setColor(int rgb) {
			}
			public void fillRect(int x, int y, int width, int height) {
			}
			public void setFont(Font font) {
			}
			public void drawImage(Image img, int x, int y, int anchor) {
			}
		});
		return text.toString();
	}

	void menu() {
		// FIRE is sent only once the prompt is up (state 1 with j at 5); state 2 is what every
		// test treats as the menu.
		waitFor("the blinking prompt", () -> m.state == 1 && m.j == 5);
		press(FIRE);
		waitFor("the menu", () -> m.state == 2);
	}

	/** Starts a round from the menu and stops further customers coming, so a test places its own. */
	void play() {
		press(FIRE);
		// A gamecnt above 1 shows the round has ticked since the switch, so its own start-up has
		// run before the test writes fields.
		waitFor("the round", () -> m.display.getCurrent() == m.gameCanvas && m.gamecnt > 1);
		// With sinceSpawn this far below spawnInterval, no customer comes for the rest of any
		// test; levelsShortenTheSpawnInterval... sets it back to 24 to allow exactly one.
		m.sinceSpawn = -100000;
	}

	/** A customer on row 2 who has drunk up: the empty glass slides back, near the tap. */
	void emptyGlassOnRowTwo() {
		// The barman starts on row 1 after play, so this glass breaks unless he first moves down,
		// as catchLocksUpAndDown does; empty2 at 3 is the drunk-up stage that row 1 reaches as
		// empty == 3.
		m.custX2 = 40;
		m.beer2 = 55;
		m.empty2 = 3;
		m.pour2 = 1;
		m.active2 = 1;
	}

	/** Leaves the game or game-over screen for the menu with the key given. */
	void backToMenu(int keyCode) {
		// The game canvas with the soft key and the game-over screen with FIRE both return to the
		// intro canvas, which also shows the menu.
		press(keyCode);
		waitFor("the menu", () -> m.display.getCurrent() == m.intro);
	}

	void endRound() {
		// Levels change at 900 and 1800, so 2700 is the end of level 3's 900 frames and the next
		// tick ends the round.
		m.gamecnt = 2700;
		waitFor("the game-over screen", () -> m.display.getCurrent() instanceof Cheers.Gameover);
	}

	@Test
	public void startShowsBlinkingPromptWithImagesLoaded() throws Exception {
		waitFor("the blinking prompt", () -> m.state == 1);
		assertSame(m.intro, m.display.getCurrent());
		assertNotNull(m.imgbg);
		assertNotNull(m.imgmenu);
		// paused and resumed as the host does, the game still ticks once each 130 ms
		MIDletBridge.getMIDletAccess(m).pauseApp();
		MIDletBridge.getMIDletAccess(m).startApp();
		menu();
		play();
		// Ten 130 ms ticks fit in 1300 ms; two tickers left running after the resume would give
		// about 20, so 15 leaves room for slack while still catching that.
		int frame = m.gamecnt;
		Thread.sleep(1300);
		assertTrue("frames in 1300 ms: " + (m.gamecnt - frame), m.gamecnt - frame <= 15);
	}

	@Test
	public void menuWalksSixItemsAndLiftsTheListAtExit() {
		menu();
		for (int i = 2; i <= 6; i++) {
			press(DOWN);
			assertEquals(i, m.menuItem);
			// The list lifts by 10 only when item 6 is selected; items 2 to 5 leave menuOffset at
			// 0.
			assertEquals(i == 6 ? -10 : 0, m.menuOffset);
		}
		// DOWN on the last item keeps it selected, with no wrap to the first.
		press(DOWN);
		assertEquals(6, m.menuItem);
		assertEquals(53, m.selecty);
		for (int i = 5; i >= 1; i--) {
			press(UP);
			assertEquals(i, m.menuItem);
		}
		// UP on the first item likewise stays put, and returning to the top undoes the lift.
		press(UP);
		assertEquals(1, m.menuItem);
		assertEquals(0, m.menuOffset);
		assertEquals(13, m.selecty);
	}

	@Test
	public void firstItemStartsRoundAtLevelOne() {
		menu();
		play();
		// State 10 is the running round.
		assertEquals(10, m.state);
		assertEquals(1, m.level);
	}

	@Test
	public void servedCustomerIsCounted() {
		menu();
		play();
		m.custX1 = 40;
		m.active1 = 1;
		// Waiting until stay reaches 3 makes the customer already waiting when the glass is
		// poured.
		waitFor("the customer to wait", () -> m.stay >= 3);
		press(LEFT);
		assertEquals(1, m.pour1);
		// empty moves to 2 when the glass is taken, which is when cus counts the customer, and
		// then to 3 once it is drunk.
		waitFor("the customer to take the glass", () -> m.empty == 2);
		assertEquals(1, m.cus);
		waitFor("the customer to drink up", () -> m.empty == 3);
		assertEquals(0, m.keptWaiting);
		// the next customer on the row starts waiting from nothing
		waitFor("the customer to leave", () -> m.active1 == 0);
		assertEquals(0, m.stay);
	}

	@Test
	public void barmanMovesBetweenThreeRowsButNotWhilePouring() {
		menu();
		play();
		// UP from the starting row leaves the barman on row 1, the top; three DOWNs stop at row 3.
		press(UP);
		assertEquals(1, m.barmanRow);
		press(DOWN);
		press(DOWN);
		press(DOWN);
		assertEquals(3, m.barmanRow);
		assertEquals(42, m.barmanY);
		press(UP);
		assertEquals(2, m.barmanRow);
		// Rows lie 15 pixels apart: 27 for row 2, 42 for row 3.
		assertEquals(27, m.barmanY);

		m.custX2 = 40;
		m.active2 = 1;
		press(LEFT);
		waitFor("the pour", () -> m.hand >= 1);
		// While a pour is running (hand at 1 or more), UP is ignored until busy drops to 0.
		press(UP);
		assertEquals(2, m.barmanRow);
		waitFor("the pour to end", () -> m.busy == 0);
		press(UP);
		assertEquals(1, m.barmanRow);
	}

	@Test
	public void emptyGlassIsCaughtOnBarmansRowAndBreaksOnAnother() {
		menu();
		play();
		m.custX1 = 40;
		m.beer = 55;
		m.empty = 3;
		m.pour1 = 1;
		m.active1 = 1;
		// empty 4 is the caught stage; the barman is on row 1 from the start, so nothing breaks.
		waitFor("the catch", () -> m.empty == 4);
		assertEquals(0, m.broken);

		emptyGlassOnRowTwo();
		waitFor("the glass to break", () -> m.broken == 1);
		// A broken glass also clears its row's pour.
		assertEquals(0, m.pour2);
	}

	@Test
	public void threeBrokenGlassesOrThreeWaitingCustomersFireTheBarman() {
		menu();
		play();
		// With two glasses already broken, the row-2 glass is the third.
		m.broken = 2;
		emptyGlassOnRowTwo();
		waitFor("the game-over screen", () -> m.display.getCurrent() instanceof Cheers.Gameover);
		// suc 0 marks a lost round, 1 a won one.
		assertEquals(0, m.suc);

		// The MIDlet is launched again for the second case, and m is fetched anew.
		start();
		menu();
		play();
		// One customer on every row and no spawning, so all three end up kept waiting.
		m.custX1 = m.custX2 = m.custX3 = 40;
		m.active1 = m.active2 = m.active3 = 1;
		waitFor("the game-over screen", () -> m.display.getCurrent() instanceof Cheers.Gameover);
		assertEquals(0, m.suc);
		assertEquals(3, m.keptWaiting);
	}

	@Test
	public void roundPastLastFrameOfLevelThreeIsWon() {
		menu();
		play();
		endRound();
		assertEquals(1, m.suc);
	}

	@Test
	public void softKeyPausesAndContinueResumesTheSameRound() {
		menu();
		play();
		// A count set by hand shows whether the same round goes on.
		m.cus = 4;
		backToMenu(SOFTKEY1);
		assertEquals(2, m.state);
		assertTrue(drawn().startsWith("Continue2play|"));
		int frame = m.gamecnt;
		press(FIRE);
		// A gamecnt past the stored frame shows the round ticks on from where it stopped.
		waitFor("the round to go on", () -> m.display.getCurrent() == m.gameCanvas && m.gamecnt > frame);
		assertEquals(4, m.cus);
	}

	@Test
	public void afterGameOverFireReturnsToMenuWhichStartsAFreshRound() {
		menu();
		play();
		m.cus = 7;
		endRound();
		backToMenu(FIRE);
		assertEquals(2, m.state);
		assertTrue(drawn().startsWith("Play Again|"));
		play();
		// A finished round leaves no counts behind: the next starts at level 1 with no customers
		// served.
		assertEquals(0, m.cus);
		assertEquals(1, m.level);
	}

	@Test
	public void topScoreIsStoredOnlyWhenBeatenAndShown() {
		menu();
		play();
		m.cus = 5;
		endRound();
		// polling the store itself would hold it open while the game deletes and rewrites it
		waitFor("the score to be stored", () -> !m.highscorecheck);
		assertEquals(5, m.HighScoreDisplayDB());
		backToMenu(FIRE);
		play();
		m.cus = 3;
		// Setting topScore to -1 lets the wait below see the game-over screen read the store
		// again; 3 is below the stored 5, so the record stays.
		m.topScore = -1;
		endRound();
		waitFor("the game-over screen to read the store", () -> m.topScore == 5);
		assertEquals(5, m.HighScoreDisplayDB());
		backToMenu(FIRE);
		// Four DOWNs from item 1 select item 5, the top-score screen (state 5).
		for (int i = 0; i < 4; i++) {
			press(DOWN);
		}
		press(FIRE);
		waitFor("the top score", () -> m.state == 5);
		// the screen's own paint opens and closes the store too, so a read from here may meet it closed
		waitFor("5 Points shown", () -> drawn().contains("5 Points"));
	}

	@Test
	public void descriptionHasTwoPagesAndHelpOpens() {
		menu();
		press(DOWN);
		press(FIRE);
		waitFor("the description", () -> m.state == 3);
		assertEquals(0, m.page);
		// The description has two pages, 0 and 1, turned with DOWN and UP.
		press(DOWN);
		assertEquals(1, m.page);
		press(UP);
		assertEquals(0, m.page);
		press(FIRE);
		waitFor("the menu", () -> m.state == 2);
		// The menu comes back on item 2, so one DOWN selects item 3, the help (state 4).
		press(DOWN);
		press(FIRE);
		waitFor("the help", () -> m.state == 4);
		press(FIRE);
		waitFor("the menu", () -> m.state == 2);
	}

	@Test
	public void exitEndsTheMidlet() {
		menu();
		// Five DOWNs reach item 6, the last item, which ends the MIDlet and hands control back to
		// the launcher.
		for (int i = 0; i < 5; i++) {
			press(DOWN);
		}
		press(FIRE);
		waitFor("the launcher", () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}

	@Test
	public void soundItemSwitchesOffAndOn() {
		menu();
		// Item 4 toggles sound; a sound value of 1 means off and 0 means on.
		for (int i = 0; i < 3; i++) {
			press(DOWN);
		}
		press(FIRE);
		waitFor("sound off", () -> m.sound == 1);
		assertTrue(drawn().contains("Sound(off)"));
		press(FIRE);
		waitFor("sound on", () -> m.sound == 0);
	}

	@Test
	public void levelsShortenTheSpawnIntervalAndTwoBusyRowsFillTheThird() {
		menu();
		play();
		// At 899 the round is one tick from 900, where level 2 begins with an interval of 35; at
		// 1800 level 3 cuts it to 25.
		m.gamecnt = 899;
		waitFor("level 2", () -> m.level == 2);
		assertEquals(35, m.spawnInterval);
		m.gamecnt = 1799;
		waitFor("level 3", () -> m.level == 3);
		assertEquals(25, m.spawnInterval);
		// Rows 2 and 3 are taken and sinceSpawn is one below 25, so the next tick brings a
		// customer, and the only free row is 1; a pickedRow of 0 shows no pick yet.
		m.pickedRow = 0;
		m.active1 = 0;
		m.active2 = m.active3 = 1;
		m.sinceSpawn = 24;
		waitFor("the next customer", () -> m.pickedRow != 0);
		assertEquals(1, m.active1);
	}

	@Test
	public void pourForgivesCustomersWhoWaited() {
		menu();
		play();
		m.custX1 = 40;
		m.active1 = 1;
		// A customer counts as kept waiting by the time stay reaches 11.
		waitFor("the customer to count as waiting", () -> m.stay == 11);
		assertEquals(1, m.keptWaiting);
		press(LEFT);
		// By hand 5 the pour is well under way, and it has already cleared keptWaiting and cut
		// stay below 10.
		waitFor("the pour", () -> m.hand >= 5);
		assertEquals(0, m.keptWaiting);
		assertTrue(m.stay < 10);
	}

	@Test
	public void catchLocksUpAndDown() {
		menu();
		play();
		press(DOWN);
		emptyGlassOnRowTwo();
		// Animation 2 with hand at 2 is partway through the catch, when UP and DOWN are ignored.
		waitFor("the catch", () -> m.animation == 2 && m.hand == 2);
		press(UP);
		press(DOWN);
		assertEquals(2, m.barmanRow);
		waitFor("the catch to end", () -> m.busy == 0);
		press(UP);
		assertEquals(1, m.barmanRow);
	}
}
