/*
 * Keeps named files in the device record store, one record store per name, plus an index store
 * named JIndex that maps each name to its record id. The constructor loads the index into
 * indexMap, which readFile and writeFile consult; writeFile adds an index entry the first time a
 * name is written, and deleteFile removes the store and its entry. In every method, '/' in a name
 * becomes a space before any lookup. loadSettings and saveSettings carry Config fields through one
 * settings file.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordFileStore implements RecordStorage {

	public RecordStore openStore;

	public RecordStore indexStore;

	/**
	 * Maps a file name, after the '/' replacement, to its record id held as a String, for example
	 * "a b" to "1"; readers parse it back with Integer.parseInt.
	 */
	public Hashtable indexMap = new Hashtable();

	/**
	 * Number of index records found at construction, used only to decide whether to enumerate
	 * them.
	 */
	private int recordCount;

	private final String indexName = "JIndex";

	public RecordFileStore() {
		try {
			// Opened with createIfNecessary false, so a missing index throws and the catch creates
			// an empty one.
			indexStore = RecordStore.openRecordStore(indexName, false);
			recordCount = indexStore.getNumRecords();

			if (recordCount > 0) {
				int recordId = 1;
				RecordEnumeration re = indexStore.enumerateRecords(null, null,
						false);
				while (re.hasNextElement()) {
					recordId = re.nextRecordId();
					byte[] bytes = indexStore.getRecord(recordId);
					IndexRecord ir = new IndexRecord(bytes);
					// Each index record is read as a UTF name followed by an int id, the same
					// order writeFile uses when it adds one.
					indexMap.put(ir.getName(), String.valueOf(ir.getRecordId()));
					ir.release();
					ir = null;
				}
			}
			// The index is closed again; writeFile and deleteFile reopen it when they change it.
			indexStore.closeRecordStore();
		} catch (RecordStoreException e) {
			// no index yet: create an empty one
			try {
				indexStore = RecordStore.openRecordStore(indexName, true);
				indexStore.closeRecordStore();
			} catch (RecordStoreException e1) {
				e1.printStackTrace();
				// indexStore stays null when even creating the index fails.
				indexStore = null;
			}
		}
	}

	/**
	 * saveSettings writes int, UTF, UTF, int, UTF, byte, UTF, UTF, UTF, and the getters below are called in that
	 * same order, so the two methods must change together.
	 */
	public void loadSettings() {
		// When the settings file is absent nothing is read, so Config keeps its current values.
		if (exists(Config.settingsFile)) {
			IndexRecord ir = new IndexRecord(readFile(Config.settingsFile));
			Config.version = ir.getRecordId();
			Config.host = ir.getName();
			Config.port = ir.getName();
			Config.timeout = ir.getRecordId();
			Config.proxy = ir.getName();
			Config.autoConnectSetting = ir.getFlag();
			Config.serial = ir.getName();
			Config.uuid = ir.getName();
			Config.softwareId = ir.getName();
			ir.release();
			ir = null;
		}

	}

	public void saveSettings() {
		DataBuffer db = new DataBuffer();
		db.putInt(Config.version);
		db.putUTF(Config.host);
		db.putUTF(Config.port);
		db.putInt(Config.timeout);
		db.putUTF(Config.proxy);
		db.putByte(Config.autoConnectSetting);
		db.putUTF(Config.serial);
		db.putUTF(Config.uuid);
		db.putUTF(Config.softwareId);
		// overwrite is true, so an existing settings record is replaced instead of being appended
		// to.
		writeFile(Config.settingsFile, db.toByteArray(), true);
		db.closeData();
		db = null;
	}

	public byte[] readFile(String filename) {
		// "a/b" and "a b" name the same store, since the same replacement is applied in exists,
		// writeFile and deleteFile.
		filename = filename.replace('/', ' ');
		long startTime = System.currentTimeMillis();
		byte[] bytes = null;
		// A name missing from indexMap, or a store that fails to open, returns null.
		if (indexMap.containsKey(filename)) {
			int recordId = Integer.parseInt((String) indexMap.get(filename));
			try {
				openStore = RecordStore.openRecordStore(filename, false);
				bytes = openStore.getRecord(recordId);
				openStore.closeRecordStore();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		GraphicsUtil.logMessage("Limit文件系统读取"+filename+"byte[]用时："+(System.currentTimeMillis()-startTime));
		return bytes;
	}

	public boolean exists(String filename) {
		filename = filename.replace('/', ' ');
		long startTime = System.currentTimeMillis();
		boolean found = false;
		RecordStore rs = null;
		try {
			// Only checks that a store of this name opens; indexMap is not consulted.
			rs = RecordStore.openRecordStore(filename, false);
			found = true;
			rs.closeRecordStore();
		} catch (RecordStoreException e) {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (RecordStoreException e1) {
					e.printStackTrace();
					rs = null;
				}
			}
			found = false;
		}
		GraphicsUtil.logMessage("Limit文件系统判断" + filename + "是否存在用时："+ (System.currentTimeMillis() - startTime));
		return found;
	}

	public void writeFile(String filename, Object obj) {
		// Without the flag, writing to a name that already exists appends the bytes to its record.
		writeFile(filename, obj, false);
	}

	public void writeFile(String filename, Object obj, boolean overwrite) {
		try {
			filename = filename.replace('/', ' ');
			long startTime = System.currentTimeMillis();
			openStore = RecordStore.openRecordStore(filename, true);
			byte[] bytes = null;
			// Only a String or a byte[] is stored; with any other object the store is still
			// opened, and created if absent, then closed without a record.
			if (obj instanceof String) {
				bytes = ((String) obj).getBytes();
			} else if (obj instanceof byte[]) {
				bytes = (byte[]) obj;
			}
			if (bytes != null) {
				int recordId = 0;
				if (indexMap.containsKey(filename)) {
					recordId = Integer
							.parseInt((String) (indexMap.get(filename)));
					if (overwrite) {
						long stepStart = System.currentTimeMillis();
						// Overwrite keeps the same record id, so indexMap and JIndex need no
						// change.
						openStore.setRecord(recordId, bytes, 0, bytes.length);
						GraphicsUtil.logMessage("Limit文件系统overwrite用时："+ (System.currentTimeMillis() - stepStart));
					} else {
						long stepStart = System.currentTimeMillis();
						// Append reads the old record and writes both parts back under the same
						// id, so 3 old bytes plus 2 new give a 5-byte record.
						byte[] originBytes = openStore.getRecord(recordId);
						byte[] newBytes = new byte[originBytes.length
								+ bytes.length];
						System.arraycopy(originBytes, 0, newBytes, 0,
								originBytes.length);
						System.arraycopy(bytes, 0, newBytes, originBytes.length,
								bytes.length);
						openStore.setRecord(recordId, newBytes, 0,newBytes.length);
						GraphicsUtil.logMessage("Limit文件系统append用时："+ (System.currentTimeMillis() - stepStart));
					}
				} else {
					long stepStart = System.currentTimeMillis();
					// A new name gets a record, and its id goes into indexMap and into a UTF name
					// plus int id record in JIndex, which the constructor reads back on the next
					// start.
					recordId = openStore.addRecord(bytes, 0, bytes.length);
					indexMap.put(filename, String.valueOf(recordId));
					DataBuffer db = new DataBuffer();
					db.putUTF(filename);
					db.putInt(recordId);
					byte[] content = db.toByteArray();
					indexStore = RecordStore.openRecordStore(indexName, false);
					indexStore.addRecord(content, 0, content.length);
					indexStore.closeRecordStore();
					db.closeData();
					db = null;
					GraphicsUtil.logMessage("Limit文件系统add用时："+ (System.currentTimeMillis() - stepStart));
				}
			}
			openStore.closeRecordStore();
			GraphicsUtil.logMessage("Limit文件系统writeFile" + filename + "用时："+ (System.currentTimeMillis() - startTime));
		} catch (RecordStoreException e) {
			// On failure, both stores are closed if set, and errors from closing are only printed.
			try {
				if (openStore != null) {
					openStore.closeRecordStore();
				}
				if (indexStore != null) {
					indexStore.closeRecordStore();
				}
			} catch (RecordStoreNotOpenException e1) {
				e1.printStackTrace();
			} catch (RecordStoreException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();

		}

	}

	public void deleteFile(String filename) {
		try {
			filename = filename.replace('/', ' ');
			long startTime = System.currentTimeMillis();
			// The store is deleted first; when it does not exist, the not-found exception skips
			// the index cleanup and only logs the name.
			RecordStore.deleteRecordStore(filename);
			indexMap.remove(filename);
			indexStore = RecordStore.openRecordStore(indexName, false);
			RecordEnumeration re = indexStore.enumerateRecords(null, null,
					false);
			// JIndex is scanned for the first record with this name, and only that one record is
			// deleted.
			while (re.hasNextElement()) {
				int recordId = re.nextRecordId();
				byte[] bytes = indexStore.getRecord(recordId);
				IndexRecord ir = new IndexRecord(bytes);
				if (ir.getName().equals(filename)) {
					indexStore.deleteRecord(recordId);
					break;
				}
				ir.release();
				ir = null;
			}
			indexStore.closeRecordStore();
			GraphicsUtil.logMessage("Limit文件系统del用时："+ (System.currentTimeMillis() - startTime));
		} catch (RecordStoreNotFoundException e) {
			GraphicsUtil.logMessage("文件未找到:"+ filename);

		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

}
