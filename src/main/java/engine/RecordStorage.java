/*
 * Wraps one RMS record store whose records are read and replaced whole by id. `create` makes the
 * store if it is absent and closes it again, while the constructor opens only an existing store,
 * so a new name needs `create` first. Every failure is printed and swallowed, and `read` then
 * gives null.
 */
package engine;

import javax.microedition.rms.RecordStore;

/**
 * One open record store; records are read and written whole by id.
 */
public class RecordStorage {
    RecordStore store;

    public static void create(String name) {
        try {
            RecordStore.openRecordStore(name, true).closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RecordStorage(String name) {
        try {
            // If this open fails, `store` stays null and every later call fails inside its own
            // catch.
            store = RecordStore.openRecordStore(name, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] read(int id) {
        try {
            return store.getRecord(id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void write(int id, byte[] data, int offset, int length) {
        try {
            // `setRecord` replaces the record with that id, so the id must already exist; RMS ids
            // start at 1.
            store.setRecord(id, data, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void add(byte[] data, int offset, int length) {
        try {
            // Appends at the store's next id; that id is not returned.
            store.addRecord(data, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
