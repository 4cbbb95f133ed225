import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 18: reach the exit: continue loads the next mission, back goes to the select screen; both unlock and save, and the next start reads it; after a title was lost, an update keeps the other saves. */
public class WinTest {
	@Test
	public void exitWinsContinueAndBack() throws Exception {
		Phone.start("memory");
		Resource res = Phone.res;
		Phone.toMission(0);
		Phone.step(Phone.UP, 1);
		Phone.step(Phone.RIGHT, 1);
		Phone.step(Phone.UP, 2);
		Phone.press(Phone.FIRE); // the key
		Phone.step(Phone.DOWN, 2);
		Phone.step(Phone.RIGHT, 5);
		Phone.step(Phone.UP, 1);
		Phone.press(Phone.RIGHT);
		Phone.frames(4);
		Phone.press(Phone.FIRE); // the door
		Phone.frame();
		Phone.step(Phone.RIGHT, 7);
		assertEquals(Resource.GAME_STATE_WIN, Phone.until(Resource.GAME_STATE_WIN, 20));
		Phone.frame();
		Phone.press(Phone.FIRE); // continue
		assertEquals(Resource.GAME_STATE_LOADING, Phone.until(Resource.GAME_STATE_LOADING, 12));
		assertEquals(1, res.level_select);
		assertEquals(1, RMSMgr.getInstance().getRmsByte("level_1")[0]);
		assertEquals(Resource.GAME_STATE_STAGE, Phone.until(Resource.GAME_STATE_STAGE, 5000));

		Phone.closeDialog();
		Phone.step(Phone.UP, res.exitGY - res.player.gy);
		Phone.step(Phone.RIGHT, res.exitGX - res.player.gx);
		assertEquals(Resource.GAME_STATE_WIN, Phone.until(Resource.GAME_STATE_WIN, 20));
		Phone.frame();
		Phone.press(Phone.SOFT_RIGHT); // back
		assertEquals(Resource.GAME_STATE_SELECT, Phone.until(Resource.GAME_STATE_SELECT, 12));
		assertTrue(res.level_open[2]);
		assertEquals(1, RMSMgr.getInstance().getRmsByte("level_2")[0]);

		for (int i = 1; i < 9; i++) {
			res.level_open[i] = false;
		}
		new MainCanvas(); // the next start reads the saved unlocks
		for (int i = 0; i < 9; i++) {
			assertEquals("mission " + (i + 1), i <= 2, res.level_open[i]);
		}

		RMSMgr rms = RMSMgr.getInstance();
		rms.clearAllRecord();
		RecordStore db = RecordStore.openRecordStore("weapon_db", true);
		db.addRecord(new byte[] { 1 }, 0, 1); // as if its title had failed to be written
		db.closeRecordStore();
		rms.saveRmsByte("level_1", new byte[] { 1 });
		rms.saveRmsByte("level_2", new byte[] { 1 });
		rms.saveRmsByte("level_1", new byte[] { 1 });
		assertEquals("another key's title kept", 1, rms.getRmsByte("level_2")[0]);
	}
}
