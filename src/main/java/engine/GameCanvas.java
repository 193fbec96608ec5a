/*
 * Full-screen canvas that passes the phone's drawing and key events to the current screen of
 * `Gamelet.instance`. It keeps the display size in static fields that screens read when they lay
 * out. Key presses, repeats and releases are handled under the gamelet's lock, which is the same
 * lock the frame loop and `switchScreen` use, so a key never lands in the middle of an update or a
 * screen change.
 */
package engine;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas: paints the gamelet's screen and hands it the keys.
 */
public class GameCanvas extends Canvas {
    public static int width;
    public static int height;
    public static int centerX;

    GameCanvas() {
        setFullScreenMode(true);
        // Runs once here so `width`, `height` and `centerX` are set before the first screen is
        // built and reads them.
        sizeChanged(getWidth(), getHeight());
    }

    protected void sizeChanged(int w, int h) {
        width = w;
        height = h;
        centerX = w / 2;
    }

    protected void paint(Graphics g) {
        Screen screen = Gamelet.instance.screen;
        if (screen != null) {
            screen.paint(g);
        }
    }

    protected void keyPressed(int keyCode) {
        synchronized (Gamelet.instance) {
            if (Gamelet.instance.screen != null) {
                Gamelet.instance.screen.handleKeyPressed(keyCode);
            }
        }
    }

    protected void keyRepeated(int keyCode) {
        // Holding a key repeats the press, so the bar keeps moving or the list keeps scrolling.
        keyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        synchronized (Gamelet.instance) {
            if (Gamelet.instance.screen != null) {
                // A key release reaches the screen as `onIntEvent`, with the key code as the
                // event.
                Gamelet.instance.screen.onIntEvent(keyCode);
            }
        }
    }

    protected void showNotify() {
        if (Gamelet.instance.screen != null) {
            Gamelet.instance.screen.onShow();
        }
    }

    protected void hideNotify() {
        if (Gamelet.instance.screen != null) {
            Gamelet.instance.screen.onHide();
        }
    }
}
