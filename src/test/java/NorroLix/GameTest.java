/*
 * Plays real rounds through key presses on one MIDlet, with `open`, `key`, `waitFor` and the
 * record checks. JUnit runs the tests in name order, and each builds on what the last left in the
 * store. `b` expects the 2 lives that `a` saved, `e` needs the 600000 round of `d`, and `z`
 * carries on the round that `f` left open.
 */
package NorroLix;

import static engine.Host.*;
import static org.junit.Assert.*;

import engine.GameCanvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Rounds played through the keys on one MIDlet with a fresh store, in order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    @BeforeClass
    public static void startMidlet() throws Exception {
        start();
    }

    static Game openGame(int id) throws Exception {
        open(id);
        Game game = (Game) current();
        // Waiting for `PLAYING` skips tests that would start while the first-run help is up.
        waitFor(() -> game.state == Game.PLAYING);
        return game;
    }

    // Moves the bar under the falling item, or away from it, and waits until it lands.
    static void play(Game game, boolean catchIt) throws Exception {
        // `itemX - 15` puts the 40 px bar's centre at `itemX + 5`, the 10 px item's centre. To
        // miss, the bar heads for the far edge away from the item: 999 if the item is left of
        // centre, -999 if not.
        int target = catchIt ? game.itemX - 15 : (game.itemX < GameCanvas.centerX) ? 999 : -999;
        // Stopping within 8 of the target, half the 16 px step, keeps the loop from overshooting
        // back and forth.
        while (game.barX < target - 8 && game.barX < GameCanvas.width - Game.BAR_WIDTH) {
            key(RIGHT);
        }
        while (game.barX > target + 8 && game.barX > 0) {
            key(LEFT);
        }
        // Each landing changes this sum: a catch adds 100000 and a miss takes away a life.
        int before = game.score + game.lives;
        waitFor(() -> game.score + game.lives != before);
    }

    @Test
    public void a_firstRoundHelpPauseSoundVibration() throws Exception {
        // `open` is used instead of `openGame` because the first round begins in the help state.
        open(8);
        Game game = (Game) current();
        waitFor(() -> game.state == Game.HELP);
        key(FIRE);
        assertEquals(Game.PLAYING, game.state);
        waitFor(() -> playing(1));
        assertFalse(playing(0));
        // 35 is the '#' key, which pauses; while paused the item must not move.
        key(35);
        int y = game.itemY;
        Thread.sleep(300);
        assertEquals(y, game.itemY);
        key(35);
        int vibrated = vibrations;
        play(game, false);
        assertEquals(2, game.lives);
        assertEquals(vibrated + 1, vibrations);
        // 42 is the '*' key. It leaves for the menu, and the game's music must stop.
        key(42);
        assertEquals(2, screen());
        assertFalse(playing(1));
    }

    @Test
    public void b_leftRoundGoesOnAndFinishedOneStartsFresh() throws Exception {
        Game game = openGame(8);
        assertEquals(0, game.score);
        // The 2 lives come from the round that `a` left, loaded back from the save.
        assertEquals(2, game.lives);
        play(game, true);
        key(42);
        // Record 10 holds the normal game's save, as score then lives.
        assertEquals("[100000][2]", record(10));
        Game again = openGame(8);
        assertEquals(100000, again.score);
        assertEquals(2, again.lives);
        play(again, false);
        play(again, false);
        assertEquals(Game.OVER, again.state);
        key(FIRE);
        // Leaving a finished round stores the empty save, so the next round below starts at 0
        // points and 3 lives.
        assertEquals("000000", record(10));
        Game fresh = openGame(8);
        assertEquals(0, fresh.score);
        assertEquals(3, fresh.lives);
        key(42);
    }

    @Test
    public void d_goodRoundStandsInTopScores() throws Exception {
        Game game = openGame(8);
        // Six catches make 600000, above the unlock score, which `e` relies on.
        for (int i = 0; i < 6; i++) {
            play(game, true);
        }
        while (game.state != Game.OVER) {
            play(game, false);
        }
        key(FIRE);
        open(6);
        // The new 600000 entry takes its place above the seeded 500000 entry.
        assertEquals("bar     600000", line(6));
        assertEquals("barManager5     500000", line(7));
        key(SOFT_RIGHT);
    }

    @Test
    public void e_challengeOpensAfterGoodRound() throws Exception {
        Game game = openGame(9);
        assertEquals(2, game.mode);
        key(42);
    }

    @Test
    public void f_pauseAndResumeMidlet() throws Exception {
        Game game = openGame(8);
        // While the MIDlet is paused the loop stops. The first sleep lets the last frame finish,
        // and then `itemY` must hold still.
        NorroLixMidlet.instance.pauseApp();
        Thread.sleep(200);
        int y = game.itemY;
        Thread.sleep(300);
        assertEquals(y, game.itemY);
        NorroLixMidlet.instance.startApp();
        waitFor(() -> game.itemY != y);
        // Resuming keeps the same screen instead of going back to the intro.
        assertSame(game, current());
    }

    @Test
    public void z_exitAppInRoundSavesAndEnds() throws Exception {
        Game game = (Game) current();
        play(game, true);
        NorroLixMidlet.exitApp();
        // The round from `f` had 0 points and 3 lives; one catch and closing the MIDlet save it as
        // shown.
        assertEquals("[100000][3]", record(10));
        assertNull(MIDletBridge.getMIDletContext(NorroLixMidlet.instance));
    }
}
