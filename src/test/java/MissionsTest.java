import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Missions 2 to 9 each load with a guard on a track, a briefing and an exit, and can be won; after the last, only back is offered. */
public class MissionsTest {
	@Test
	public void everyMissionLoadsAndCanBeWon() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toMission(1);
		for (int level = 1; level < 9; level++) {
			assertEquals(level, res.level_select);
			assertNotNull(res.player);
			assertEquals(2, Phone.guard().getTrackList().size());
			assertNotNull(res.passTip);
			assertTrue(res.exitGX > 0);
			Phone.step(Phone.UP, res.exitGY - res.player.gy);
			Phone.step(Phone.RIGHT, res.exitGX - res.player.gx);
			assertEquals("mission " + (level + 1), Resource.GAME_STATE_WIN, Phone.until(Resource.GAME_STATE_WIN, 20));
			Phone.frame();
			if (level == 8) {
				Phone.press(Phone.FIRE);
				Phone.frames(12);
				assertEquals("no next mission", Resource.GAME_STATE_WIN, res.game_state);
			}
			Phone.press(Phone.SOFT_RIGHT);
			assertEquals(Resource.GAME_STATE_SELECT, Phone.until(Resource.GAME_STATE_SELECT, 12));
			if (level < 8) {
				Phone.press(Phone.DOWN);
				Phone.press(Phone.FIRE);
				Phone.until(Resource.GAME_STATE_STAGE, 5000);
				Phone.closeDialog();
			}
		}
	}
}
