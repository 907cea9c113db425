package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.bbpersvehtracker.bo.CategoryData;
import com.dradavex.bbpersvehtracker.bo.LogEntry;
import com.dradavex.ui.MultiColumnListElement;

/**
 * List element showing the columns of a log entry.
 */
public class LogEntryElement extends MultiColumnListElement {
	LogEntry logEntry;

	/**
	 * @param theLogEntry
	 */
	public LogEntryElement(LogEntry theLogEntry) {
		// The compact layout has three columns (15+20+65) and the wide layout four (15+20+15+50).
		// The getColumn cases cover 0 to 2 and the getColumnWide cases 0 to 3.
		super(new int[] {15, 20, 65}, new int[] {15, 20, 15, 50});
		logEntry = theLogEntry;
	}

	/**
	 * @return the wrapped logentry
	 */
	public LogEntry getLogEntry() {
		return logEntry;
	}

	/**
	 * compact version of tableed logentry element
	 */
	public String getColumn(int number) {
		switch (number) {
		case 0:
			// The category name is looked up by id on every call. getById must return an entry, or
			// the getName call fails.
			return CategoryData.getInstance().getById(logEntry.getCategory()).getName();
		case 1:
			return logEntry.getColumnOne();
		case 2:
			return logEntry.getColumnTwo();
		default:
			return "";
		}
	}

	/**
	 * wide version of tableed logentry element
	 */
	public String getColumnWide(int number) {
		switch (number) {
		case 0:
			return CategoryData.getInstance().getById(logEntry.getCategory()).getName();
		case 1:
			return logEntry.getColumnOne();
		case 2:
			// The wide view uses the wide form of column two and adds a fourth column.
			return logEntry.getColumnTwoWide();
		case 3:
			return logEntry.getColumnThree();
		default:
			return "";
		}
	}

}
