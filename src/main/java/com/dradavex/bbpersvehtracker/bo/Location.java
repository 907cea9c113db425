package com.dradavex.bbpersvehtracker.bo;

import com.dradavex.persistence.PersistableObject;

/**
 * A location object. An object defines a simple geographic area and provides a
 * position and size for that area. A location can have a name and must have a
 * distinct name amonst all the other locations.
 */
public class Location extends PersistableObject {

    /**
     * The name of the location. This is a short name that should be easy to
     * display on the screen. Kind of short as well. The name must be unique.
     */
    private String name;

    /**
     * The size of the location. This is the extent of longitude and lattitude
     * around the center position.
     */
    private Size size;

    /**
     * The position of the location. This is the center of the location.
     */
    private Position position;

    /**
     * The various flags for the location that indicate whether we should take
     * action based on these flags.
     */
    private int flags;

    /**
     * The flag for writing event data for entering the location.
     */
    public static int FL_WRITE_ARRIVED = 1;

    /**
     * The flag for writing event data for leaving the location.
     */
    public static int FL_WRITE_DEPARTED = 2;

    /**
     * The flag for writing event data for just driving by the location.
     */
    public static int FL_WRITE_DRIVE_BY = 4;

    /**
     * Flags are bit values, so 1 + 2 + 4 = 7 turns all three events on.
     */
    public Location() {
        flags = FL_WRITE_ARRIVED + FL_WRITE_DEPARTED + FL_WRITE_DRIVE_BY;
    }

    public Location(String name, Size size, Position position) {
        flags = FL_WRITE_ARRIVED + FL_WRITE_DEPARTED + FL_WRITE_DRIVE_BY;
        setName(name);
        setSize(size);
        setPosition(position);
    }

    public String getName() {
        return name;
    }

    public void setName(String theName) {
        name = theName;
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size theSize) {
        size = theSize;
    }

    /**
     * Creates an empty position on first access, so callers never get null.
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
     * Inside when each axis offset from the center is within that axis size, so the size is a
     * half-extent. For example, a center latitude of 45.0 with size 0.01 accepts 44.99 to 45.01.
     * The fields are read directly, so position and size must be set.
     */
    public boolean isCurrent(double longitude, double latitude) {
        return Math.abs(position.getLongitude() - longitude) <= size
                .getLongitudeSize()
                && Math.abs(position.getLatitude() - latitude) <= size
                .getLatitudeSize();
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int newValue) {
        flags = newValue;
    }

    /**
     * Identity is the name alone, consistent with equals. The name must be non-null.
     */
    public int hashCode() {
        return getName().hashCode();
    }

    public boolean equals(Object obj) {
        if (obj instanceof Location) {
            Location loc = (Location) obj;
            if (loc.getName().equals(getName())) {
                return true;
            }
        }
        return false;
    }
}
