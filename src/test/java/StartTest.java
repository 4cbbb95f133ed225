import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** Job 1: the emulator starts MainMIDlet, which shows the four logos in turn, then the languages. */
public class StartTest {
	@Test
	public void logosInTurnThenLanguageList() throws Exception {
		org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", "MainMIDlet" });
		Resource res = Resource.getInstance();
		Vector seen = new Vector();
		for (int i = 0; i < 1000 && res.game_state != Resource.GAME_STATE_LANG; i++) {
			Byte state = new Byte(res.game_state);
			if (!seen.contains(state)) {
				seen.addElement(state);
			}
			Thread.sleep(20);
		}
		seen.addElement(new Byte(res.game_state));
		assertEquals("[14, 15, 16, 17, 18]", seen.toString());
	}
}
