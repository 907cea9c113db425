/*
 * Cache of expense entries loaded from the store on first use, with scans by date, trip and record
 * number over the cached Vector. The three finder fields are shared by every query, so each method
 * sets the finder's state just before matching. Vehicle queries and findLast skip the cache and
 * query the store directly.
 */
package com.dradavex.bbpersvehtracker.bo;

import com.dradavex.bbpersvehtracker.persistence.LogEntryForDateFinder;
import com.dradavex.bbpersvehtracker.persistence.LogEntryForTripFinder;
import com.dradavex.bbpersvehtracker.persistence.LogEntryForVehicleFinder;
import com.dradavex.persistence.PersistableObject;

import java.util.Calendar;
import java.util.Vector;

public class ExpenseData extends DataCollection {

	private static final Expense dummy = new Expense(0);

	private final LogEntryForVehicleFinder byVehicleFinder = new LogEntryForVehicleFinder();

	private final LogEntryForTripFinder tripFinder = new LogEntryForTripFinder();

	private final LogEntryForDateFinder dateFinder = new LogEntryForDateFinder();

	/**
	 * Reads only while the cache is empty, so an empty store leads to a fresh read on each call.
	 */
	public void read() {
		if (data == null || data.size() == 0) {
			readData(dummy);
		}
	}

	public Vector findByDate(Calendar date1, Calendar date2) {
		read();
		dateFinder.setDate(date1);
		dateFinder.setDate2(date2);
		Vector ret = new Vector();
		for (int i = 0; i < data.size(); i++) {
			if (dateFinder.isMatch((PersistableObject) data.elementAt(i))) {
				ret.addElement(data.elementAt(i));
			}
		}
		return ret;
	}

	public Vector findTripEntries(int tripNumber) {
		read();
		tripFinder.setTripNumber(tripNumber);
		Vector ret = new Vector();
		for (int i = 0; i < data.size(); i++) {
			if (tripFinder.isMatch((PersistableObject) data.elementAt(i))) {
				ret.addElement(data.elementAt(i));
			}
		}
		return ret;
	}

	/**
	 * Only the first date is set here, so any second date left by an earlier findByDate call stays
	 * in the shared finder.
	 */
	public Vector findDateEntries(Calendar date) {
		read();
		dateFinder.setDate(date);
		Vector ret = new Vector();
		for (int i = 0; i < data.size(); i++) {
			if (dateFinder.isMatch((PersistableObject) data.elementAt(i))) {
				ret.addElement(data.elementAt(i));
			}
		}
		return ret;
	}

	public Expense get(int i) {
		read();
		return (Expense) data.elementAt(i);
	}

	/**
	 * Searches from the last stored record backward and returns the first entry whose vehicle
	 * number matches.
	 */
	public Expense findLast(Vehicle theVehicle) {
		byVehicleFinder.setVehicle(theVehicle.getRecordNumber());
		return (Expense) findRecordBottomUp(dummy, byVehicleFinder);
	}

	public Vector findVehicleEntries(int theVehicle) {
		byVehicleFinder.setVehicle(theVehicle);
		return findRecords(dummy, byVehicleFinder);
	}

	public Expense findLast() {
		return (Expense) findLast(dummy);
	}

	public int getIndexById(int id) {
		read();
		for (int i = 0; i < data.size(); i++) {
			if (((Expense) data.elementAt(i)).getRecordNumber() == id) {
				return i;
			}
		}
		// -1 marks no match, which getById turns into null.
		return -1;
	}

	public Expense getById(int id) {
		int i = getIndexById(id);
		if (i >= 0) {
			return (Expense) data.elementAt(i);
		}
		return null;
	}

	public Expense add(Expense object) {
		// Loads the cache first so the new entry is appended to the full list rather than to an
		// unread cache.
		read();
		writeRecord(object);
		data.addElement(object);
		return object;
	}

	public Expense update(Expense object) {
		writeRecord(object);
		return object;
	}

}
