package NorroLix;

import engine.GameCanvas;
import engine.Gamelet;
import engine.RecordStorage;
import engine.Screen;
import engine.SoundPlayer;
import engine.util.GameUtil;
import engine.util.StringTable;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game screen: a bar at the bottom catches the items that fall from the top. Mode 1 is the
 * normal game, mode 2 the challenge, where items fall faster.
 */
public class Game implements Screen {
    /**
     * Only PLAYING moves the item and the bar. HELP waits for any key, PAUSED for '#', and OVER
     * for a key that leaves.
     */
    static final int PLAYING = 0;
    static final int PAUSED = 1;
    static final int HELP = 2;
    static final int OVER = 3;
    // A normal round with at least this score unlocks the challenge, as chall1..chall5 tell.
    static final int UNLOCK_SCORE = 500000;
    /**
     * Five catches reach UNLOCK_SCORE: 5 × 100000 = 500000.
     */
    static final int CATCH_SCORE = 100000;
    static final int BAR_WIDTH = 40;
    static final int ITEM_SIZE = 10;
    public boolean soundOn;
    public boolean vibrationOn;
    public boolean firstRun;
    RecordStorage recordStore;
    StringTable strings;
    int mode;
    int state;
    int score;
    int lives;
    int barX;
    int itemX;
    int itemY;
    Random random = new Random();
    SoundPlayer music;

    public Game(RecordStorage recordStore, StringTable strings, int mode) {
        this.recordStore = recordStore;
        this.strings = strings;
        this.mode = mode;
    }

    // A fresh round, then the saved one of this mode if there is one.
    public void init() {
        state = PLAYING;
        score = 0;
        lives = 3;
        // Centred: on a 176 px wide screen, (176 - 40) / 2 = 68.
        barX = (GameCanvas.width - BAR_WIDTH) / 2;
        drop();
        // Runs last, so a saved round's score and lives replace the fresh values. Without a save,
        // the round keeps 0 and 3.
        Gamelet.instance.loadGame();
    }

    void drop() {
        // The bound keeps the whole item on screen, with x from 0 to width - 11. The width must
        // exceed ITEM_SIZE, or nextInt throws.
        itemX = random.nextInt(GameCanvas.width - ITEM_SIZE);
        itemY = 0;
    }

    public void update(long deltaMs) {
        // firstRun is set after init, so the how-to-play lines open on the first frame.
        if (firstRun) {
            firstRun = false;
            state = HELP;
        }
        if (state != PLAYING) {
            return;
        }
        // The null check starts the music once per round. release clears it when the round ends.
        if (soundOn && music == null) {
            music = SoundPlayer.get(1);
            music.play(60);
        }
        // An item falls the screen's height in 1.5 s, in 0.9 s in the challenge.
        itemY += (int) (deltaMs * GameCanvas.height / ((mode == 2) ? 900 : 1500));
        // The item lands when its bottom reaches the bar's top, 20 px above the bottom edge. Each
        // fall is judged once, because drop or roundOver follows.
        if (itemY + ITEM_SIZE < GameCanvas.height - 20) {
            return;
        }
        // Any horizontal overlap is a catch. With barX 68, itemX from 59 to 107 is caught.
        if (itemX + ITEM_SIZE > barX && itemX < barX + BAR_WIDTH) {
            score += CATCH_SCORE;
        } else {
            lives--;
            if (vibrationOn) {
                Display.getDisplay(NorroLixMidlet.instance).vibrate(200);
            }
        }
        // With no lives left the item stays where it landed, and no further update moves it.
        if (lives > 0) {
            drop();
        } else {
            roundOver();
        }
    }

