package engine;

import javax.microedition.lcdui.Canvas;

/**
 * The main menu: up/down move, fire or the left soft key opens the chosen screen.
 */
public class SessionScreen extends TextScreen {
    // Start game, challenge, options, top scores, help, about, exit.
    static final int[] SCREENS = {8, 9, 5, 6, 3, 4, 7};

    public SessionScreen() {
        // Filled in after super, once TextScreen's strings table exists.
        super("NorroLix", new String[SCREENS.length]);
        for (int i = 0; i < SCREENS.length; i++) {
            // Keys Session.menu1..7 follow the order of SCREENS.
            lines[i] = strings.get("Session.menu" + (i + 1));
        }
        selected = 0;
    }

    public void handleKeyPressed(int keyCode) {
        int action = Gamelet.canvas.getGameAction(keyCode);
        // -6 is the left soft key.
        if (keyCode == -6 || action == Canvas.FIRE) {
            Gamelet.instance.switchScreen(SCREENS[selected]);
        } else if (action == Canvas.UP) {
            // Adding length - 1 wraps from the first line to the last: 0 becomes 6.
            selected = (selected + lines.length - 1) % lines.length;
        } else if (action == Canvas.DOWN) {
            selected = (selected + 1) % lines.length;
        }
    }
}
