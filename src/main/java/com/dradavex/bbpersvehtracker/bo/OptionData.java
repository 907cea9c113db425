/*
 * Singleton that holds named string options as OptionElements in the cached Vector and persists
 * them by rewriting the whole list. Lookups go by name with a linear scan. The NoWrite and
 * ByNameAndCreate variants change only the cache, so writeData or another writing call must follow
 * for the change to reach the store. Integer reads fall back to the DEFAULTS table when an option
 * is absent.
 */
package com.dradavex.bbpersvehtracker.bo;

import java.util.Hashtable;

public class OptionData extends DataCollection {

	public static final String UNITS_OF_MEASURE = "UNITS_OF_MEASURE";

	public static final String BACKLIGHT_ON = "BACKLIGHT_ON";

	public static final String VERSION = "VERSION";

	public static final String DRIVE_BY_TIME = "DRIVE_BY_TIME";

	public static final String NUM_LOG_ENTRIES = "NUM_LOG_ENTRIES";

	public static final String DO_NOT_SHOW_LICENSE = "DO_NOT_SHOW_LICENSE";

	/**
	 * The interval for GPS reads.
	 */
	public static final String GPS_TIME = "GPS_TIME";

	private static final OptionElement dummy = new OptionElement();

	private static OptionData instance;

	private OptionData() {
	}

	/**
	 * String defaults per option name, used only by getElementAsIntDefaulted.
	 */
	private static Hashtable DEFAULTS = new Hashtable();
	
	static {
		DEFAULTS.put(UNITS_OF_MEASURE, "0");
		DEFAULTS.put(BACKLIGHT_ON, "0");
		DEFAULTS.put(VERSION, "1.1");
		DEFAULTS.put(DRIVE_BY_TIME, "60000");
		DEFAULTS.put(NUM_LOG_ENTRIES, "200");
		DEFAULTS.put(DO_NOT_SHOW_LICENSE, "0");
		DEFAULTS.put(GPS_TIME, "5000");
	}

	public static OptionData getInstance() {
		if (instance == null) {
			instance = new OptionData();
		}
		return instance;
	}

	public void read() {
		if (data == null || data.size() == 0) {
			readData(dummy);
		}
	}

	public OptionElement get(int i) {
		read();
		return (OptionElement) data.elementAt(i);
	}

	public int getIndexById(int id) {
		read();
		for (int i = 0; i < data.size(); i++) {
			if (((OptionElement) data.elementAt(i)).getRecordNumber() == id) {
				return i;
			}
		}
		return -1;
	}

	public OptionElement getById(int id) {
		int i = getIndexById(id);
		if (i >= 0) {
			return (OptionElement) data.elementAt(i);
		}
		return null;
	}

	public OptionElement getByName(String name) {
		read();
		for (int i = 0; i < data.size(); i++) {
			if (((OptionElement) data.elementAt(i)).getName().equals(name)) {
				return (OptionElement) data.elementAt(i);
			}
		}
		return null;
	}

	public OptionElement getByNameAndCreate(String name) {
		OptionElement element = getByName(name);
		if (element == null) {
			element = new OptionElement();
			element.setName(name);
			// Added to the cache only; nothing is written to the store here.
			data.addElement(element);
		}
		return element;
	}

	public OptionElement add(OptionElement object) {
		// Delete the existing one if necessary.
		OptionElement element = getByName(object.getName());
		if (element != null) {
			// Removing the old element by name keeps one entry per name before the full list is
			// rewritten.
			data.removeElement(element);
		}
		data.addElement(object);
		writeRecords(object, data);
		return object;
	}

	public OptionElement update(OptionElement object) {
		// Reuse the existing one if present, otherwise add the new one.
		OptionElement element = getByName(object.getName());
		if (element == null) {
			data.addElement(object);
			element = object;
		}
		// When an element with that name is already cached, its data is copied in and that element
		// is returned. Callers holding the cached instance then see the new value, and the list
		// keeps one entry per name.
		if (element != object) {
			element.setData(object.getData());
			object = element;
		}
		writeRecords(object, data);
		return object;
	}

	public void writeData() {
		writeRecords(dummy, data);
	}

	public void updateOption(String name, String sdata) {
		OptionElement object = updateOptionNoWrite(name, sdata);
		writeRecords(object, data);
	}

	public OptionElement updateOptionNoWrite(String name, String sdata) {
		OptionElement oe = getByName(name);
		if (oe == null) {
			oe = new OptionElement();
			oe.setName(name);
			oe.setData(sdata);
			data.addElement(oe);
		} else {
			oe.setData(sdata);
		}
		return oe;
	}
	
	public int getElementAsIntDefaulted( String name ) {
		int val = getElementAsInt(name);
		// -1 stands for a missing option, so a stored value of -1 also falls back to the default.
		// For example, an unset DRIVE_BY_TIME yields 60000, and a name with no default yields -1.
		if ( val == -1 ) {
			String defaultV = (String) DEFAULTS.get(name);
			if ( defaultV == null ) {
				return -1;
			}
			return Integer.parseInt(defaultV);
		}
		return val;
	}

	public int getElementAsInt(String name) {
		OptionElement element = getByName(name);
		if (element != null) {
			// Integer.parseInt throws NumberFormatException when the stored text is not a whole
			// number.
			return Integer.parseInt(element.getData());
		}
		return -1;
	}
}
