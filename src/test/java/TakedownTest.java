/*
 * Knocks to draw a guard, waits until he is adjacent, then checks that FIRE kills him and the game
 * is not lost.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 14: fire takes down an adjacent guard. */
public class TakedownTest {
	@Test
	public void fireTakesDownAnAdjacentGuard() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toKnockSpot();
		Phone.press(Phone.FIRE); // knock: the guard comes
		RoleRes guard = Phone.guard();
		// Adjacent means Manhattan distance 1 from cell 9,8; the wait is capped at 200 frames.
		for (int i = 0; i < 200 && Math.abs(guard.gx - 9) + Math.abs(guard.gy - 8) != 1; i++) {
			Phone.frame();
		}
		Phone.press(Phone.FIRE);
		Phone.frames(4);
		assertTrue(guard.isKill);
		assertFalse(res.isLost);
	}
}
