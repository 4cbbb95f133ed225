/*
 * Application entry point that keeps the most recently constructed MIDlet in a static field, runs
 * the canvas on a new thread and makes it the current display when started.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 运行程序，单例模式
 */
public class MainMIDlet extends MIDlet {
    static MainMIDlet instance;
    MainCanvas mainCanvas = new MainCanvas();

    static public MainMIDlet getInstance() {
        return instance;
    }

    public MainMIDlet() {
        instance = this;
    }

    public void startApp() {
        try {
			new Thread(mainCanvas).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {

    }

    /**
     * After this call getInstance returns null until another MainMIDlet is constructed.
     */
    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
