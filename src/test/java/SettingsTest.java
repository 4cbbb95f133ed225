/*
 * Opens the config screen and, row by row, turns sound, vibration and minimap off with RIGHT and
 * on with LEFT. It checks each flag and its effect: the title player stops and restarts, and
 * turning vibration on prints the requested pulse.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 5: LEFT turns the selected setting on, RIGHT off: sound, vibration and minimap. */
public class SettingsTest {
	@Test
	public void leftTurnsOnRightTurnsOff() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toMenu(0, true);
		Player title = ((Sounder) res.soundTable.get("title")).player;
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals(Resource.GAME_STATE_CONFIG, Phone.until(Resource.GAME_STATE_CONFIG, 12));

		Phone.press(Phone.RIGHT);
		assertFalse(res.game_config_sound);
		assertTrue(title.getState() != Player.STARTED);
		Phone.press(Phone.LEFT);
		assertTrue(res.game_config_sound);
		assertEquals(Player.STARTED, title.getState());

		Phone.press(Phone.DOWN);
		Phone.press(Phone.RIGHT);
		assertFalse(res.game_config_vibra);
		// Output goes to a buffer only around the LEFT press, since DeviceControl.startVibra
		// reports by printing. The old stream comes back before any assert, so a failure still
		// prints normally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		Phone.press(Phone.LEFT);
		System.setOut(out);
		assertTrue(res.game_config_vibra);
		assertTrue(printed.toString(), printed.toString().startsWith("vibra 80 500"));

		Phone.press(Phone.DOWN);
		Phone.press(Phone.RIGHT);
		assertFalse(res.game_config_map);
		Phone.press(Phone.LEFT);
		assertTrue(res.game_config_map);
		// A fourth DOWN from the minimap row goes back to row 0.
		Phone.press(Phone.DOWN);
		assertEquals("the rows wrap", 0, res.game_config_select);

		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(Resource.GAME_STATE_BEGIN, Phone.until(Resource.GAME_STATE_BEGIN, 12));
	}
}
