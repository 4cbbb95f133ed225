/*
 * The mission's opening dialog holds play: UP held for ten frames leaves the player on row 1. Each
 * fire shows the next page, and the fire after the last page closes the dialog; the tip then
 * follows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 16: the opening dialog pages with fire while play waits; then the tip shows. */
public class DialogTest {
	@Test
	public void dialogPagesWhilePlayWaits() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.load(0);
		assertTrue(res.isDialog);
		int pages = res.dialog_show.txtPageNum;
		assertTrue(pages > 1);
		Phone.hold(Phone.UP, 10);
		assertEquals("play waits", 1, res.player.gy);
		assertEquals("the dialog box", 0x152931, Phone.pixel(12, 140));
		// One fire per remaining page; txtShowPageID must count up with each fire.
		for (int p = 1; p < pages; p++) {
			Phone.press(Phone.FIRE);
			assertEquals(p, res.dialog_show.txtShowPageID);
		}
		Phone.press(Phone.FIRE);
		assertFalse(res.isDialog);
		Phone.frames(8);
		assertTrue(res.isTip);
		assertEquals("Tip: the terminal next to you holds a message.", res.tip);
		Phone.step(Phone.UP, 1);
		assertEquals(2, res.player.gy);
	}
}
