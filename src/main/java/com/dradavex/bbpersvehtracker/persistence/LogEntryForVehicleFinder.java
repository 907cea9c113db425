/*
 * RecordFinder that matches log entries whose vehicle equals the number from setVehicle. Until
 * that is set it compares against 0.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.LogEntry;
import com.dradavex.persistence.PersistableObject;
import com.dradavex.persistence.RecordFinder;

public class LogEntryForVehicleFinder implements RecordFinder {
	int vehicle;

	public boolean isMatch(PersistableObject obj) {
		LogEntry logEntry = (LogEntry) obj;
		if(logEntry.getVehicle()==vehicle)
			return true;
		return false;
	}

	public void setVehicle(int theVehicle) {
		vehicle = theVehicle;
	}
}
