import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

/**
 * Starts MainMIDlet in MicroEmulator (headless), then takes the screen from it and drives
 * MainCanvas itself, one paint (AI update and drawing) per frame, with the emulator's key codes.
 */
class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7,
			STAR = 42, KEY_0 = 48;

	static Resource res = Resource.getInstance();
	static MainCanvas canvas;
	static Image screen;

	static void start(String rms) {
		org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "--rms", rms, "MainMIDlet" });
		canvas = MainMIDlet.getInstance().mainCanvas;
		Display.getDisplay(MainMIDlet.getInstance()).setCurrent(new Form("test"));
		screen = Image.createImage(View.width, View.height);
	}

	static void frame() {
		canvas.paint(screen.getGraphics());
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** One press: down for a frame, then up. */
	static void press(int key) {
		hold(key, 1);
	}

	static void hold(int key, int n) {
		canvas.keyPressed(key);
		frames(n);
		canvas.keyReleased(key);
	}

	/** Frames until the game is in the state, at most max of them; answers the state reached. */
	static int until(int state, int max) {
		for (int i = 0; i < max && res.game_state != state; i++) {
			frame();
			try {
				Thread.sleep(2); // the loading screen waits for its thread
			} catch (InterruptedException e) {
			}
		}
		return res.game_state;
	}

	/** From the start to the main menu in the given language, with sound on or off. */
	static void toMenu(int language, boolean sound) {
		until(Resource.GAME_STATE_LANG, 100);
		for (int i = 0; i < language; i++) {
			press(DOWN);
		}
		press(FIRE);
		press(sound ? SOFT_LEFT : SOFT_RIGHT);
		until(Resource.GAME_STATE_TITLE, 20);
		press(FIRE);
		frame();
	}

	/** From the start into a mission (0 to 8), with its opening dialog closed. */
	static void toMission(int level) {
		load(level);
		closeDialog();
	}

	/** From the start to the stage of a mission, its opening dialog still showing. */
	static void load(int level) {
		toMenu(0, false);
		press(FIRE);
		until(Resource.GAME_STATE_SELECT, 20);
		if (level > 0) {
			press(KEY_0 + 1);
			press(KEY_0 + 8);
			press(KEY_0 + 6);
			press(KEY_0);
		}
		for (int i = 0; i < level; i++) {
			press(DOWN);
		}
		press(FIRE);
		until(Resource.GAME_STATE_STAGE, 5000);
	}

	/** Mission 1: against the north wall at (9, 8), four cells west of the guard's track. */
	static void toKnockSpot() {
		toMission(0);
		step(UP, 4);
		step(RIGHT, 8);
		step(UP, 3);
		press(UP);
	}

	static void closeDialog() {
		while (res.isDialog || res.dialog_tick > 0) {
			press(FIRE);
			frame();
		}
	}

	/** n steps of one cell, each from a standstill, as long as the way is open. */
	static void step(int key, int n) {
		for (int i = 0; i < n; i++) {
			press(key);
			for (int f = 0; f < 12 && !res.player.isToTarget(); f++) {
				frame();
			}
			frame();
		}
	}

	/** The first guard of the mission. */
	static RoleRes guard() {
		java.util.Enumeration e = res.getRoleIter();
		while (e.hasMoreElements()) {
			RoleRes r = (RoleRes) e.nextElement();
			if (r != res.player) {
				return r;
			}
		}
		return null;
	}

	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}
