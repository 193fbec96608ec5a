package engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the images one after another, then goes to the title (screen 1), or waits for a key and
 * goes to the menu (screen 2).
 */
public class LogoScreen implements Screen {
    Image[] images;
    boolean waitForKey;
    int index;
    long shownMs;

    /**
     * images must hold at least one element, because index 0 is read on the first frame.
     */
    public LogoScreen(Image[] images, boolean waitForKey) {
        this.images = images;
        this.waitForKey = waitForKey;
    }

    public void update(long deltaMs) {
        // Each image shows for at least 1000 ms.
        shownMs += deltaMs;
        // A null image (a failed load) is passed at once.
        if (images[index] == null || shownMs >= 1000) {
            // After the last image the screen stays on it. With waitForKey it stays until a key is
            // pressed.
            if (index < images.length - 1) {
                index++;
                shownMs = 0;
            } else if (!waitForKey) {
                Gamelet.instance.switchScreen(1);
            }
        }
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        if (images[index] != null) {
            g.drawImage(images[index], GameCanvas.centerX, GameCanvas.height / 2,
                Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public void onLeave() {
    }

    public void handleKeyPressed(int keyCode) {
        // Any key goes to the menu, even before the last image.
        if (waitForKey) {
            Gamelet.instance.switchScreen(2);
        }
    }

    public void onIntEvent(int event) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onTick(int ticks) {
    }
}
