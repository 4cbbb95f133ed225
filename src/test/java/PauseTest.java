/*
 * The left soft key pauses a mission. Settings, help and about opened from the pause menu return
 * to it on back, and turning the map setting off there removes the minimap. Hiding the canvas also
 * pauses, and pause entry 4 leads to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 20: pause from the soft keys or when hidden; settings, help and about come back to it. */
public class PauseTest {
	/**
	 * Moves down to the pause entry, then opens it and waits up to 12 frames for the expected
	 * state.
	 */
	static void open(int entry, int state) {
		while (Phone.res.pause_select != entry) {
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.FIRE);
		assertEquals(state, Phone.until(state, 12));
	}

	@Test
	public void pauseMenu() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toMission(0);
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(Resource.GAME_STATE_PAUSE, res.game_state);
		open(1, Resource.GAME_STATE_CONFIG);
		// Two DOWNs reach the map setting, and RIGHT switches it off.
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.RIGHT);
		assertFalse(res.game_config_map);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(Resource.GAME_STATE_PAUSE, Phone.until(Resource.GAME_STATE_PAUSE, 12));
		open(2, Resource.GAME_STATE_HELP);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(Resource.GAME_STATE_PAUSE, Phone.until(Resource.GAME_STATE_PAUSE, 12));
		open(3, Resource.GAME_STATE_ABOUT);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(Resource.GAME_STATE_PAUSE, Phone.until(Resource.GAME_STATE_PAUSE, 12));
		open(0, Resource.GAME_STATE_STAGE);
		// With the map off, the minimap floor point sampled in LoadTest is black.
		assertEquals("no minimap", 0, Phone.pixel(139, 57));

		// hideNotify alone has to switch the game to pause, without any frame.
		Phone.canvas.hideNotify();
		assertEquals(Resource.GAME_STATE_PAUSE, res.game_state);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(Resource.GAME_STATE_STAGE, Phone.until(Resource.GAME_STATE_STAGE, 12));
		// Back on the stage opens pause again, so entry 4 can be chosen.
		Phone.press(Phone.SOFT_RIGHT);
		open(4, Resource.GAME_STATE_BEGIN);
	}
}
