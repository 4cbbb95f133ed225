/*
 * Stores string or byte values under string keys in the MIDP record management system, using two
 * record stores. The data store (dbName) holds the payloads, and the title store (titleName) holds
 * one "name~key~id" string per key that points at that key's data record. Every public get and
 * save first calls findID, which scans the title store for the key. A save writes the data record
 * first and then adds or rewrites the title record. The single shared instance also shares the
 * titleID field, which findID sets and the save methods read.
 */
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

class RMSMgr {
	private String dbName = "weapon_db";
	private String titleName = "weapon_title";
	/**
	 * Created eagerly, so all callers share one set of store names and one titleID.
	 */
	private static RMSMgr instance = new RMSMgr();
	public static final int NOT_FIND = -1;
	// Record id of the title that findID matched last.
	private int titleID;

	private RMSMgr() {

	}

	public static RMSMgr getInstance() {
		return instance;
	}

	// Title format: storeName~key~id
	private String newTitle(String storeName, String key, int id) {
		// For example, newTitle("weapon_title", "hp", 3) gives "weapon_title~hp~3"; the save
		// methods pass titleName as storeName.
		return "" + storeName + "~" + key + "~" + id;
	}

	/**
	 * Returns the text before the first '~', which is the store-name segment.
	 */
	private String getDBFromTitle(String title) {
		return title.substring(0, title.indexOf('~'));
	}

	/**
	 * Deletes both stores and ignores exceptions, such as the one for a store that does not exist
	 * yet.
	 */
	public void clearAllRecord() {
		try {
			RecordStore.deleteRecordStore(dbName);
		} catch (Exception e) {
		}
		try {
			RecordStore.deleteRecordStore(titleName);
		} catch (Exception e) {
		}
	}

	/**
	 * Takes the text between the first and second '~'. For "weapon_title~hp~3" the first '~' is at
	 * index 12, so oldIdx is 13 and the next '~' is at 15, giving "hp". A key that contains '~' is
	 * cut at that '~', so it never equals the searched key.
	 */
	private String getKeyFromTitle(String title) {
		int oldIdx = title.indexOf('~') + 1;
		int newIdx = title.indexOf('~', oldIdx);
		return title.substring(oldIdx, newIdx);
	}

	/**
	 * Parses the text after the last '~', so "weapon_title~hp~3" gives 3.
	 */
	public int getIDFromTitle(String title) {
		int oldIdx = title.lastIndexOf('~') + 1;
		int newIdx = title.length();
		return Integer.parseInt(title.substring(oldIdx, newIdx));
	}

	/**
	 * Decodes with the default charset, as saveRmsString encodes with it. Returns null when the
	 * key is absent or on any store error.
	 */
	public String getRmsString(String key) {
		String s = null;
		RecordStore r = null;
		int id = findID(key);

		try {
			if (id != NOT_FIND) {
				r = RecordStore.openRecordStore(dbName, true);
				byte[] b = r.getRecord(id);
				s = new String(b);
			}
		} catch (Exception e) {
		} finally {
			if (r != null) {
				try {
					r.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
		return s;
	}

	/**
	 * Returns the stored bytes, or null when the key is absent or a store error occurs.
	 */
	public byte[] getRmsByte(String key) {
		byte[] b = null;
		RecordStore r = null;
		int id = findID(key);
		try {
			if (id != NOT_FIND) {
				r = RecordStore.openRecordStore(dbName, true);
				b = r.getRecord(id);
			}
		} catch (Exception e) {
		} finally {
			if (r != null) {
				try {
					r.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
		return b;
	}

	/**
	 * Prints each title record with its record id and parsed key, for debugging only.
	 */
	public void listAllTitle() {
		RecordStore r = null;

		try {
			r = RecordStore.openRecordStore(titleName, true);
			RecordEnumeration rs = r.enumerateRecords(null, null, true);
			System.out
					.println("---------------listAllTitle()---------------------");
			while (rs.hasNextElement()) {
				int id = rs.nextRecordId();
				String title = new String(r.getRecord(id));
				String key = getKeyFromTitle(title);
				System.out.println("[" + id + "][" + key + "][" + title + "]");
			}
			System.out
					.println("-------------------------------------------------");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (r != null) {
				try {
					r.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Scans the title store for the first title whose key matches and returns the data record id
	 * stored in it, and keeps the title's own record id in titleID. Returns NOT_FIND when nothing
	 * matches or any store error occurs. The finally block still closes the store after the early
	 * return.
	 */
	private int findID(String key) {
		RecordStore r = null;
		RecordEnumeration rs = null;

		try {
			r = RecordStore.openRecordStore(titleName, true);
			rs = r.enumerateRecords(null, null, true);
			while (rs.hasNextElement()) {
				int id = rs.nextRecordId();
				String title = new String(r.getRecord(id));
				String sub_key = getKeyFromTitle(title);
				if (sub_key.equals(key)) {
					titleID = id;
					return getIDFromTitle(title);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != r) {
				try {
					r.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
		return NOT_FIND;
	}

	/**
	 * Calling findID first sets both the data id and titleID for an existing key, so both records
	 * are overwritten in place. A new key adds a data record and then a title record that holds
	 * the new id. If the data write fails, it returns before any title is written; title-write
	 * errors are ignored.
	 */
	public void saveRmsString(String key, String s) {
		RecordStore r = null;
		RecordStore rTitle = null;
		int id = findID(key);
		boolean IsUpdate = false;

		try {
			r = RecordStore.openRecordStore(dbName, true);
			byte[] data = s.getBytes();
			if (id == NOT_FIND) {
				id = r.addRecord(data, 0, data.length);
			} else {
				IsUpdate = true;
				r.setRecord(id, data, 0, data.length);
			}
		} catch (Exception ex) {
			return;
		} finally {
			if (null != r) {
				try {
					r.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
		try {
			rTitle = RecordStore.openRecordStore(titleName, true);
			String title = newTitle(titleName, key, id);
			byte[] titleData = title.getBytes();
			if (IsUpdate) {
				// Rewrites the title record that findID matched.
				rTitle.setRecord(titleID, titleData, 0, titleData.length);
			} else {
				rTitle.addRecord(titleData, 0, titleData.length);
			}
		} catch (Exception ex) {
		} finally {
			if (null != rTitle) {
				try {
					rTitle.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Byte-array counterpart of saveRmsString, with the same lookup, data-then-title order and
	 * error handling.
	 */
	public void saveRmsByte(String key, byte[] b) {
		RecordStore r = null;
		RecordStore rTitle = null;
		int id = findID(key);
		boolean IsUpdate = false;

		try {
			r = RecordStore.openRecordStore(dbName, true);
			if (id == NOT_FIND) {
				id = r.addRecord(b, 0, b.length);
			} else {
				IsUpdate = true;
				r.setRecord(id, b, 0, b.length);
			}
		} catch (Exception ex) {
			return;
		} finally {
			if (null != r) {
				try {
					r.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
		try {
			rTitle = RecordStore.openRecordStore(titleName, true);
			String title = newTitle(titleName, key, id);
			byte[] titleData = title.getBytes();
			if (IsUpdate) {
				rTitle.setRecord(titleID, titleData, 0, titleData.length);
			} else {
				rTitle.addRecord(titleData, 0, titleData.length);
			}
		} catch (Exception ex) {
		} finally {
			if (null != rTitle) {
				try {
					rTitle.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Redirects all later calls on the shared instance to another data store.
	 */
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
}
