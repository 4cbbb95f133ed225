/*
 * Help and about, opened from a German main menu, each hold a paged text. The helper checks that
 * UP stops at the first page, DOWN stops at the last, and back leaves for the given state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: help and about are paged texts; UP and DOWN turn the pages within range. */
public class HelpAboutTest {
	static void pages(TxtShow text, int back) {
		assertTrue("more than one page", text.txtPageNum > 1);
		assertEquals(0, text.txtShowPageID);
		Phone.press(Phone.UP);
		assertEquals(0, text.txtShowPageID);
		// txtPageNum + 1 presses is one more than the pages need, so the last press must leave the
		// page where it is.
		for (int i = 1; i < text.txtPageNum + 2; i++) {
			Phone.press(Phone.DOWN);
		}
		assertEquals(text.txtPageNum - 1, text.txtShowPageID);
		Phone.press(Phone.UP);
		assertEquals(text.txtPageNum - 2, text.txtShowPageID);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(back, Phone.until(back, 12));
	}

	@Test
	public void helpAndAboutTurnTheirPages() {
		Phone.start("memory");
		Resource res = Phone.res;
		// Language index 3 is "de" in TxtRes.LANG, hence the German help text.
		Phone.toMenu(3, false);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals(Resource.GAME_STATE_HELP, Phone.until(Resource.GAME_STATE_HELP, 12));
		assertTrue(res.helpText.toString().startsWith("Bewege dich"));
		pages(res.helpText, Resource.GAME_STATE_BEGIN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals(Resource.GAME_STATE_ABOUT, Phone.until(Resource.GAME_STATE_ABOUT, 12));
		pages(res.aboutText, Resource.GAME_STATE_BEGIN);
	}
}
