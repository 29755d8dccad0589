import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

/** Saved progress: records of a record store, written and read by their ids. */
public final class SaveManager {
    /** Writes an int as the record. */
    public static void saveRecord(String storeName, int recordId, int value) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreFullException, IOException, RecordStoreException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Four bytes, big-endian, as DataInputStream.readInt reads them back.
        new DataOutputStream(bytes).writeInt(value);
        saveRecord(storeName, recordId, bytes.toByteArray());
    }

    /** Writes the data as the record, creating the store and the records up to that id. */
    public static void saveRecord(String storeName, int recordId, byte[] data) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        try {
            // Record ids start at 1 and only grow, and setRecord fails on an id never added. Empty
            // records are added until the id exists: for a new store and id 2, records 1 and 2 are
            // added.
            while (store.getNextRecordID() <= recordId) {
                store.addRecord(null, 0, 0);
            }
            store.setRecord(recordId, data, 0, data.length);
        } finally {
            // Closes the store even when a write fails, so each open is matched by a close.
            store.closeRecordStore();
        }
    }

    /** Returns the record to read from, or null where it is not saved. */
    public static DataInputStream readRecord(String storeName, int recordId) {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, false);
            try {
                byte[] data = store.getRecord(recordId);
                // An empty placeholder record left by saveRecord counts as not saved.
                return data == null || data.length == 0 ? null : new DataInputStream(new ByteArrayInputStream(data));
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            return null;
        }
    }
}
