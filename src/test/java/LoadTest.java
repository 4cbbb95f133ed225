/*
 * Fire twice goes from the menu through mission select to the loading screen, then to mission 1's
 * stage. The test checks the start cell, the 16x10 map, the guard's two track points and the exit
 * column. After the dialog closes, it checks HUD and minimap pixel colours.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** Job 9: fire on the mission select shows the loading screen, then the stage with HUD and minimap. */
public class LoadTest {
	@Test
	public void missionLoadsWithHudAndMinimap() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toMenu(0, false);
		Phone.press(Phone.FIRE);
		Phone.until(Resource.GAME_STATE_SELECT, 12);
		Phone.press(Phone.FIRE);
		assertEquals(Resource.GAME_STATE_LOADING, Phone.until(Resource.GAME_STATE_LOADING, 12));
		// The large limit is there because until sleeps between frames while the loading thread
		// works.
		assertEquals(Resource.GAME_STATE_STAGE, Phone.until(Resource.GAME_STATE_STAGE, 5000));
		assertNotNull(res.player);
		assertEquals(1, res.player.gx);
		assertEquals(1, res.player.gy);
		assertEquals("a map that is not square", 16, res.width);
		assertEquals(10, res.height);
		assertEquals(2, Phone.guard().getTrackList().size());
		assertEquals(14, res.exitGX);
		Phone.closeDialog();
		Phone.frame();
		// Colours at fixed screen points: the bomb count and three minimap cells.
		assertEquals("bombs", 0x782828, Phone.pixel(108, 191));
		assertEquals("minimap: the player", 0xFFFC00, Phone.pixel(135, 57));
		assertEquals("minimap: the floor", 0x386800, Phone.pixel(139, 57));
		assertEquals("minimap: a wall", 0x590000, Phone.pixel(131, 61));
	}
}
