/*
 * Checks that the language list wraps over five entries. For each language it confirms the choice,
 * then checks two menu strings and that every loaded public text field is set. It also checks that
 * level names have the "name: subtitle" form and that help and about both wrap to more than one
 * page.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/** Job 2: the language list wraps over five languages, and the choice loads that language's texts. */
public class LanguageTest {
	@Test
	public void eachLanguageLoadsItsTexts() throws Exception {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.until(Resource.GAME_STATE_LANG, 100);
		// UP on the first entry wraps to the last, index 4.
		Phone.press(Phone.UP);
		assertEquals(4, res.game_config_language);
		Phone.press(Phone.DOWN);
		assertEquals(0, res.game_config_language);
		String[] start = { "Start", "Jouer", "Gioca", "Start", "Jugar" };
		String[] help = { "Help", "Aide", "Aiuto", "Hilfe", "Ayuda" };
		for (int lang = 0; lang < 5; lang++) {
			// Each round jumps straight back to the language list; with the index reset to 0, lang
			// presses of DOWN pick language lang.
			res.game_state = Resource.GAME_STATE_LANG;
			for (int i = 0; i < lang; i++) {
				Phone.press(Phone.DOWN);
			}
			// Fire and the left soft key take turns, showing that both confirm.
			Phone.press(lang % 2 == 0 ? Phone.FIRE : Phone.SOFT_LEFT);
			assertEquals(Resource.GAME_STATE_OPEN, res.game_state);
			TxtRes t = Resource.texRes;
			assertEquals(start[lang], t.TXT_MENU_START);
			assertEquals(help[lang], t.TXT_MENU_HELP);
			Field[] fields = TxtRes.class.getFields();
			for (int f = 0; f < fields.length; f++) {
				// The more-games texts are never loaded, so they are left out of the non-null
				// check.
				if (!fields[f].getName().startsWith("TXT_MOREGAME") && !fields[f].getName().equals("TXT_MENU_MOREGAME")) {
					assertNotNull(fields[f].getName(), fields[f].get(t));
				}
			}
			for (int i = 0; i < 9; i++) {
				assertTrue(t.LEVEL_NAME[i], t.LEVEL_NAME[i].indexOf(": ") > 0);
			}
			View.getInstance().initGameHelp();
			View.getInstance().initGameAbout();
			assertTrue(res.helpText.txtPageNum > 1 && res.aboutText.txtPageNum > 1);
			Phone.frame();
			res.game_config_language = 0;
		}
	}
}
