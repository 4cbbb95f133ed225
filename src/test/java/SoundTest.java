/*
 * Answers the start-up sound question both ways: SOFT_RIGHT reaches the title with sound off and
 * its player not started, and SOFT_LEFT turns sound on and starts it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 3: the sound question at the start: off keeps quiet, on plays the title music. */
public class SoundTest {
	static int title() {
		return ((Sounder) Phone.res.soundTable.get("title")).player.getState();
	}

	@Test
	public void offKeepsQuietOnPlaysTheTitleMusic() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.until(Resource.GAME_STATE_LANG, 100);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(Resource.GAME_STATE_TITLE, Phone.until(Resource.GAME_STATE_TITLE, 20));
		assertFalse(res.game_config_sound);
		assertTrue(title() != Player.STARTED);

		// Rebuilds the open screen and sets its state by hand, so the question comes again in the
		// same run.
		View.getInstance().initGameOpen();
		res.game_state = Resource.GAME_STATE_OPEN;
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(Resource.GAME_STATE_TITLE, Phone.until(Resource.GAME_STATE_TITLE, 20));
		assertTrue(res.game_config_sound);
		assertEquals(Player.STARTED, title());
	}
}
