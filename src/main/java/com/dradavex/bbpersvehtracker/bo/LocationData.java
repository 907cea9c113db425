/*
 * Singleton cache of locations read from the store on first use, with lookup by index or record
 * number, write-through add and update, and conversion of old-version records. No defaults are
 * seeded, so an empty store leaves the cache empty and read retries on each call.
 */
package com.dradavex.bbpersvehtracker.bo;

import java.util.Vector;

public class LocationData extends DataCollection {

    private static final Location dummy = new Location();

    private static LocationData instance;

    private LocationData() {
    }

    public static LocationData getInstance() {
        if (instance == null) {
            instance = new LocationData();
        }
        return instance;
    }

    public void read() {
        if (data == null || data.size() == 0) {
            readData(dummy);
        }
    }

    public Location get(int i) {
        read();
        return (Location) data.elementAt(i);
    }

    public int getIndexById(int id) {
        read();
        for (int i = 0; i < data.size(); i++) {
            if (((Location) data.elementAt(i)).getRecordNumber() == id) {
                return i;
            }
        }
        // No match returns index 0, so getById hands back the first location.
        return 0;
    }

    public Location getById(int id) {
        int i = getIndexById(id);
        if (i >= 0) {
            return (Location) data.elementAt(i);
        }
        return null;
    }

    /**
     * Appends to the cached Vector without reading first, so read must have run before this call.
     */
    public Location add(Location object) {
        writeRecord(object);
        data.addElement(object);
        return object;
    }

    public Location update(Location object) {
        writeRecord(object);
        return object;
    }

    /**
     * The base class replaces the cached list with the converted records and returns that same
     * Vector.
     */
    public Vector convert(String oldVersion) {
        return super.convert(dummy, oldVersion);
    }
}
