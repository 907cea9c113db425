/*
 * Persists a Trip as the log-entry fields written by the parent DAO, followed by the trip's
 * destination id and name, average and maximum speed, litres, kilometres, end time and destination
 * position. readRecord and writeRecord must keep exactly the same field order, because records are
 * read back by position.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.Position;
import com.dradavex.bbpersvehtracker.bo.Trip;
import com.dradavex.persistence.DataIn;
import com.dradavex.persistence.DataOut;
import com.dradavex.persistence.PersistableObject;

import java.io.IOException;

public class TripDAO extends LogEntryDAO {

	public TripDAO() {
		super();
	}

	protected PersistableObject readRecord(DataIn is, PersistableObject object, String version) throws IOException {
		// A null object means the caller wants a fresh instance. It is created before calling the
		// parent so that the parent readers have an object to fill.
		if(object == null) object = new Trip(0, 0);
		super.readRecord(is, object, version);
		int toLocation = is.readInt();
		String toLocationName = is.readString();
		int averageSpeed= is.readInt();
		int maxSpeed= is.readInt();
		float litres = is.readFloat();
        float kms = is.readFloat();
        long endDateTime = is.readLong();
        Position pos = PositionWriter.readPosition(is, null);
		Trip trip = (Trip)object;
		trip.setToLocation(toLocation);
		trip.setToLocationName(toLocationName);
		trip.setAverageSpeed(averageSpeed);
        trip.setMaxSpeed(maxSpeed);
        trip.setLitres(litres);
        trip.setKms(kms);
        trip.setEndDateTime(endDateTime);
        trip.setToPosition(pos);
		return trip;
	}
	
	
	protected void writeRecord(DataOut os, PersistableObject object) throws IOException {
		Trip trip = (Trip)object;
		// Parent fields go first, matching the read order in readRecord.
		super.writeRecord(os, object);
		os.writeInt(trip.getToLocation());
		os.writeString(trip.getToLocationName(),maxString);
		os.writeInt(trip.getAverageSpeed());
		os.writeInt(trip.getMaxSpeed());
		os.writeFloat(trip.getLitres());
        os.writeFloat(trip.getKms());
        os.writeLong(trip.getEndDateTime());
        PositionWriter.writePosition(os, trip.getToPosition());
	}

}
