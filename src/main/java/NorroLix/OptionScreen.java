/*
 * Shows the two settings held in record 1, sound and vibration, as a two-row menu and lets the
 * player change them. init loads the stored choices, and key presses only latch flags that the
 * next update turns into a cursor move or a toggle. paint draws the framed menu, and key code -7
 * writes the record back and switches screens. A game passed in gets sound turned on as soon as it
 * is toggled, but other changes only when the options are saved.
 */
package NorroLix;

import engine.GameCanvas;
import engine.Gamelet;
import engine.RecordStorage;
import engine.Screen;
import engine.SoundPlayer;
import engine.util.GameUtil;
import engine.util.StringTable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class OptionScreen implements Screen {
    StringTable strings;
    /**
     * Index 0 holds the on label and index 1 the off label, matching the stored "0" and "1";
     * currentValues only ever holds references taken from these arrays.
     */
    private final String[] soundLabels = new String[2];
    private final String[] vibrationLabels = new String[2];
    /**
     * Field 4 of record 1, read in loadOptions and written back unchanged by saveOptions so the
     * unlock survives an options save.
     */
    private String unlockFlag = null;
    private final int textColor = 16631041;
    private final int shadowColor = 5620993;
    private final int selectedColor = 16711680;
    private String[] currentValues;
    private int selectedIndex;
    /**
     * The row chosen for toggling, or -1 when none; it is reset to -1 before the toggle is
     * applied.
     */
    private int activeItem;
    /**
     * Input latches set by handleKeyPressed and cleared on every update, so each press acts at
     * most once.
     */
    boolean selectPressed;
    boolean moveUp;
    boolean moveDown;
    RecordStorage recordStore;
    Gamelet navigator;
    Game game;

    /**
     * game may be null (no game started yet); a null argument keeps any game already held.
     */
    public void init(RecordStorage recordStore, StringTable strings, Game game) {
        this.recordStore = recordStore;
        this.strings = strings;
        if (game != null) {
            this.game = game;
        }
        soundLabels[0] = strings.get("MyGame.shortMenu3");
        soundLabels[1] = strings.get("MyGame.shortMenu4");
        vibrationLabels[0] = strings.get("MyGame.shortMenu5");
        vibrationLabels[1] = strings.get("MyGame.shortMenu6");
        selectedIndex = 0;
        activeItem = -1;
        currentValues = new String[2];
        selectPressed = false;
        moveUp = false;
        moveDown = false;
        navigator = Gamelet.instance;
        currentValues[0] = soundLabels[0];
        currentValues[1] = vibrationLabels[0];
        loadOptions();
    }

    public void update(long deltaMs) {
        // Both moves wrap, so with two rows, moving up from row 0 lands on row 1.
        if (activeItem < 0) {
            if (moveUp) {
                selectedIndex = (selectedIndex > 0) ? selectedIndex - 1 : (currentValues.length - 1);
            }
            if (moveDown) {
                selectedIndex = (selectedIndex < currentValues.length - 1) ? selectedIndex + 1 : 0;
            }
            if (selectPressed) {
                activeItem = selectedIndex;
            }
        }
        selectPressed = false;
        moveUp = false;
        moveDown = false;
        switch (activeItem) {
            case 0:
                activeItem = -1;
                // The identity check holds because of the label-reference rule. Turning sound off
                // stops the player from SoundPlayer.get(-1) if one exists; turning it on starts
                // player 0 and sets soundOn in the game at once.
                if (currentValues[0] == soundLabels[0]) {
                    currentValues[0] = soundLabels[1];
                    if (SoundPlayer.get(-1) != null) {
                        SoundPlayer.get(-1).stop(0);
                    }
                } else {
                    currentValues[0] = soundLabels[0];
                    SoundPlayer.get(0).play(50);
                    if (game != null) {
                        game.soundOn = true;
                    }
                }
                return;
            case 1:
                activeItem = -1;
                // Vibration toggles only the label here; the game flag changes on save.
                currentValues[1] = (currentValues[1] == vibrationLabels[0])
                    ? vibrationLabels[1]
                    : vibrationLabels[0];
                return;
        }
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        // Four nested one-pixel rectangles form a 4-pixel frame, and 24-pixel dashes every 48
        // pixels are painted over it. The bottom and right edges start at 16, so their dashes are
        // staggered.
        g.setColor(0, 42, 141);
        for (int i = 0; i < 4; i++) {
            g.drawRect(i, i, GameCanvas.width - (i * 2) - 1, GameCanvas.height - (i * 2) - 1);
        }
        g.setColor(0, 35, 116);
        for (int i = 0; i < GameCanvas.width; i += 48) {
            g.fillRect(i, 0, 24, 4);
        }
        for (int i = 16; i < GameCanvas.width; i += 48) {
            g.fillRect(i, GameCanvas.height - 4, 24, 4);
        }
        for (int i = 0; i < GameCanvas.height; i += 48) {
            g.fillRect(0, i, 4, 24);
        }
        for (int i = 16; i < GameCanvas.height; i += 48) {
            g.fillRect(GameCanvas.width - 4, i, 4, 24);
        }
        g.setColor(textColor);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.drawString(strings.get("MyOption.optionTitle"), GameCanvas.centerX, 5,
            Graphics.HCENTER | Graphics.TOP);
        GameUtil.drawShadowedString(
            g,
            strings.get("MyOption.back"),
            GameCanvas.width - 5,
            GameCanvas.height - 5,
            Graphics.RIGHT | Graphics.BOTTOM,
            textColor,
            shadowColor
        );
        GameUtil.drawShadowedString(
            g,
            strings.get("MyOption.set"),
            8,
            GameCanvas.height - 5,
            Graphics.LEFT | Graphics.BOTTOM,
            textColor,
            shadowColor
        );
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // Rows are a fifth of three quarters of the height apart, starting 10 pixels above the
        // quarter line; at height 320 the spacing is 240 / 5 = 48, giving rows at y = 70 and 118.
        int spacing = (GameCanvas.height * 3 / 4) / 5;
        for (int i = 0; i < currentValues.length; i++) {
            GameUtil.drawShadowedString(
                g,
                currentValues[i],
                GameCanvas.centerX,
                GameCanvas.height / 4 + i * spacing - 10,
                Graphics.HCENTER | Graphics.TOP,
                (i == selectedIndex) ? selectedColor : textColor,
                shadowColor
            );
        }
    }

    public void onLeave() {
    }

    public void handleKeyPressed(int keyCode) {
        // Both switches run for every key, so a raw code and its game action can each set flags;
        // -7 saves and switches to screen 2 immediately, while the others only latch.
        switch (keyCode) {
            case -7:
                saveOptions();
                navigator.switchScreen(2);
                break;
            case -6:
                selectPressed = true;
                break;
        }
        switch (Gamelet.canvas.getGameAction(keyCode)) {
            case Canvas.UP:
            case Canvas.LEFT:
                moveUp = true;
                break;
            case Canvas.RIGHT:
            case Canvas.DOWN:
                moveDown = true;
                break;
            case Canvas.FIRE:
                selectPressed = true;
                break;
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

    public void saveOptions() {
        String soundSetting = null;
        String vibrationSetting = null;
        // Saving "off" clears soundOn, since "on" was already applied in update; vibration is set
        // on the game in both cases.
        if (currentValues[0].equals(soundLabels[0])) {
            soundSetting = "0";
        } else {
            soundSetting = "1";
            if (game != null) {
                game.soundOn = false;
            }
        }
        if (currentValues[1].equals(vibrationLabels[0])) {
            vibrationSetting = "0";
            if (game != null) {
                game.vibrationOn = true;
            }
        } else {
            vibrationSetting = "1";
            if (game != null) {
                game.vibrationOn = false;
            }
        }
        // Settings record layout: [sound][1][vibration][unlock]
        String settings = "[" + soundSetting + "][1][" + vibrationSetting + "][" + unlockFlag + "]";
        byte[] data = settings.getBytes();
        recordStore.write(1, data, 0, data.length);
    }

    public void loadOptions() {
        byte[] data = recordStore.read(1);
        String settings = new String(data, 0, data.length);
        // Fields 1 and 3 are parsed as indexes into the two-element label arrays, so they must be
        // "0" or "1"; anything else throws.
        currentValues[0] = soundLabels[Integer.parseInt(GameUtil.getField(settings, 1))];
        currentValues[1] = vibrationLabels[Integer.parseInt(GameUtil.getField(settings, 3))];
        unlockFlag = GameUtil.getField(settings, 4);
    }
}
