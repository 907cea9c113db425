/*
 * RecordFinder that matches log entries whose timestamp falls inside a range of whole days.
 * setDate sets both bounds to the start and end of one day. A later setDate2 moves only the upper
 * bound to the end of another day, widening the range. setDate must come before isMatch, and
 * setDate2 after setDate, because setDate overwrites both bounds.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.LogEntry;
import com.dradavex.persistence.PersistableObject;
import com.dradavex.persistence.RecordFinder;

import java.util.Calendar;

public class LogEntryForDateFinder implements RecordFinder {
	private Calendar date1;
	private Calendar date2;

	public void setDate(Calendar date){
		// Calendar.getInstance uses the default time zone, so the day boundaries are local days.
		date1 = Calendar.getInstance();
		date1.setTime(date.getTime());
        date1.set(Calendar.HOUR_OF_DAY, 0);
        date1.set(Calendar.MINUTE, 0);
        date1.set(Calendar.SECOND, 0);
        date1.set(Calendar.MILLISECOND, 0);
		date2 = Calendar.getInstance();
		date2.setTime(date.getTime());
        date2.set(Calendar.HOUR_OF_DAY, 23);
        date2.set(Calendar.MINUTE, 59);
        date2.set(Calendar.SECOND, 59);
        date2.set(Calendar.MILLISECOND, 999);
	}
	/**
	 * For example, setDate on one day and setDate2 two days later gives a three-day range. It runs
	 * from midnight of the first day to 23:59:59.999 of the last.
	 */
	public void setDate2(Calendar date){
		date2 = Calendar.getInstance();
		date2.setTime(date.getTime());
        date2.set(Calendar.HOUR_OF_DAY, 23);
        date2.set(Calendar.MINUTE, 59);
        date2.set(Calendar.SECOND, 59);
        date2.set(Calendar.MILLISECOND, 999);
	}


	public boolean isMatch(PersistableObject obj) {
		LogEntry logEntry = (LogEntry) obj;
		// Both bounds are inclusive, so an entry at 00:00:00.000 belongs to its day.
		if(!(logEntry.getDateTimeAsCalendar().before(date1)) && !(logEntry.getDateTimeAsCalendar().after(date2)) )
			return true;
		return false;
	}
}
