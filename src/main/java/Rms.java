import java.util.Hashtable;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Key/value store over one RecordStore. Each record is stored as "storeName:key:value", and all
 * values are also cached in memory in the instance's hashtable.
 */
final class Rms {
	private boolean isOpen = false;
	private String name;
	private RecordStore rs;
	private Hashtable hashtable;
	private static String cookieName;

	public Rms() {
		super();
		hashtable = new Hashtable();
	}

	/**
	 * open a record store
	 * 
	 * @param storeName
	 *            the name of record store
	 * @throws RecordStoreException
	 *             error in database
	 * @throws RecordStoreNotFoundException
	 */
	public void open(String storeName) throws RecordStoreFullException, RecordStoreNotFoundException, RecordStoreException {
		// A second open on the same instance does nothing, even with a different store name.
		if (this.isOpen) {
			return;
		}
		name = storeName;
		hashtable = new Hashtable();
		// The create flag is true, so a missing store is created rather than reported as not
		// found.
		rs = RecordStore.openRecordStore(storeName, true);
		isOpen = true;
		cookieName = storeName;
		// Loads every record into the cache. If two records share a key, the one enumerated last
		// wins, and with a null comparator that order is unspecified.
		RecordEnumeration re = rs.enumerateRecords(null, null, false);
		while (re.hasNextElement()) {
			int id = re.nextRecordId();
			String item = new String(rs.getRecord(id));
			makeItems(item);
		}
	}

	/**
	 * create a new record store
	 * 
	 * @param storeName
	 *            name of store
	 */
	public void openNew(String storeName) throws Exception {
		rs = RecordStore.openRecordStore(storeName, true);
		name = storeName;
		isOpen = true;
	}

	/**
	 * add a new record
	 * 
	 * @param b
	 */
	public void addNew(byte[] b) {
	}

	/**
	 * separate record item and add it into hashtable
	 * 
	 * @param item
	 * @return String 记录的键
	 */
	private String makeItems(String item) throws RecordStoreNotFoundException {
		// The key lies between the first and second colon, and the value is everything after the
		// second. So a value may contain colons but a key may not: "s:k:a:b" gives key "k" and
		// value "a:b". A missing or empty store-name prefix is rejected.
		int first = item.indexOf(":");
		int last = item.indexOf(":", first + 1);
		if ((first <= 0) || (last <= first)) {
			throw new RecordStoreNotFoundException("Error record item:"
					+ item.getClass());
		}
		String key = item.substring(first + 1, last);
		String value = item.substring(last + 1, item.length());
		hashtable.put(key, value);
		return key;
	}

