import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 8: only unlocked missions can be chosen; 1 8 6 0 unlocks all, and the unlocks are saved. */
public class SelectTest {
	@Test
	public void codeUnlocksAllAndTheNextStartReadsIt() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toMenu(0, false);
		Phone.press(Phone.FIRE);
		assertEquals(Resource.GAME_STATE_SELECT, Phone.until(Resource.GAME_STATE_SELECT, 12));
		Phone.press(Phone.DOWN);
		assertEquals("mission 2 is locked", 0, res.level_select);
		Phone.press(Phone.KEY_0 + 1);
		Phone.press(Phone.KEY_0 + 8);
		Phone.press(Phone.KEY_0 + 6);
		Phone.press(Phone.KEY_0);
		for (int i = 0; i < 9; i++) {
			assertTrue(res.level_open[i]);
		}
		for (int i = 0; i < 10; i++) {
			Phone.press(Phone.DOWN);
		}
		assertEquals(8, res.level_select);
		Phone.press(Phone.FIRE);
		assertEquals(Resource.GAME_STATE_LOADING, Phone.until(Resource.GAME_STATE_LOADING, 12));
		Phone.until(Resource.GAME_STATE_STAGE, 5000);

		for (int i = 1; i < 9; i++) {
			res.level_open[i] = false;
		}
		new MainCanvas(); // the next start reads the saved unlocks
		for (int i = 0; i < 9; i++) {
			assertTrue("mission " + (i + 1), res.level_open[i]);
		}
	}
}
