package engine;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game; the gamelet shows one at a time.
 */
public interface Screen {
    // Every frame, with the time since the last one.
    void update(long deltaMs);

    /**
     * Called from the frame loop's repaint, without the lock that keys and updates hold.
     */
    void paint(Graphics g);

    // When the gamelet switches to another screen.
    void onLeave();

    /**
     * A press or a repeat, under the gamelet lock.
     */
    void handleKeyPressed(int keyCode);

    // A key was released.
    void onIntEvent(int event);

    // The canvas is shown or hidden by the phone.
    void onShow();

    void onHide();

    // Every frame after update, with the frames counted since the loop started.
    void onTick(int ticks);
}
