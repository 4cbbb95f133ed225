/*
 * From the main menu, back opens the exit question. There fire does nothing, back returns to the
 * menu, and the left soft key ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Job 7: the exit question: back returns to the menu, the left soft key quits the MIDlet. */
public class ExitTest {
	@Test
	public void backReturnsConfirmQuits() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toMenu(0, false);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(Resource.GAME_STATE_EXIT, Phone.until(Resource.GAME_STATE_EXIT, 12));
		Phone.press(Phone.FIRE);
		Phone.frames(12);
		assertEquals("fire does not quit", Resource.GAME_STATE_EXIT, res.game_state);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(Resource.GAME_STATE_BEGIN, Phone.until(Resource.GAME_STATE_BEGIN, 12));
		Phone.press(Phone.SOFT_RIGHT);
		Phone.until(Resource.GAME_STATE_EXIT, 12);
		Phone.press(Phone.SOFT_LEFT);
		Phone.frames(9);
		// A null instance is how the test sees that the MIDlet has quit.
		assertNull(MainMIDlet.getInstance());
	}
}
