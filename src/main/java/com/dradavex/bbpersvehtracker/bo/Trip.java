/*
 * A log entry for vehicle movement: an arrival, a departure, a drive-by, or a trip from one
 * location to another. It adds end time, destination, position, distance, speeds and litres to
 * LogEntry. It supplies display labels and a comma-separated export line that extends the
 * parent's. isWriteAllowed checks location flag bits and may turn a departure into a drive-by.
 */
package com.dradavex.bbpersvehtracker.bo;

import com.dradavex.util.Utilities;

import java.util.Calendar;
import java.util.Date;

public class Trip extends LogEntry {
	/**
	 * These are the subtype values. Only ST_TRIP shows both source and destination in column
	 * three.
	 */
	public static final int ST_ARRIVAL = 1;
	public static final int ST_DEPARTURE = 2;
	public static final int ST_DROVE_BY = 3;
	public static final int ST_TRIP = 10;
	
	private int toLocation;
	private String toLocationName;
	private long endDateTime;
	/**
	 * A calendar derived from endDateTime. setEndDateTime clears it so it is rebuilt on the next
	 * request.
	 */
	private Calendar endDateTimeCal;
	private int averageSpeed;
	private int maxSpeed;
	private float litres;
	private float kms;
	private Position toPosition;
	
	public Trip(int type, int subtype) {
		super(type,subtype);
	}

	public int getAverageSpeed() {
		return averageSpeed;
	}
	public void setAverageSpeed(int theAverageSpeed) {
		this.averageSpeed = theAverageSpeed;
	}
	public int getMaxSpeed() {
		return maxSpeed;
	}
	public void setMaxSpeed(int theMaxSpeed) {
		this.maxSpeed = theMaxSpeed;
	}
	public float getLitres() {
		return litres;
	}
	public void setLitres(float theLitres) {
		this.litres = theLitres;
	}
	public float getKms() {
		return kms;
	}
	public void setKms(float theKms) {
		this.kms = theKms;
	}
	public int getToLocation() {
		return toLocation;
	}
	public void setToLocation(int theLoc) {
		this.toLocation = theLoc;
	}
	public String getToLocationName() {
		return toLocationName;
	}
	public void setToLocationName(String theLoc) {
		this.toLocationName = theLoc;
	}
	public long getEndDateTime() {
		return endDateTime;
	}
	/**
	 * Builds the calendar lazily from endDateTime, read as epoch milliseconds. The same instance
	 * is returned on each call, so a caller that changes it changes the cached value until
	 * setEndDateTime runs.
	 */
	public Calendar getEndDateTimeAsCalendar() {
		if (endDateTimeCal==null) {
			endDateTimeCal = Calendar.getInstance();
			endDateTimeCal.setTime(new Date(endDateTime));
		}
		return endDateTimeCal;
	}
	public void setEndDateTime(long theEndDateTime) {
		this.endDateTime = theEndDateTime;
		endDateTimeCal = null;
	}
	
	/**
	 * Creates and keeps a zero Position on first access, so export always has a position to print.
	 */
	public Position getToPosition() {
		if (toPosition==null)
			toPosition = new Position();
		return toPosition;
	}

	public void setToPosition(Position theToPosition) {
		this.toPosition = theToPosition;
	}
	
	/**
	 * For a trip from "Home" to "Work" this gives "Home > Work". Every other subtype shows only
	 * the location name.
	 */
	public String getColumnThree() {		
		if (getSubType()==ST_TRIP) {
			return new StringBuffer().append(getLocationName()).append(" > ").append(getToLocationName()).toString();
		}
		return getLocationName();
	}
	
	/**
	 * An unrecognised subtype gives an empty label.
	 */
	public String getColumnOne() {		
		switch (getSubType()) {
			case ST_ARRIVAL:
				return "Arrive";
			case ST_DEPARTURE: return "Depart";
			case ST_DROVE_BY : return "Drive By";
			case ST_TRIP: return "Trip";
		}
		return "";
	}
	
	
	/**
	 * Appends this entry's fields after LogEntry's export. The end time is left empty when it is
	 * 0. Double quotes inside the destination name become single quotes so the quoted field stays
	 * intact. The position prints as "lat, lon", which adds its own comma and so fills two fields.
	 */
	public String toExport() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toExport());
		sb.append(',');
		if (getEndDateTime()!=0) sb.append(Utilities.exportTimeNS(this.getEndDateTimeAsCalendar()));
		sb.append(',');
		sb.append(getToLocation());
		sb.append(',');
		sb.append('\"');
		sb.append(getToLocationName().replace('\"', '\''));
		sb.append('\"');
		sb.append(',');
		sb.append(getToPosition().toString());
		sb.append(',');
		sb.append(getKms());
		sb.append(',');
		sb.append(getAverageSpeed());
		sb.append(',');
		sb.append(getMaxSpeed());
		sb.append(',');
		sb.append(getLitres());
		
		return sb.toString();
	}
	
	
	/** Check in terms of the location flags: 1 = write, 2 = changed to drive-by, 0 = not valid */
	public int isWriteAllowed(int locationFlags) {
		switch (getSubType()) {
			case ST_ARRIVAL: 
				return (locationFlags & Location.FL_WRITE_ARRIVED)> 0 ? 1 : 0;
			case ST_DEPARTURE:
				// The write-departed flag is checked first. Only without it does the drive-by flag
				// turn the departure into a drive-by.
				if ((locationFlags & Location.FL_WRITE_DEPARTED) > 0) {
					return 1; 
				} else if ((locationFlags & Location.FL_WRITE_DRIVE_BY) > 0) {
							// The subtype change stays on this object, so its label becomes "Drive
							// By" from then on.
							setSubType(Trip.ST_DROVE_BY);
							return 2;
					
				} else return 0;
			case ST_DROVE_BY:
				return (locationFlags & Location.FL_WRITE_DRIVE_BY) > 0 ? 1 : 0;
			// ST_TRIP and any other subtype fall here, so they are never allowed by flags.
			default: return 0;
		}
	}
	
	
}
