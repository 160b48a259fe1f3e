import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/**
 * Exit in a JVM of its own: on the system class loader the ended MIDlet's timers go on and
 * would paint its exit again into the next test's emulator.
 */
public class ExitTest {

	@Test
	public void exitEndsTheMidlet() {
		final CheersTest game = new CheersTest();
		game.start();
		game.menu();
		for (int i = 0; i < 5; i++) {
			game.press(CheersTest.DOWN);
		}
		game.press(CheersTest.FIRE);
		CheersTest.waitFor("the launcher", () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}
}
