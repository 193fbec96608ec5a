/*
 * Calls `Game`'s rules directly, without the frame loop, on the seeded store of the running
 * gamelet. Tests run in name order and share that store. The rounds that `a` ends also enter the
 * top scores, which `b` then reads.
 */
package NorroLix;

import static org.junit.Assert.*;

import engine.Gamelet;
import engine.Host;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The rules a round rests on, in order on the seeded store of a MIDlet in the headless host.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RulesTest {
    static NorroLixGamelet gamelet;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Host.start();
        // The cast gives access to the gamelet's store, strings, current game and save slot.
        gamelet = (NorroLixGamelet) Gamelet.instance;
    }

    static String record(int id) {
        return new String(gamelet.recordStore.read(id));
    }

    /**
     * `init` is not called, so state is `PLAYING`, lives start at 0 and only the score is set.
     */
    static Game game(int mode, int score) {
        Game game = new Game(gamelet.recordStore, gamelet.strings, mode);
        game.score = score;
        return game;
    }

    @Test
    public void a_normalRoundAtThresholdUnlocksChallenge() {
        gamelet.recordStore.write(1, "[1][1][1][0]".getBytes(), 0, 12);
        // 400000 is below the unlock score and a challenge round never unlocks, so the fourth
        // field stays 0 until the normal 500000 round.
        game(1, 400000).roundOver();
        game(2, 900000).roundOver();
        assertEquals("[1][1][1][0]", record(1));
        game(1, 500000).roundOver();
        assertEquals("[1][1][1][1]", record(1));
    }

    @Test
    public void b_topScoreGoesInAtItsPlaceAndLowestDropsOut() {
        // The 900000 challenge round from `a` is now in record 5.
        assertEquals("[bar][900000]", record(5));
        // 750000 goes in at record 7; the old 7 and 8 move to 8 and 9, and the old 9 drops out.
        game(1, 750000).roundOver();
        assertEquals("[bar][750000]", record(7));
        assertEquals("[barManager3][700000]", record(8));
        assertEquals("[barManager4][600000]", record(9));
        // 600000 only equals the lowest score, and the check is strictly greater, so nothing
        // changes.
        game(1, 600000).roundOver();
        assertEquals("[barManager4][600000]", record(9));
    }

    @Test
    public void c_saveHoldsRoundUntilOverAndEmptySaveLoadsNothing() {
        Game game = game(2, 300000);
        game.lives = 2;
        assertEquals("[300000][2]", new String(game.getSaveData()));
        game.state = Game.OVER;
        assertEquals("000000", new String(game.getSaveData()));
        // Slot 2 makes `loadGame` read record 11 into this game. Before that record is written,
        // loading leaves the score at 300000.
        gamelet.currentGame = game;
        gamelet.slot = 2;
        gamelet.loadGame();
        assertEquals(300000, game.score);
        gamelet.recordStore.write(11, "[200000][1]".getBytes(), 0, 11);
        gamelet.loadGame();
        assertEquals(200000, game.score);
        assertEquals(1, game.lives);
    }

    @Test
    public void d_challengeItemsFallFaster() {
        Game normal = game(1, 0);
        Game challenge = game(2, 0);
        // With the same delta, the item moves `100 * height / 900` in the challenge against `100 *
        // height / 1500`. For example, a height of 300 gives 33 against 20.
        normal.update(100);
        challenge.update(100);
        assertTrue(challenge.itemY > normal.itemY);
    }
}
