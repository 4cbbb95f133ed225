/*
 * Mission 1: walking up into the crate at (4, 3) from below pushes it one cell on, so the player
 * stands at (4, 4) and the crate at (4, 5).
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 12: walking into a crate pushes it. */
public class PushTest {
	@Test
	public void walkingIntoACratePushesIt() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toMission(0);
		ObjRes crate = res.getObj(4, 3);
		assertEquals("D_1", crate.modelFile);
		Phone.step(Phone.UP, 1);
		Phone.step(Phone.RIGHT, 3);
		Phone.step(Phone.UP, 2);
		assertEquals(4, res.player.gx);
		assertEquals(4, res.player.gy);
		assertEquals(4, crate.gx);
		assertEquals(5, crate.gy);
	}
}
