/*
 * Screen of a title over lines, used as the base of the menu. `paint` draws a window of `rows()`
 * lines from `top` and marks `selected` in another colour. Key handling scrolls that window or, on
 * key code -7, returns to screen 2. Each instance loads its own strings from `/lang.bin`.
 */
package engine;

import engine.util.GameUtil;
import engine.util.StringTable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A title and lines; up/down scroll when they don't fit, the right soft key returns to the menu.
 */
public class TextScreen implements Screen {
    StringTable strings = new StringTable("/lang.bin");
    String title;
    String[] lines;
    /**
     * Index of the first line in view.
     */
    int top;
    // The highlighted line, or -1 for none.
    int selected = -1;

    public TextScreen(String title, String[] lines) {
        this.title = title;
        this.lines = lines;
    }

    int rows() {
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Lines below y = 30 at the small font's height, less one row. For example, a height of
        // 320 and a 16 px font give 290 / 16 − 1 = 17 rows.
        return (GameCanvas.height - 30) / font.getHeight() - 1;
    }

    public void update(long deltaMs) {
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        GameUtil.drawShadowedString(g, title, GameCanvas.centerX, 4,
            Graphics.HCENTER | Graphics.TOP, 16631041, 5620993);
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        // Starts below the large title drawn at y = 4.
        int y = 30;
        int end = top + rows();
        for (int i = top; i < lines.length && i < end; i++) {
            GameUtil.drawShadowedString(g, lines[i], GameCanvas.centerX, y,
                Graphics.HCENTER | Graphics.TOP,
                (i == selected) ? 16711680 : 16631041, 5620993);
            y += font.getHeight();
        }
        // The back label shows only when no line is highlighted, so not on the menu.
        if (selected < 0) {
            GameUtil.drawShadowedString(g, strings.get("MyOption.back"), GameCanvas.width - 5,
                GameCanvas.height - 5, Graphics.RIGHT | Graphics.BOTTOM, 16631041, 5620993);
        }
    }

    public void onLeave() {
    }

    public void handleKeyPressed(int keyCode) {
        if (keyCode == -7) {
            Gamelet.instance.switchScreen(2);
            return;
        }
        int action = Gamelet.canvas.getGameAction(keyCode);
        if (action == Canvas.UP && top > 0) {
            top--;
        }
        // Scrolling stops once the last line is in view. For example, 20 lines with 17 rows let
        // `top` run from 0 to 3.
        if (action == Canvas.DOWN && top + rows() < lines.length) {
            top++;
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