	/**
	 * close a record store
	 */
	public void close() {
		// Does nothing when not open. A close error is printed and swallowed, which leaves isOpen
		// true.
		if (isOpen) {
			try {
				rs.closeRecordStore();
				rs = null;
				isOpen = false;
				hashtable.clear();
				hashtable = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * add a new record
	 * 
	 * @param key
	 *            item key
	 * @param value
	 *            item value
	 * @throws RecordStoreFullException
	 *             if there are no space
	 * @throws RecordStoreNotOpenException
	 *             if the records not opened
	 * @throws RecordStoreException
	 *             error in database
	 */
	public void addRecord(String key, String value)
			throws RecordStoreNotOpenException, RecordStoreFullException,
			RecordStoreException {
		// Same layout that makeItems parses. A key containing ':' would be read back truncated at
		// that colon.
		String item = name + ":" + key + ":" + value;
		rs.addRecord(item.getBytes(), 0, item.getBytes().length);
		hashtable.put(key, value);
	}

	/**
	 * set a new record
	 * 
	 * @param key
	 *            item key
	 * @param value
	 *            item value
	 * @throws RecordStoreNotFoundException
	 *             if the item is not exist
	 * @throws RecordStoreFullException
	 *             if there are no space
	 * @throws RecordStoreNotOpenException
	 *             if the records not opened
	 * @throws InvalidRecordIDException
	 *             if the record ID is invalid
	 * @throws RecordStoreException
	 *             error in database
	 */
	public void setRecord(String key, String value)
			throws RecordStoreNotOpenException, InvalidRecordIDException,
			RecordStoreFullException, RecordStoreException {
		// For an existing key, the first matching record is rewritten in place; any other key gets
		// a new record. The cache is updated before the store, so if the write throws, the cache
		// still holds the new value.
		if (hashtable.containsKey(key)) {
			hashtable.put(key, value);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				int id = re.nextRecordId();
				String item = new String(rs.getRecord(id));
				// A malformed record throws here and aborts the update.
				if (key.equals(getItemKey(item))) {
					String temp = name + ":" + key + ":" + value;
					byte[] b = temp.getBytes();
					rs.setRecord(id, b, 0, b.length);
					break;
				}
			}
			return;
		}
		addRecord(key, value);
	}

	/**
	 * get a value of record
	 * 
	 * @param key
	 *            the record item key
	 * @throws RecordStoreNotOpenException
	 *             if the records not opened
	 * @throws InvalidRecordIDException
	 *             if the record ID is invalid
	 * @throws RecordStoreException
	 *             error in database
	 */
	public String getRecord(String key) throws RecordStoreNotOpenException,
			InvalidRecordIDException, RecordStoreException {
		try {
			// Returns null for a key that was never stored.
			return (String) hashtable.get(key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * get a value of record as int
	 * 
	 * @param key
	 * @param defNum
	 *            returned if the key is missing or not a number
	 */
	public int getRecordAsInt(final String key, final int defNum) {
		// Returns defNum both for a missing key and for a value Integer.parseInt rejects.
		int num = 0;
		try {
			if (hashtable.get(key) == null) {
				num = defNum;
			} else {
				num = Integer.parseInt((String) hashtable.get(key));
			}
		} catch (Exception e) {
			num = defNum;
		}
		return num;
	}

	/**
	 * find item key
	 * 
	 * @param item
	 *            item name
	 * @return String the key of item
	 * @throws RecordStoreNotFoundException
	 *             if the item is not exist
	 */
	private String getItemKey(String item) throws RecordStoreNotFoundException {
		// Uses the same parsing rule as makeItems, so the two must change together.
		int first = item.indexOf(":");
		int second = item.indexOf(":", first + 1);
		if ((first <= 0) || (second <= first)) {
			throw new RecordStoreNotFoundException("Error record item:"
					+ item.getClass());
		}
		return item.substring(first + 1, second);
	}

	/**
	 * destroy record
	 * 
	 * @param storeName
	 */
	public static void destroy(String storeName) {
		try {
			// Failures such as a missing store, or one that is still open, are printed and
			// ignored.
			RecordStore.deleteRecordStore(storeName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * compare the cookie
	 * 
	 * @param b
	 *            the byte of cookie
	 * @return boolean
	 */
	public boolean matches(byte[] b) {
		// cookieName is static, so this compares against the store name most recently passed to
		// open on any instance.
		return (new String(b)).startsWith(cookieName);
	}

	/**
	 * set a new record
	 * 
	 * @param key
	 *            item key
	 * @param value
	 *            item value
	 * @throws RecordStoreNotFoundException
	 *             if the item is not exist
	 * @throws RecordStoreFullException
	 *             if there are no space
	 * @throws RecordStoreNotOpenException
	 *             if the records not opened
	 * @throws InvalidRecordIDException
	 *             if the record ID is invalid
	 * @throws RecordStoreException
	 *             error in database
	 */
	public void setRecordByte(String key, byte[] b)
			throws RecordStoreNotOpenException, RecordStoreFullException,
			RecordStoreException {
		// The bytes go through default-charset String conversion here and again in getRecordByte.
		// Byte sequences that are invalid in that charset may not round-trip.
		setRecord(key, new String(b));
	}

	/**
	 * get a value of record
	 * 
	 * @param key
	 *            the record item key
	 * @throws RecordStoreNotOpenException
	 *             if the records not opened
	 * @throws InvalidRecordIDException
	 *             if the record ID is invalid
	 * @throws RecordStoreException
	 *             error in database
	 */
	public byte[] getRecordByte(String key) throws RecordStoreNotOpenException,
			InvalidRecordIDException, RecordStoreException {
		byte[] result = null;
		String tmp = getRecord(key);
		// Returns null when the key is missing.
		if (tmp != null) {
			result = tmp.getBytes();
		}
		return result;
	}
}
