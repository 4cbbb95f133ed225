/*
 * Goes from the menu into mission select and checks that stepping down stays on index 0 while
 * mission 2 is locked. It then enters the code, checks that all nine missions open without saving
 * level_8, and checks that the ninth can be chosen and loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 8: only unlocked missions can be chosen; 1 8 6 0 unlocks all for the running game (a win saves unlocks, see WinTest). */
public class SelectTest {
	@Test
	public void codeUnlocksAllForTheRunningGame() {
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
		assertNull("nothing saved", RMSMgr.getInstance().getRmsByte("level_8"));
		// From index 0, ten presses would end on 1 if the list wrapped, so 8 shows the cursor
		// stops at the last mission.
		for (int i = 0; i < 10; i++) {
			Phone.press(Phone.DOWN);
		}
		assertEquals(8, res.level_select);
		Phone.press(Phone.FIRE);
		assertEquals(Resource.GAME_STATE_LOADING, Phone.until(Resource.GAME_STATE_LOADING, 12));
		assertEquals(Resource.GAME_STATE_STAGE, Phone.until(Resource.GAME_STATE_STAGE, 5000));
	}
}
