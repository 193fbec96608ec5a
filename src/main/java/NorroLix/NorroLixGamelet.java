/*
 * Builds the game's screens from one record store. On first launch it creates the store and seeds
 * twelve records. After that, each create method reads the settings record and applies its sound,
 * vibration and unlock flags to the screen or game it returns. Both game modes share one Game
 * field and a slot number, and saveGame and loadGame use that slot to pick save record 10 or 11,
 * so they act on whichever game was created last.
 */
package NorroLix;

import engine.Gamelet;
import engine.LogoScreen;
import engine.RecordStorage;
import engine.Screen;
import engine.SessionScreen;
import engine.SoundPlayer;
import engine.TextScreen;
import engine.util.GameUtil;
import engine.util.StringTable;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Owns the "NorroLix" record store and builds each screen from its records.
 */
public class NorroLixGamelet extends Gamelet {
    StringTable strings = new StringTable("/lang.bin");
    /**
     * The most recently created game, null until createGameScreen or createChallengeScreen runs;
     * OptionScreen receives it so setting changes can reach a running game.
     */
    Game currentGame = null;
    RecordStorage recordStore = null;
    SessionScreen currentScreen = null;
    SoundPlayer soundPlayer = null;
    /**
     * True only when the constructor had to create the store; createGameScreen hands it to one
     * game and then clears it.
     */
    boolean firstRun = false;
    /**
     * 1 for the normal game and 2 for the challenge game; it selects save record 10 or 11.
     */
    int slot = 1;

    public NorroLixGamelet(MIDlet midlet) {
        super(midlet);

        // A missing store is created and seeded by initStorage before any screen runs, since every
        // settings-reading method expects record 1 to exist.
        if (recordStoreExists("NorroLix")) {
            recordStore = new RecordStorage("NorroLix");
            firstRun = false;
        } else {
            RecordStorage.create("NorroLix");
            recordStore = new RecordStorage("NorroLix");
            initStorage();
            firstRun = true;
        }

        frameRate = 15;
    }

    public Screen createIntroScreen() {
        Image[] images = new Image[4];
        // A failed load is only printed; entries not yet loaded stay null and the partial array is
        // still passed on.
        try {
            images[0] = Image.createImage("/logo1.png");
            images[1] = Image.createImage("/logo2.png");
            images[2] = GameUtil.loadImage("/me.bin", 0L);
            images[3] = GameUtil.loadImage("/me.bin", 2254L);
        } catch (Exception e) {
            System.out.println("loade me image err!!!");
        }

        return new LogoScreen(images, false);
    }

    public Screen createTitleScreen() {
        Image[] images = new Image[1];
        try {
            images[0] = GameUtil.loadImage("/me.bin", 0L);
        } catch (Exception e) {
            System.out.println("loade me image err!!!");
        }

        return new LogoScreen(images, true);
    }

    public SessionScreen createSessionScreen() {
        SessionScreen screen = new SessionScreen();
        this.currentScreen = screen;

        // Field 1 of the settings record is the sound flag, where "0" means on; any player already
        // held is stopped before player 0 replaces it.
        byte[] data = recordStore.read(1);
        String settings = new String(data, 0, data.length);
        String soundFlag = GameUtil.getField(settings, 1);

        if (soundFlag.equals("0")) {
            if (soundPlayer != null) {
                soundPlayer.stop(1);
            }
            soundPlayer = SoundPlayer.get(0);
            soundPlayer.play(50);
        }

        return screen;
    }

    public Screen createHelpScreen() {
        String[] lines = new String[5];
        lines[0] = strings.get("MyGamelet.help1");
        lines[1] = strings.get("MyGamelet.help2");
        lines[2] = strings.get("MyGamelet.help3");
        lines[3] = "# - " + strings.get("MyGamelet.help4");
        lines[4] = "* - " + strings.get("MyGamelet.help5");
        return new TextScreen(strings.get("MyGamelet.helpTitle"), lines);
    }

    public Screen createAboutScreen() {
        String[] lines = new String[10];
        lines[0] = strings.get("MyGamelet.about1");
        lines[1] = strings.get("MyGamelet.about2");
        lines[2] = "";
        lines[3] = "\u53d1\u884c\u5546";
        lines[4] = "\u793a\u4f8b\u53d1\u884c\u5546";
        lines[5] = "www.publisher.example";
        lines[6] = "000-00000000";
        lines[7] = "service@publisher.example";
        lines[8] = strings.get("MyGamelet.about3");
        lines[9] = strings.get("MyGamelet.about4");
        return new TextScreen(strings.get("MyGamelet.aboutTitle"), lines);
    }

    public Screen createOptionScreen() {
        OptionScreen screen = new OptionScreen();
        screen.init(recordStore, strings, currentGame);
        return screen;
    }

    public Screen createScoreScreen() {
        String[] scores = new String[12];
        String[] lines = new String[8];

        // High score entries are stored in records 4 to 9
        for (int i = 0; i < 6; i++) {
            byte[] data = recordStore.read(i + 4);
            scores[i + 2] = new String(data, 0, data.length);
        }

        // The list is a header, a divider and one row per stored entry, eight lines in all, each
        // row joining fields 1 and 2 of its entry.
        lines[0] = "  " + strings.get("MyGamelet.score") + "        "
            + strings.get("MyGamelet.date");
        lines[1] = "---------------------";

        for (int i = 0; i < 6; i++) {
            lines[i + 2] =
                GameUtil.getField(scores[i + 2], 1) + "     "
                + GameUtil.getField(scores[i + 2], 2);
        }

        return new TextScreen(strings.get("MyGamelet.topScore"), lines);
    }

