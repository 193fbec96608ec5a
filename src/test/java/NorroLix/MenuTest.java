/*
 * Checks the menu's jobs on one MIDlet started in the headless host: music on the menu, the store
 * created on the first start, the text screens, and option toggles written to record 1. Tests run
 * in name order on the same store, and the exit comes last because it ends the MIDlet for any test
 * after it.
 */
package NorroLix;

import static engine.Host.*;
import static org.junit.Assert.*;

import engine.GameCanvas;
import engine.Gamelet;
import engine.TextScreen;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The menu's jobs, on one MIDlet started in the headless host; the exit comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @BeforeClass
    public static void startMidlet() throws Exception {
        start();
    }

    @Test
    public void a_startReachesMenuWithMusic() throws Exception {
        assertEquals(2, screen());
        waitFor(() -> playing(0));
    }

    @Test
    public void b_firstStartSeedsStoreAndLaterStartFindsIt() throws Exception {
        RecordStore store = RecordStore.openRecordStore("NorroLix", false);
        // The first start fills the store with 12 records.
        assertEquals(12, store.getNumRecords());
        assertEquals("[0][1][0][0]", record(1));
        assertEquals("[barManager6][400000]", record(9));
        // The `Gamelet` constructor overwrites the static `instance` and `canvas`, so the running
        // ones are kept here and put back after the second gamelet is built.
        Gamelet running = Gamelet.instance;
        GameCanvas canvas = Gamelet.canvas;
        NorroLixGamelet later = new NorroLixGamelet(NorroLixMidlet.instance);
        Gamelet.instance = running;
        Gamelet.canvas = canvas;
        // The second start finds the store, so it is not a first run and adds no records.
        assertFalse(later.firstRun);
        assertEquals(12, store.getNumRecords());
    }

    @Test
    public void c_textScreensOpenAndReturn() throws Exception {
        // Help, about, top scores and, on this store, the challenge entry all open text screens
        // that the right soft key closes.
        int[] screens = {3, 4, 6, 9};
        for (int id : screens) {
            open(id);
            waitFor(() -> screen() == id);
            assertTrue(current() instanceof TextScreen);
            key(SOFT_RIGHT);
            assertEquals(2, screen());
        }
        open(6);
        assertEquals("barManager1     900000", line(2));
        key(SOFT_RIGHT);
    }

    @Test
    public void d_optionsToggleAndSave() throws Exception {
        // Two passes: the second toggles both options back, so record 1 and the music return to
        // how they started.
        for (int i = 0; i < 2; i++) {
            boolean wasPlaying = playing(0);
            open(5);
            // Fire toggles the first option, which turns the menu music on or off; after down,
            // fire toggles the second. Record 1 is checked after leaving the options screen.
            key(FIRE);
            waitFor(() -> playing(0) != wasPlaying);
            key(DOWN);
            key(FIRE);
            Thread.sleep(300);
            key(SOFT_RIGHT);
            assertEquals(2, screen());
            assertEquals(wasPlaying ? "[1][1][1][0]" : "[0][1][0][0]", record(1));
            assertEquals(!wasPlaying, playing(0));
        }
    }

    @Test
    public void z_exitEndsMidlet() throws Exception {
        // Screen 7 ends the MIDlet: no screen is left and the host drops its context.
        open(7);
        assertNull(current());
        assertNull(MIDletBridge.getMIDletContext(NorroLixMidlet.instance));
    }
}
