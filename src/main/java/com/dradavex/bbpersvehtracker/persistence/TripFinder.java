/*
 * Matches log entries of trip type whose subtype is also the trip subtype. Each record passed in
 * is cast to Trip, so this finder suits only files of Trip records.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.LogEntry;
import com.dradavex.bbpersvehtracker.bo.Trip;
import com.dradavex.persistence.PersistableObject;
import com.dradavex.persistence.RecordFinder;

public class TripFinder implements RecordFinder {
	public boolean isMatch(PersistableObject obj) {
		Trip trip = (Trip) obj;
		if (trip.getType() == LogEntry.TP_TRIP &&
				trip.getSubType() == Trip.ST_TRIP) {
			return true;
		}
		return false;
	}
}
