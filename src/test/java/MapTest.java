import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 19: star shows the whole map with the exit and the mission text until star or back closes it. */
public class MapTest {
	@Test
	public void starOpensTheMapUntilStarOrBack() {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toMission(0);
		Phone.press(Phone.STAR);
		assertEquals(Resource.GAME_STATE_MAP, res.game_state);
		Phone.frames(5);
		assertEquals("stays open", Resource.GAME_STATE_MAP, res.game_state);
		boolean exit = false;
		for (int i = 0; i < 2; i++) {
			Phone.frame();
			exit |= Phone.pixel(112, 188) == 0x00FF00;
		}
		assertTrue("the exit", exit);
		assertEquals(Resource.texRes.TXT_MISSION_OBJECTIVE.toString(), res.passTip);
		Phone.press(Phone.STAR);
		assertEquals(Resource.GAME_STATE_STAGE, Phone.until(Resource.GAME_STATE_STAGE, 3));
		Phone.press(Phone.STAR);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(Resource.GAME_STATE_STAGE, Phone.until(Resource.GAME_STATE_STAGE, 3));
	}
}
