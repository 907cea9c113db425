/*
 * RecordFinder that matches log entries whose parent trip equals the number from setTripNumber.
 * Before that call it compares against 0, the int default.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.LogEntry;
import com.dradavex.persistence.PersistableObject;
import com.dradavex.persistence.RecordFinder;

public class LogEntryForTripFinder implements RecordFinder {
	private int logEntryTripNumber;

	public void setTripNumber(int logEntryTripNumber) {
		this.logEntryTripNumber = logEntryTripNumber;
	}

	public boolean isMatch(PersistableObject obj) {
		LogEntry logEntry = (LogEntry) obj;
		if(logEntry.getParentTrip()==logEntryTripNumber)
			return true;
		return false;
	}
}
