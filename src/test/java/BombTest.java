/*
 * Mission 1 bomb rules. The player collects two bombs and plants one with key 0, which takes one
 * bomb and adds the object with id -10. The same key picks that bomb back up. A second plant, set
 * off two cells away, must chain through both barrels to the target and leave the game not lost. A
 * last bomb one cell away must end in the lost state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 13: pick up bombs, plant one, pick it back up, plant again and set off a chain; a blast next to a role kills it. */
public class BombTest {
	@Test
	public void plantPickUpAndChain() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toMission(0);
		ObjRes barrel1 = res.getObj(2, 8), barrel2 = res.getObj(3, 8), target = res.getObj(4, 8);
		Phone.step(Phone.UP, 1);
		Phone.step(Phone.RIGHT, 4);
		Phone.step(Phone.DOWN, 1);
		assertEquals("picked up", 2, res.have_bomb_num);
		Phone.step(Phone.UP, 1);
		Phone.step(Phone.LEFT, 4);
		Phone.step(Phone.UP, 5);
		assertEquals(7, res.player.gy);

		Phone.press(Phone.KEY_0);
		Phone.frames(4);
		assertEquals(1, res.have_bomb_num);
		assertNotNull("planted", res.getObj(-10));
		Phone.press(Phone.KEY_0);
		Phone.frames(5);
		assertEquals("picked back up", 2, res.have_bomb_num);
		assertNull(res.getObj(-10));

		Phone.press(Phone.KEY_0);
		Phone.frames(4);
		Phone.step(Phone.DOWN, 2);
		assertTrue(target.isRender);
		// Key 0 again, away from the planted bomb, sets it off; six frames give the chain time to
		// reach the target.
		Phone.press(Phone.KEY_0);
		Phone.frames(6);
		assertFalse(barrel1.isRender);
		assertFalse(barrel2.isRender);
		assertFalse("the chain reached the target", target.isRender);
		assertTrue(target.isExplode);
		assertEquals("the rule saw it explode", "The smugglers' crate is destroyed.", res.tip);
		assertFalse(res.isLost);

		Phone.press(Phone.KEY_0);
		Phone.frames(4);
		Phone.step(Phone.DOWN, 1);
		Phone.press(Phone.KEY_0);
		// until answers the state it reached, so this assert also shows that lost came within 10
		// frames.
		assertEquals("a blast one cell away kills", Resource.GAME_STATE_LOST, Phone.until(Resource.GAME_STATE_LOST, 10));
	}
}
