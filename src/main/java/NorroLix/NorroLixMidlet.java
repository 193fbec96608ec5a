package NorroLix;

import engine.Gamelet;

import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point; every lifecycle callback is forwarded to the gamelet.
 */
public class NorroLixMidlet extends MIDlet {
    Gamelet gamelet = new NorroLixGamelet(this);
    static NorroLixMidlet instance;

    protected void startApp() {
        gamelet.start();
    }

    protected void pauseApp() {
        gamelet.pause();
    }

    protected void destroyApp(boolean destroying) {
        gamelet.destroy(destroying);
        gamelet = null;
    }

    /**
     * Requires instance to be set first; it is never assigned here, so calling this while it is
     * null throws.
     */
    public static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
