import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 15: fire touches objects: a terminal, a locked door, a key that shows in the HUD and opens the door. */
public class TouchTest {
	static void toDoor() {
		Phone.step(Phone.RIGHT, 5);
		Phone.step(Phone.UP, 1);
		Phone.press(Phone.RIGHT); // turn to the door
		Phone.frames(4);
		Phone.press(Phone.FIRE);
		Phone.frame();
	}

	@Test
	public void terminalKeyAndDoor() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toMission(0);
		Phone.step(Phone.RIGHT, 1);
		Phone.frames(4);
		Phone.press(Phone.FIRE);
		Phone.frame();
		assertEquals("Terminal", res.tip.substring(0, 8));

		Phone.step(Phone.UP, 1);
		toDoor();
		assertEquals("The door is locked. Find the key.", res.tip);
		assertEquals(1, res.area_block[3][8]);

		Phone.step(Phone.DOWN, 1);
		Phone.step(Phone.LEFT, 5);
		Phone.step(Phone.UP, 2);
		Phone.press(Phone.FIRE);
		Phone.frame();
		assertEquals(1, res.itemList.size());
		assertEquals("the key in the HUD", 0xE6C828, Phone.pixel(5, 5));

		Phone.step(Phone.DOWN, 2);
		toDoor();
		assertEquals("open", 0, res.area_block[3][8]);
		assertFalse(res.getObj(8, 3).isRender);
		Phone.step(Phone.RIGHT, 1);
		assertEquals(8, res.player.gx);
	}
}
