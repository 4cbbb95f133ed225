import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 10: the player walks in four directions; walls and blocking objects stop him. */
public class WalkTest {
	static void at(int gx, int gy) {
		assertEquals(gx + "," + gy, Phone.res.player.gx + "," + Phone.res.player.gy);
	}

	@Test
	public void walksAndIsStopped() {
		Phone.start("memory");
		Phone.toMission(0);
		Phone.step(Phone.RIGHT, 1);
		at(2, 1);
		Phone.step(Phone.RIGHT, 1);
		at(2, 1); // the terminal
		Phone.step(Phone.UP, 1);
		at(2, 2);
		Phone.step(Phone.LEFT, 2);
		at(1, 2); // the wall
		Phone.step(Phone.DOWN, 2);
		at(1, 1);
	}
}
