/*
 * Runs the game's MIDlet in MicroEmulator's headless host so tests can drive it by key presses and
 * inspect the game's state. start() swaps the emulator's device for a proxy that counts vibrate
 * calls in the shared static vibrations counter. It then waits on screen ids, pressing fire
 * between them. The other helpers read the current screen, its text lines, stored records and
 * player state, or move through the menu.
 */
package engine;

import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

/**
 * Starts the real MIDlet in MicroEmulator's headless host (one a JVM) and presses its keys.
 */
public class Host {
    public static final int DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_RIGHT = -7;
    public static int vibrations;

    // Starts the MIDlet and waits through the intro and the title for the menu.
    public static void start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "NorroLix.NorroLixMidlet"});
        Device device = DeviceFactory.getDevice();
        // Every Device call is forwarded to the original device with its arguments, so only the
        // counting is added.
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Host.class.getClassLoader(),
            new Class[] {Device.class}, (proxy, method, args) -> {
                vibrations += method.getName().equals("vibrate") ? 1 : 0;
                return method.invoke(device, args);
            }));
        // Before Gamelet.instance exists screen() yields -1, so polling can begin right after
        // launch.
        waitFor(() -> screen() == 1);
        key(FIRE);
        waitFor(() -> screen() == 2);
    }

    public static int screen() {
        return Gamelet.instance == null ? -1 : Gamelet.instance.screenId;
    }

    public static Screen current() {
        return Gamelet.instance.screen;
    }

    public static String record(int id) throws Exception {
        // Passing false opens only an existing store, and the bytes are decoded with the
        // platform's default charset.
        return new String(RecordStore.openRecordStore("NorroLix", false).getRecord(id));
    }

    public static String line(int index) {
        return ((TextScreen) current()).lines[index];
    }

    public static void key(int keyCode) {
        Gamelet.canvas.keyPressed(keyCode);
    }

    // From the menu, moves to the item that opens screen id and chooses it.
    public static void open(int id) {
        SessionScreen menu = (SessionScreen) current();
        // SCREENS is read at menu.selected on each pass, so every DOWN press is checked against
        // the target id.
        while (SessionScreen.SCREENS[menu.selected] != id) {
            key(DOWN);
        }
        key(FIRE);
    }

    public static boolean playing(int track) {
        SoundPlayer sound = (SoundPlayer) SoundPlayer.players.get(track);
        // A track with no registered player counts as not playing.
        return sound != null && sound.player.getState() == Player.STARTED;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms and fails once i passes 1500, after about 1501 sleeps or roughly 30
        // seconds.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 1500) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
