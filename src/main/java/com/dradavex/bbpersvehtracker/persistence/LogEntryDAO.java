/*
 * Shared record layout for log entries that subclasses such as ExpenseDAO extend with their own
 * fields. readRecord and writeRecord each defer to the superclass first. They then handle type,
 * date-time, mileage, cost, subtype, location id and name, vehicle, parent trip, position and
 * category in one fixed order. Changing either side alone would misalign every field after the
 * change.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.LogEntry;
import com.dradavex.bbpersvehtracker.bo.Position;
import com.dradavex.persistence.DataAccessObjectFixed;
import com.dradavex.persistence.DataIn;
import com.dradavex.persistence.DataOut;
import com.dradavex.persistence.PersistableObject;

import java.io.IOException;

public abstract class LogEntryDAO extends DataAccessObjectFixed{
	public static final int maxString = 50;

	protected PersistableObject readRecord(DataIn is, PersistableObject obj, String futureFunctionalityIgnored)
	throws IOException {
		// obj must already be a LogEntry; this method does not create one, so subclasses construct
		// it before calling here.
		super.readRecord(is, obj, futureFunctionalityIgnored);
		LogEntry log = (LogEntry) obj;
        int type = is.readInt();
        long dateTime = is.readLong();
        float mlg = is.readFloat();
        float cost = is.readFloat();
        int subType = is.readInt();
        int loc = is.readInt();
        String locName = is.readString();
        int veh = is.readInt();
        int parent = is.readInt();
        // Passing null makes readPosition return a new Position rather than reuse one held by the
        // entry.
        Position pos = PositionWriter.readPosition( is, null);
        int category = is.readInt();

        log.setType(type);
        log.setDateTime(dateTime);
        log.setVehicleMileage(mlg);
        log.setCost(cost);
        log.setSubType(subType);
        log.setLocation(loc);
        log.setLocationName(locName);
        log.setVehicle(veh);
        log.setParentTrip(parent);
        log.setPosition(pos);
        log.setCategory(category);
        return log;
	}

	protected void writeRecord(DataOut os, PersistableObject obj) throws IOException {
		super.writeRecord(os, obj);
		LogEntry log = (LogEntry) obj;
	    os.writeInt(log.getType());
	    os.writeLong(log.getDateTime());
	    os.writeFloat(log.getVehicleMileage());
	    os.writeFloat(log.getCost());
	    os.writeInt(log.getSubType());
	    os.writeInt(log.getLocation());
	    // maxString (50) is passed as the limit for the location name.
	    os.writeString(log.getLocationName(), maxString);
	    os.writeInt(log.getVehicle());
	    os.writeInt(log.getParentTrip());
	    // A null position is written as two zeros, so it reads back as a Position at 0,0 rather
	    // than null.
	    PositionWriter.writePosition( os, log.getPosition());
	    os.writeInt(log.getCategory());
	}
}
