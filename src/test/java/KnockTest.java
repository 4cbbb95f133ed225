/*
 * Mission 1: the player hugs the north wall at (9, 8) and knocks with fire, which puts the guard
 * in the hearing state. The player then slides west to column 6, and the guard must reach the
 * knock cell and go back to patrolling at column 13, without catching the player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 11: hug a wall, knock, slide away: the guard hears it, comes to look and goes back. */
public class KnockTest {
	@Test
	public void guardComesToLookAndGoesBack() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toKnockSpot();
		assertEquals(9, res.player.gx);
		assertEquals("against the wall", RoleRes.CLOSE_ACTION, res.player.getCurrentAction());
		RoleRes guard = Phone.guard();
		Phone.press(Phone.FIRE);
		Phone.frame();
		assertEquals(RoleRes.STATE_HEAR_SOUND, guard.state);

		// The key stays down across frames, up to 40 of them, until the player reaches column 6.
		Phone.canvas.keyPressed(Phone.LEFT);
		for (int i = 0; i < 40 && res.player.gx > 6; i++) {
			Phone.frame();
		}
		Phone.canvas.keyReleased(Phone.LEFT);
		assertEquals("slid along the wall", 6, res.player.gx);
		assertEquals(8, res.player.gy);

		int closest = 99;
		boolean back = false;
		for (int i = 0; i < 400 && !back; i++) {
			Phone.frame();
			// The smallest grid distance, counted along the axes, between the guard and the knock
			// cell (9, 8) over the whole wait.
			closest = Math.min(closest, Math.abs(guard.gx - 9) + Math.abs(guard.gy - 8));
			back = guard.state == RoleRes.STATE_PATROL && guard.gx == 13;
		}
		assertEquals("came to the knock", 0, closest);
		assertTrue("back on the track", back);
		assertFalse(res.isLost);
	}
}