    /**
     * Runs once per round, because update returns for every state but PLAYING.
     */
    void roundOver() {
        state = OVER;
        release();
        // Top scores are records 4 to 9, highest first; the score goes in at its place and the
        // lowest drops out.
        String name = GameUtil.getField(new String(recordStore.read(3)), 1);
        for (int i = 4; i <= 9; i++) {
            // A tie is not greater, so it stays below the older entry. Field 2 must parse as an
            // int, or parseInt throws.
            if (score > Integer.parseInt(GameUtil.getField(new String(recordStore.read(i)), 2))) {
                // Copies from the bottom up, so each record is copied before it is overwritten.
                // Record 9's old entry is lost.
                for (int j = 9; j > i; j--) {
                    byte[] data = recordStore.read(j - 1);
                    recordStore.write(j, data, 0, data.length);
                }
                byte[] entry = ("[" + name + "][" + score + "]").getBytes();
                recordStore.write(i, entry, 0, entry.length);
                break;
            }
        }
        // Only a normal round unlocks. Only field 4 of record 1 is set to 1, and the first three
        // fields are kept.
        if (mode == 1 && score >= UNLOCK_SCORE) {
            String settings = new String(recordStore.read(1));
            byte[] data = ("[" + GameUtil.getField(settings, 1) + "][" + GameUtil.getField(settings, 2)
                + "][" + GameUtil.getField(settings, 3) + "][1]").getBytes();
            recordStore.write(1, data, 0, data.length);
        }
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        g.setColor(16631041);
        g.fillRect(itemX, itemY, ITEM_SIZE, ITEM_SIZE);
        g.setColor(0, 42, 141);
        g.fillRect(barX, GameCanvas.height - 20, BAR_WIDTH, 6);
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        GameUtil.drawShadowedString(g, strings.get("MyGamelet.score") + " " + score + "  "
            + strings.get("MyGame.lives") + " " + lives, 4, 2,
            Graphics.LEFT | Graphics.TOP, 16631041, 5620993);
        // Empty while playing, so nothing is drawn over the round.
        String[] lines = new String[0];
        if (state == HELP) {
            lines = new String[] {strings.get("MyGamelet.help1"), strings.get("MyGamelet.help2"),
                strings.get("MyGamelet.help3"), "# - " + strings.get("MyGamelet.help4"),
                "* - " + strings.get("MyGamelet.help5")};
        } else if (state != PLAYING) {
            lines = new String[] {strings.get((state == OVER) ? "MyGame.over" : "MyGame.pause")};
        }
        for (int i = 0; i < lines.length; i++) {
            GameUtil.drawShadowedString(g, lines[i], GameCanvas.centerX,
                GameCanvas.height / 4 + i * font.getHeight(),
                Graphics.HCENTER | Graphics.TOP, 16711680, 5620993);
        }
    }

    public void onLeave() {
    }

    public void handleKeyPressed(int keyCode) {
        int action = Gamelet.canvas.getGameAction(keyCode);
        if (state == HELP) {
            state = PLAYING;
        } else if (keyCode == Canvas.KEY_STAR
                || (state == OVER && action != Canvas.LEFT && action != Canvas.RIGHT)) {
            // Moving keys don't leave the final score at once.
            Gamelet.instance.switchScreen(2);
        } else if (keyCode == Canvas.KEY_POUND) {
            state = (state == PAUSED) ? PLAYING : PAUSED;
        } else if (state == PLAYING) {
            if (action == Canvas.LEFT) {
                // Each press moves the bar 16 px, clamped to the screen.
                barX = Math.max(0, barX - 16);
            } else if (action == Canvas.RIGHT) {
                barX = Math.min(GameCanvas.width - BAR_WIDTH, barX + 16);
            }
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

    // The round's score and lives while it is under way; the empty save once it is over.
    public byte[] getSaveData() {
        return ((state == OVER) ? "000000" : "[" + score + "][" + lives + "]").getBytes();
    }

    public void loadSaveData(byte[] data) {
        String save = new String(data);
        // The data must be "[score][lives]". Otherwise getField gives "" and parseInt throws on
        // it.
        score = Integer.parseInt(GameUtil.getField(save, 1));
        lives = Integer.parseInt(GameUtil.getField(save, 2));
    }

    public void release() {
        // Safe to call twice. stop(1) frees the player, so the next round's get builds it anew.
        if (music != null) {
            music.stop(1);
            music = null;
        }
    }
}
