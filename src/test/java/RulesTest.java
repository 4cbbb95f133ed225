/*
 * Checks the rules the scenarios rely on, without the game loop: AI.searchPath on small hand-drawn
 * grids, and TxtShow's wrapping, cutting and paging, including updateDialog's end signal.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: the guards' path search and the paged text box. */
public class RulesTest {
	@BeforeClass
	public static void start() {
		Phone.start("memory");
	}

	/** rows top down: '#' wall, S start, G goal; answers the walk from S, one cell a step. */
	static String walk(String[] rows) {
		byte[][] block = new byte[rows.length][];
		RoleRes r = new RoleRes(1);
		int gx = 0, gy = 0;
		for (int y = 0; y < rows.length; y++) {
			// Rows are read bottom up, so the last string is y = 0. In the first grid below, S is
			// at (2, 3), the wall is at (2, 2) and (3, 2), and G is at (2, 1).
			String row = rows[rows.length - 1 - y];
			block[y] = new byte[row.length()];
			for (int x = 0; x < row.length(); x++) {
				block[y][x] = row.charAt(x) == '#' ? Resource.WALL_BLOCK : Resource.NONE_BLOCK;
				if (row.charAt(x) == 'S') {
					r.gx = x;
					r.gy = y;
				} else if (row.charAt(x) == 'G') {
					gx = x;
					gy = y;
				}
			}
		}
		// searchPath leaves the route in targetStack, and popping it gives the steps from the
		// start outward.
		AI.getInstance().searchPath(r, gx, gy, block);
		String steps = "";
		int x = r.gx, y = r.gy;
		while (!r.targetStack.isEmpty()) {
			Point p = (Point) r.targetStack.pop();
			// Each popped point must be at most one cell from the previous one and must not be a
			// wall.
			assertTrue("a step goes to a neighbour", Math.abs(p.gx - x) + Math.abs(p.gy - y) <= 1);
			assertEquals("never into a wall", Resource.NONE_BLOCK, block[p.gy][p.gx]);
			x = p.gx;
			y = p.gy;
			steps += "(" + x + "," + y + ")";
		}
		return steps;
	}

	@Test
	public void searchPathGoesRoundAWall() {
		String steps = walk(new String[] { "......", "..S...", "..##..", "..G...", "......" });
		// The walk has to get round the two wall cells and end on G at (2, 1).
		assertTrue(steps, steps.endsWith("(2,1)"));
		steps = walk(new String[] { "........", "..S.....", "..#.....", "..#.....", "..#G....", "........" });
		assertTrue(steps, steps.endsWith("(3,1)"));
	}

	@Test
	public void searchPathLeavesNoRouteWhenTheGoalIsWalledIn() {
		// A full row of walls separates S from G, so no step may be left.
		assertEquals("", walk(new String[] { "......", "..S...", "######", "..G...", "......" }));
	}

	@Test
	public void txtShowWrapsToTheWidthAndPages() {
		// 60 pixels wide with two lines a page; the '\n' puts "end" on a line of its own, the last
		// line of the last page.
		TxtShow t = new TxtShow("one two three four five six seven eight nine ten\nend", 0, 0, 60, 12, 2,
				View.defaultFont);
		for (int p = 0; p < t.txtPageNum; p++) {
			for (int i = 0; i < t.txtStrs.length; i++) {
				assertTrue(t.txtStrs[i], View.defaultFont.stringWidth(t.txtStrs[i]) <= 60);
			}
			t.pageDown();
		}
		assertEquals("end", t.txtStrs[t.txtStrs.length - 1]);
		assertEquals(t.txtPageNum - 1, t.txtShowPageID);
		t.pageDown();
		assertEquals("stays on the last page", t.txtPageNum - 1, t.txtShowPageID);
		t.initPageData();
		t.pageUp();
		assertEquals("stays on the first page", 0, t.txtShowPageID);
		assertEquals("one two three four five six seven eight nine ten\nend", t.toString());
	}

	@Test
	public void updateDialogTurnsPagesThenAnswersDone() {
		// One line per page and three lines, so there are three pages. updateDialog answers false
		// on moving from page 0 to 1 and from 1 to 2, then true.
		TxtShow t = new TxtShow("a\nb\nc", 0, 0, 100, 12, 1, View.defaultFont);
		assertEquals(3, t.txtPageNum);
		assertFalse(t.updateDialog());
		assertEquals("b", t.txtStrs[0]);
		assertFalse(t.updateDialog());
		assertTrue("the last page was already shown", t.updateDialog());
	}

	@Test
	public void aWordWiderThanTheBoxIsCut() {
		// No space to break at, so the word is cut into pieces of 40 pixels or less, and together
		// the pieces must give back the whole word.
		TxtShow t = new TxtShow("Schwierigkeitsstufenauswahl", 0, 0, 40, 12, 9, View.defaultFont);
		String joined = "";
		for (int i = 0; i < t.txtStrs.length; i++) {
			assertTrue(View.defaultFont.stringWidth(t.txtStrs[i]) <= 40);
			joined += t.txtStrs[i];
		}
		assertEquals("Schwierigkeitsstufenauswahl", joined);
	}
}
