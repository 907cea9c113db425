/*
 * Caches Trip records and runs queries against the store. Unlike the other collections, it starts
 * with an empty vector and does not load on demand. The cache is filled by readAll, replaced by a
 * record window in refillByNumber, or grown one record at a time by getById and add. Each query
 * method sets parameters on a reused finder and then passes it to findRecords, findRecord or
 * findRecordBottomUp.
 */
package com.dradavex.bbpersvehtracker.bo;

import com.dradavex.bbpersvehtracker.persistence.LogEntryForDateFinder;
import com.dradavex.bbpersvehtracker.persistence.LogEntryForTripFinder;
import com.dradavex.bbpersvehtracker.persistence.LogEntryForVehicleFinder;
import com.dradavex.bbpersvehtracker.persistence.TripFinder;
import com.dradavex.bbpersvehtracker.persistence.TripOrTravelFinder;
import com.dradavex.persistence.FindByRecordNumber;
import com.dradavex.persistence.RecordNumberFinder;

import java.util.Calendar;
import java.util.Vector;

public class TripData extends DataCollection {
	private static final Trip dummy = new Trip(0,0);
	private static final TripFinder tripFinder = new TripFinder();
	private static final TripOrTravelFinder tripOrTravelFinder = new TripOrTravelFinder();
	private final LogEntryForVehicleFinder byVehicleFinder = new LogEntryForVehicleFinder();
	private final LogEntryForTripFinder tripTripFinder = new LogEntryForTripFinder();
	private final LogEntryForDateFinder dateFinder = new LogEntryForDateFinder();
	private final RecordNumberFinder recordNumberFinder = new RecordNumberFinder();
	private final FindByRecordNumber findByRecordNumber = new FindByRecordNumber();
	/**
	 * Set only by readAll, so later readAll calls skip loading. refillByNumber clears it so the
	 * full store can be read again.
	 */
	private boolean filled = false;
	
	public TripData() {
		data = new Vector();
	}
	
	public int dbSize() {
		return super.dbSize(dummy);		
	}
	
	/**
	 * The body does nothing, so get and getIndexById see only what is already cached.
	 */
	public void read() {
			if (data!=null&&data.size()==0) {
		}
	}

	public void readAll() {
		if (!filled) {
			readData(dummy);
			filled = true;
		}
	}
	
	/**
	 * Replaces the cache with the records the finder returns, for example ten records starting at
	 * record 20. It clears filled because the cache no longer holds everything.
	 */
	public void refillByNumber(int startRecord,int numRecords) {
		recordNumberFinder.fromStart=false;
		recordNumberFinder.numberOfRecords=numRecords;
		recordNumberFinder.startRecord=startRecord;
		data = findRecords(dummy, recordNumberFinder);
		filled = false;
	}
	
	/**
	 * The result vector is returned without being added to the cache.
	 */
	public Vector findTripEntries(int tripNumber) {
		tripTripFinder.setTripNumber(tripNumber);
		return findRecords(dummy, tripTripFinder);
	}

	public Vector findDateEntries(Calendar date) {
		dateFinder.setDate(date);
		return findRecords(dummy, dateFinder);
	}
	
	public Trip findLastTrip() {
		return (Trip)findRecordBottomUp(dummy, tripFinder);
	}
	
	/**
	 * Matches on the vehicle's record number, searching from the bottom of the store.
	 */
	public Trip findLastTripOrTravel(Vehicle theVehicle) {
		byVehicleFinder.setVehicle(theVehicle.getRecordNumber());
		return (Trip)findRecordBottomUp(dummy, byVehicleFinder);
	}
	
	public Trip findLastTripOrTravel() {
		return (Trip)findRecordBottomUp(dummy, tripOrTravelFinder);
	}
	
	private Trip findByRecordNumber(int recNum) {
		findByRecordNumber.setRecordNumber(recNum);
		return (Trip)findRecord(dummy,findByRecordNumber);		
	}
	
	/**
	 * Indexes past the end give null. A negative index reaches Vector.elementAt, which throws.
	 */
	public Trip get(int i) {
		read();
		if (i>=data.size()) return null;
		else return (Trip)data.elementAt(i);
	}
	  
	/**
	 * Returns -1 when the id is not cached, which getById uses to fall back to the store.
	 */
	private int getIndexById(int id) {
		read();
		for (int i=0;i<data.size();i++) {
			if (((Trip)data.elementAt(i)).getRecordNumber()==id) {
				return i;
			}
		}
		return -1;
	}
					
	/**
	 * Negative ids give null. Otherwise the cache is checked first, and a trip found in the store
	 * is appended so the next lookup hits the cache.
	 */
	public Trip getById(int id) {
		if (id<0) return null;
		int i=getIndexById(id);
		Trip trip=null;
		if (i>=0) return (Trip)data.elementAt(i);
		trip = findByRecordNumber(id);
		// cache the trip loaded from the store
		if (trip!=null) data.addElement(trip);
		return trip;
	}
		
	/**
	 * The trip is appended to whatever the cache holds, even a window set by refillByNumber.
	 */
	public Trip add(Trip object) {
		writeRecord(object);				
		data.addElement(object);
		return object;
	}
	
	public Trip update(Trip object) {
		writeRecord(object);			
		return object;
	}
}
