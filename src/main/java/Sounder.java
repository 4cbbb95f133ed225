import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * 声音: one MMAPI player over a sound resource. Errors are only printed, so a phone without sound
 * keeps running.
 */
class Sounder {
	Player player = null;

	public void loadFromFile(String path, String type, int loop) {
		try {
			InputStream is = getClass().getResourceAsStream(path);
			player = Manager.createPlayer(is, type);
			player.realize();
			// -1 plays the sound for ever.
			player.setLoopCount(loop);
			player.prefetch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts from the beginning.
	 */
	public void play() {
		try {
			if (player != null) {
				player.stop();
				player.setMediaTime(0);
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		try {
			if (player != null) {
				player.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
