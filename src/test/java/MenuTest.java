/*
 * Checks that UP and DOWN wrap over the five main menu entries. Each entry, opened with fire or
 * the left soft key in turn, reaches its own screen, and back returns to the menu; back on the
 * menu itself opens the exit question.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 4: title, then the main menu: UP and DOWN wrap, fire opens each entry, back returns. */
public class MenuTest {
	@Test
	public void menuWrapsAndOpensEachEntry() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toMenu(0, false);
		assertEquals(Resource.GAME_STATE_BEGIN, res.game_state);
		Phone.press(Phone.UP);
		assertEquals(4, res.begin_select);
		Phone.press(Phone.DOWN);
		assertEquals(0, res.begin_select);
		// Index i of this array is the screen for begin_select i.
		int[] screens = { Resource.GAME_STATE_SELECT, Resource.GAME_STATE_CONFIG, Resource.GAME_STATE_HELP,
				Resource.GAME_STATE_ABOUT, Resource.GAME_STATE_EXIT };
		for (int i = 0; i < screens.length; i++) {
			while (res.begin_select != i) {
				Phone.press(Phone.DOWN);
			}
			// Alternating keys shows that both fire and the left soft key open an entry.
			Phone.press(i % 2 == 0 ? Phone.FIRE : Phone.SOFT_LEFT);
			assertEquals(screens[i], Phone.until(screens[i], 12));
			Phone.press(Phone.SOFT_RIGHT);
			assertEquals(Resource.GAME_STATE_BEGIN, Phone.until(Resource.GAME_STATE_BEGIN, 12));
		}
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(Resource.GAME_STATE_EXIT, Phone.until(Resource.GAME_STATE_EXIT, 12));
	}
}
