/*
 * Forwards the MIDlet lifecycle to a NorroLixGamelet and keeps a static instance so exitApp can
 * destroy the gamelet and end the MIDlet from anywhere.
 */
package NorroLix;

import engine.Gamelet;

import javax.microedition.midlet.MIDlet;

public class NorroLixMidlet extends MIDlet {
    Gamelet gamelet = new NorroLixGamelet(this);
    static NorroLixMidlet instance;

    public NorroLixMidlet() {
        instance = this;
    }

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

    public static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
