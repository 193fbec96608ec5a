package engine;

import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the MIDI resource /N.mid in a loop; one track plays at a time.
 */
public class SoundPlayer {
    /**
     * Players are cached by track number, so get reuses them.
     */
    static Hashtable players = new Hashtable();
    static SoundPlayer current;
    Player player;
    int track;

    SoundPlayer(int track) {
        this.track = track;
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/" + track + ".mid"),
                "audio/midi");
            player.realize();
            // A loop count of -1 loops without end.
            player.setLoopCount(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Track N's player; -1 gives the one last started, or null.
    public static SoundPlayer get(int track) {
        if (track < 0) {
            return current;
        }
        SoundPlayer sound = (SoundPlayer) players.get(new Integer(track));
        if (sound == null) {
            sound = new SoundPlayer(track);
            players.put(new Integer(track), sound);
        }
        return sound;
    }

    public void play(int volume) {
        // Starting another track stops the current one but keeps it cached.
        if (current != null && current != this) {
            current.stop(0);
        }
        current = this;
        try {
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                // The level runs from 0 to 100; the game passes 60.
                control.setLevel(volume);
            }
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A non-zero argument also frees the player, so that get builds it anew.
    public void stop(int free) {
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (free != 0) {
            player.close();
            // Removed so the closed player is never given out again.
            players.remove(new Integer(track));
            // Another track that is playing stays current.
            if (current == this) {
                current = null;
            }
        }
    }
}
