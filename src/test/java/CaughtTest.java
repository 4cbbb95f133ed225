import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 17: the guard never sees the player in a hiding spot, sees him outside, chases and catches him. */
public class CaughtTest {
	@Test
	public void hiddenThenCaughtThenRetryThenMenu() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toMission(0);
		Phone.step(Phone.UP, 4);
		Phone.step(Phone.RIGHT, 8);
		RoleRes guard = Phone.guard();
		for (int i = 0; i < 300 && !(guard.nowTrack == 0 && guard.direct == -2048 && guard.gy == 6); i++) {
			Phone.frame();
		}
		Phone.step(Phone.RIGHT, 3); // onto the hiding spot while the guard looks north
		assertEquals(12, res.player.gx);
		for (int i = 0; i < 200; i++) {
			Phone.frame();
			assertFalse("seen in the hiding spot", res.player.isBeFound);
		}
		Phone.step(Phone.RIGHT, 1);
		assertEquals(Resource.GAME_STATE_LOST, Phone.until(Resource.GAME_STATE_LOST, 300));
		Phone.frame();
		Phone.press(Phone.FIRE); // retry
		assertEquals(Resource.GAME_STATE_LOADING, Phone.until(Resource.GAME_STATE_LOADING, 12));
		assertEquals(Resource.GAME_STATE_STAGE, Phone.until(Resource.GAME_STATE_STAGE, 5000));
		assertEquals(0, res.level_select);
		Phone.closeDialog();
		Phone.step(Phone.UP, 4);
		Phone.step(Phone.RIGHT, 12);
		assertEquals(Resource.GAME_STATE_LOST, Phone.until(Resource.GAME_STATE_LOST, 300));
		Phone.frame();
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(Resource.GAME_STATE_BEGIN, Phone.until(Resource.GAME_STATE_BEGIN, 12));
	}
}