    public Screen createNullScreen() {
        return null;
    }

    /**
     * A fresh mode-1 game replaces any game held before; fields 1 and 3 turn sound and vibration
     * on when "0" and otherwise leave the game's flags unchanged.
     */
    public Screen createGameScreen() {
        currentGame = new Game(recordStore, strings, 1);
        slot = 1;
        currentGame.init();

        byte[] data = recordStore.read(1);
        String settings = new String(data, 0, data.length);

        if (GameUtil.getField(settings, 1).equals("0")) {
            currentGame.soundOn = true;
        }

        if (GameUtil.getField(settings, 3).equals("0")) {
            currentGame.vibrationOn = true;
        }

        // Clearing firstRun here means only the first game built after the store was created sees
        // it.
        if (firstRun) {
            currentGame.firstRun = true;
            firstRun = false;
        }

        return currentGame;
    }

    public Screen createChallengeScreen() {
        byte[] data = recordStore.read(1);
        String settings = new String(data, 0, data.length);
        String unlockFlag = GameUtil.getField(settings, 4);

        // Field 4 is the unlock flag, seeded as "0". Only "1" starts challenge mode 2 in slot 2;
        // otherwise the challenge text is shown and currentGame and slot stay as they were.
        if (unlockFlag.equals("1")) {
            currentGame = new Game(recordStore, strings, 2);
            slot = 2;
            currentGame.init();

            String soundFlag = GameUtil.getField(settings, 1);
            if (soundFlag.equals("0")) {
                currentGame.soundOn = true;
            }

            String vibrateFlag = GameUtil.getField(settings, 3);
            if (vibrateFlag.equals("0")) {
                currentGame.vibrationOn = true;
            }

            return currentGame;
        }

        String[] lines = new String[6];
        lines[0] = "";
        lines[1] = strings.get("MyGamelet.chall1");
        lines[2] = strings.get("MyGamelet.chall2");
        lines[3] = strings.get("MyGamelet.chall3");
        lines[4] = strings.get("MyGamelet.chall4");
        lines[5] = strings.get("MyGamelet.chall5");
        return new TextScreen(strings.get("MyGamelet.challTitle"), lines);
    }

    public void saveGame() {
        // A null result from getSaveData skips the write, but the game is released either way, and
        // any exception is printed and swallowed.
        if (currentGame != null) {
            try {
                byte[] data = currentGame.getSaveData();
                if (data != null) {
                    if (slot == 1) {
                        recordStore.write(10, data, 0, data.length);
                    } else {
                        recordStore.write(11, data, 0, data.length);
                    }
                }
                currentGame.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadGame() {
        byte[] data;
        // currentGame is used without a null check, so a game screen must have been created first.
        if (slot == 1) {
            data = recordStore.read(10);
        } else {
            data = recordStore.read(11);
        }

        String saveData = new String(data);
        // "000000" is the placeholder initStorage puts in both save records, so a slot never saved
        // loads nothing.
        if (!saveData.equals("000000")) {
            currentGame.loadSaveData(data);
        }
    }

    /**
     * Opening with createIfNecessary false never creates the store. Only
     * RecordStoreNotFoundException yields false; any other exception leaves the answer true.
     */
    public boolean recordStoreExists(String name) {
        RecordStore store = null;
        boolean exists = true;

        try {
            store = RecordStore.openRecordStore(name, false);
        } catch (RecordStoreNotFoundException e) {
            exists = false;
        } catch (Exception e) {
        } finally {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }

        return exists;
    }

    /**
     * Reads elsewhere rely on these adds running on an empty store in this order, making records 1
     * to 12: settings, a two-character record, a player record, six score entries, the normal and
     * challenge saves, and a creation time in milliseconds.
     */
    public void initStorage() {
        // Settings fields are sound "0" (on), a constant "1", vibration "0" (on) and unlock "0".
        String data = "[0][1][0][0]";
        byte[] settings = data.getBytes();
        recordStore.add(settings, 0, settings.length);
        byte[] state = "01".getBytes();
        recordStore.add(state, 0, state.length);
        data = "[bar][][000000000][A02.01.09.10]";
        byte[] player = data.getBytes();
        recordStore.add(player, 0, player.length);
        data = "[barManager1][900000]";
        byte[] score = data.getBytes();
        recordStore.add(score, 0, score.length);
        data = "[barManager2][800000]";
        score = data.getBytes();
        recordStore.add(score, 0, score.length);
        data = "[barManager3][700000]";
        score = data.getBytes();
        recordStore.add(score, 0, score.length);
        data = "[barManager4][600000]";
        score = data.getBytes();
        recordStore.add(score, 0, score.length);
        data = "[barManager5][500000]";
        score = data.getBytes();
        recordStore.add(score, 0, score.length);
        data = "[barManager6][400000]";
        score = data.getBytes();
        recordStore.add(score, 0, score.length);
        String zeros = "000000";
        byte[] gameSave = zeros.getBytes();
        recordStore.add(gameSave, 0, gameSave.length);
        byte[] challengeSave = zeros.getBytes();
        recordStore.add(challengeSave, 0, challengeSave.length);
        long timestamp = System.currentTimeMillis();
        String timeStr = "" + timestamp;
        byte[] timeBytes = timeStr.getBytes();
        recordStore.add(timeBytes, 0, timeBytes.length);
    }
}
