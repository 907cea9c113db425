/*
 * Matches every log entry of trip type, whatever its subtype, so it accepts everything TripFinder
 * accepts and more. Each record is cast to Trip first.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.LogEntry;
import com.dradavex.bbpersvehtracker.bo.Trip;
import com.dradavex.persistence.PersistableObject;
import com.dradavex.persistence.RecordFinder;

public class TripOrTravelFinder implements RecordFinder {
	public boolean isMatch(PersistableObject obj) {
		Trip trip = (Trip) obj;
		if (trip.getType() == LogEntry.TP_TRIP) {
			return true;
		}
		return false;
	}
}
