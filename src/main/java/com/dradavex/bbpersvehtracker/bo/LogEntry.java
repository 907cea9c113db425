package com.dradavex.bbpersvehtracker.bo;

import com.dradavex.persistence.PersistableObject;
import com.dradavex.util.Utilities;

import java.util.Calendar;
import java.util.Date;

/**
 * The base class for an event in the log. A LogEntry has a date at which it has
 * occurred, a vehicle that caused the event and is at the event, a category,
 * and a vehicle mileage at the time of the event.
 */
public abstract class LogEntry extends PersistableObject {

    /**
     * The log entry created at.
     */
    private long dateTime;

    /**
     * The date and time as a Calendar object.
     */
    private Calendar dateTimeCal;

    /**
     * The vehicle that we are associated with.
     */
    private int vehicle = -1;

    /**
     * The type of this record.
     */
    private int type;

    /**
     * The subtype of this record.
     */
    private int subType;

    /**
     * The category of the record.
     */
    private int category = -1;

    /**
     * The mileage of the vehicle at the time this was created.
     */
    private float vehicleMileage;

    /**
     * The cost of this event.
     */
    private float cost;

    /**
     * The location that we are associated with.
     */
    private int location = -1;

    /**
     * The name of the location to display,
     */
    private String locationName;

    /**
     * The internal location that we are associated with, built from the
     * location name and position when first requested.
     */
    private Location tempLocation;

    /**
     * The parent trip number of this object.
     */
    private int parentTrip = -1;

    /**
     * The position during the activity.
     */
    private Position position;

    /**
     * The type we have for a Travel object.
     */
    public static final int TP_TRAVEL = 1;

    /**
     * The type we have for a Trip object. This is combination of multiple
     * entries that make up a trip.
     */
    public static final int TP_TRIP = 2;

    /**
     * The type we have for an Expense object.
     */
    public static final int TP_EXPENSE = 3;

    /**
     * Creates a log entry of the given type and subtype, dated now.
     */
    public LogEntry(int type, int subType) {
        // Dated at creation until setDateTime overrides it. The vehicle, category, location and
        // parentTrip fields start at -1 until set.
        dateTime = System.currentTimeMillis();
        this.type = type;
        this.subType = subType;
    }

    public long getDateTime() {
        return dateTime;
    }

    /**
     * Built lazily in the default time zone and cached. The same Calendar is returned on each
     * call, so mutating it does not change dateTime.
     */
    public Calendar getDateTimeAsCalendar() {
        if (dateTimeCal == null) {
            dateTimeCal = Calendar.getInstance();
            dateTimeCal.setTime(new Date(dateTime));
        }

        return dateTimeCal;
    }

    public void setDateTime(long theDateTime) {
        dateTime = theDateTime;
        // Drops the cached Calendar so it is rebuilt from the new time.
        dateTimeCal = null;
    }

    public int getVehicle() {
        return vehicle;
    }

    public void setVehicle(int theVehicle) {
        vehicle = theVehicle;
    }

    public int getType() {
        return type;
    }

    public void setType(int theType) {
        type = theType;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int theCategory) {
        category = theCategory;
    }

    public float getVehicleMileage() {
        return vehicleMileage;
    }

    public void setVehicleMileage(float theVehicleMileage) {
        vehicleMileage = theVehicleMileage;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float theCost) {
        cost = theCost;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int theSubType) {
        subType = theSubType;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int theLocation) {
        location = theLocation;
    }

    /**
     * Built once from the name and position, with no size. Later setLocationName or setPosition
     * calls do not change it.
     */
    public Location getTempLocation() {
        if (tempLocation == null) {
            tempLocation = new Location(getLocationName(), null, getPosition());
        }
        return tempLocation;
    }

    public void setTempLocation(Location theLocation) {
        tempLocation = theLocation;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String theLocationName) {
        locationName = theLocationName;
    }

    public int getParentTrip() {
        return parentTrip;
    }

    public void setParentTrip(int theparentTrip) {
        parentTrip = theparentTrip;
    }

    /**
     * Creates an empty position on first access, so callers and toExport never get null.
     */
    public Position getPosition() {
        if (position == null) {
            position = new Position();
        }
        return position;
    }

    public void setPosition(Position thePosition) {
        position = thePosition;
    }

    /**
     * The column one entry for this log entry. For Expenses, that column is the
     * description of the expense (ie: "Gas").
     * 
     * @return A String with the first column.
     */
    public abstract String getColumnOne();

    /**
     * The column two entry for this log entry. The second column is the date
     * and time at which this event occurred.
     */
    public String getColumnTwo() {
        return Utilities.FORMATTER.formatDateTime(getDateTimeAsCalendar(),
                0);
    }

    /**
     * The date and time at which this event occurred, followed by the column
     * three entry.
     */
    public String getColumnTwoWide() {
        return new StringBuffer().append(
                Utilities.FORMATTER.formatDateTime(getDateTimeAsCalendar(),
                        0)).append(" ").append(
                getColumnThree()).toString();
    }

    /**
     * The column three entry for this log entry.
     */
    public abstract String getColumnThree();

    /**
     * Common CSV columns in order: record number, type name, date, category, column one, cost,
     * parent trip, vehicle, mileage, location id, quoted location name, position. An unknown type
     * leaves the type column empty.
     */
    public String toExport() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getRecordNumber());
        buffer.append(',');
        switch (getType()) {
        case LogEntry.TP_TRAVEL:
            buffer.append("Travel");
            break;
        case LogEntry.TP_TRIP:
            buffer.append("Trip");
            break;
        case LogEntry.TP_EXPENSE:
            buffer.append("Expense");
            break;
        }
        buffer.append(',');
        buffer.append(Utilities.exportTimeNS(getDateTimeAsCalendar()));
        buffer.append(',');
        buffer.append(getCategory());
        buffer.append(',');
        buffer.append(getColumnOne());
        buffer.append(',');
        buffer.append(getCost());
        buffer.append(',');
        buffer.append(getParentTrip());
        buffer.append(',');
        buffer.append(getVehicle());
        buffer.append(',');
        buffer.append(getVehicleMileage());
        buffer.append(',');
        buffer.append(getLocation());
        buffer.append(',');
        buffer.append('\"');
        // Double quotes become single quotes so the name stays one quoted field. The location name
        // must be non-null here.
        buffer.append(getLocationName().replace('\"', '\''));
        buffer.append('\"');
        buffer.append(',');
        buffer.append(getPosition().toString());
        return buffer.toString();
    }
}
