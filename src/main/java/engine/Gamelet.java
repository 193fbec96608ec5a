/*
 * Base class that a game extends: the subclass builds the ten screens by id and saves and loads
 * the round, and this class switches between them and runs the frame loop. `start` shows the
 * canvas, opens the intro the first time, and starts a thread for `run`. `pause` and `destroy`
 * clear `thread`, and the loop ends because it only runs while that field holds its own thread.
 * The static `instance` and `canvas` are set by the constructor and read by every screen. Leaving
 * screen 8 or 9, or closing the MIDlet from one of them, calls `saveGame`.
 */
package engine;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Runs the frame loop and builds screens by id, in the order of the create methods.
 */
public abstract class Gamelet implements Runnable {
    public static Gamelet instance;
    public static GameCanvas canvas;
    /**
     * Frames per second. `run` aims for `1000 / frameRate` ms a frame, so 10 gives 100 ms.
     */
    public int frameRate = 10;
    protected MIDlet midlet;
    Screen screen;
    /**
     * -1 before the first screen and after `destroy`, so no game screen counts as open then.
     */
    int screenId = -1;
    Thread thread;

    public Gamelet(MIDlet midlet) {
        this.midlet = midlet;
        instance = this;
        canvas = new GameCanvas();
    }

    public abstract Screen createIntroScreen();

    public abstract Screen createTitleScreen();

    public abstract SessionScreen createSessionScreen();

    public abstract Screen createHelpScreen();

    public abstract Screen createAboutScreen();

    public abstract Screen createOptionScreen();

    public abstract Screen createScoreScreen();

    public abstract Screen createNullScreen();

    public abstract Screen createGameScreen();

    public abstract Screen createChallengeScreen();

    public abstract void saveGame();

    public abstract void loadGame();

    public void start() {
        Display.getDisplay(midlet).setCurrent(canvas);
        // After a pause the current screen is kept; only the first start opens the intro.
        if (screen == null) {
            switchScreen(0);
        }
        // A new thread each time; a loop left from before sees `thread` changed and ends.
        thread = new Thread(this);
        thread.start();
    }

    public void pause() {
        thread = null;
    }

    public void destroy(boolean unconditional) {
        // Leaving the game by closing the MIDlet saves it as leaving the screen does.
        if (screenId == 8 || screenId == 9) {
            saveGame();
        }
        // From here on no screen counts as a game screen, so a later `destroy` does not save
        // again.
        screenId = -1;
        thread = null;
    }

    /**
     * Uses the same lock as the frame loop and key handling. The outgoing screen gets `onLeave`
     * and is saved while `screenId` still names it, and only then is the next screen built.
     */
    public synchronized void switchScreen(int id) {
        if (screen != null) {
            screen.onLeave();
            if (screenId == 8 || screenId == 9) {
                saveGame();
            }
        }
        Screen next = null;
        // An id outside 0 to 9 leaves `next` null, which ends the MIDlet below.
        switch (id) {
            case 0: next = createIntroScreen(); break;
            case 1: next = createTitleScreen(); break;
            case 2: next = createSessionScreen(); break;
            case 3: next = createHelpScreen(); break;
            case 4: next = createAboutScreen(); break;
            case 5: next = createOptionScreen(); break;
            case 6: next = createScoreScreen(); break;
            case 7: next = createNullScreen(); break;
            case 8: next = createGameScreen(); break;
            case 9: next = createChallengeScreen(); break;
        }
        screen = next;
        screenId = id;
        // No screen to show: the game ends.
        if (next == null) {
            destroy(true);
            midlet.notifyDestroyed();
        }
    }

    public void run() {
        long last = System.currentTimeMillis();
        int ticks = 0;
        while (thread == Thread.currentThread()) {
            long now = System.currentTimeMillis();
            // Update and tick happen under the lock, so a key handler or screen switch cannot swap
            // `screen` between the two calls.
            synchronized (this) {
                if (screen != null) {
                    // The delta counts everything since the last frame, sleep included; the first
                    // frame gets about 0 ms.
                    screen.update(now - last);
                    screen.onTick(++ticks);
                }
            }
            last = now;
            canvas.repaint();
            canvas.serviceRepaints();
            // The time this frame took is subtracted. For example, at 10 fps a frame that took 30
            // ms sleeps 70 ms; one that overran still sleeps 1 ms.
            long wait = 1000 / frameRate - (System.currentTimeMillis() - now);
            try {
                Thread.sleep(wait > 1 ? wait : 1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
