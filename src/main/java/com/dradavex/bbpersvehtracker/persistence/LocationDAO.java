/*
 * Persists Location records, each holding a name, a Size referenced by its record number, a
 * position and flags. Decoding the size number needs the shared SizeData table from
 * DAOFactoryImpl, which checkSizes fetches on demand. The public read, write and find entry points
 * call checkSizes before delegating, so the table is present before any record is handled.
 * convertRecords then numbers the loaded locations by their list position.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.Location;
import com.dradavex.bbpersvehtracker.bo.Position;
import com.dradavex.bbpersvehtracker.bo.Size;
import com.dradavex.bbpersvehtracker.bo.SizeData;
import com.dradavex.persistence.DataAccessObjectFixed;
import com.dradavex.persistence.DataFileDescriptor;
import com.dradavex.persistence.DataIn;
import com.dradavex.persistence.DataOut;
import com.dradavex.persistence.PersistableObject;
import com.dradavex.persistence.RecordFinder;

import java.io.IOException;
import java.util.Vector;

public class LocationDAO extends DataAccessObjectFixed {
	
	/**
	 * Limit passed when writing a location name.
	 */
	public static final int maxString = 50;

    /**
     * Set by checkSizes; null until the first read, write or find goes through this DAO.
     */
    SizeData sizes;

    public Vector readList(DataFileDescriptor descriptor, String futureFunctionality){
    	checkSizes();
	    return super.readList(descriptor, futureFunctionality);
    }

    public void writeRecord(DataFileDescriptor descriptor, PersistableObject object){
    	checkSizes();
		super.writeRecord(descriptor, object);
	}

    public PersistableObject findRecord(DataFileDescriptor descriptor, RecordFinder finder){
    	checkSizes();
    	return super.findRecord(descriptor, finder);
	}

    public PersistableObject findRecordBottomUp(DataFileDescriptor descriptor, RecordFinder finder){
    	checkSizes();
    	return super.findRecordBottomUp(descriptor, finder);
	}


	protected PersistableObject readRecord(DataIn is, PersistableObject object, String futureFunctionalityIgnored)
	throws IOException {
		if(object==null)
			object = new Location();
		super.readRecord(is, object, futureFunctionalityIgnored);
		checkSizes();
		String name = is.readString();
		int sizeId = is.readInt();
        // Relies on getById accepting the same number that writeRecord stores from
        // getRecordNumber.
        Size size = sizes.getById(sizeId);
		Location loc = (Location) object;
		loc.setName(name);
		loc.setSize(size);
		// When the Location already has a Position, readPosition fills that object in place
		// instead of making a new one.
		Position position = PositionWriter.readPosition(is, loc.getPosition());
		loc.setPosition(position);
		int flags = is.readInt();
		loc.setFlags(flags);
		return loc;
	}

	protected void writeRecord(DataOut os, PersistableObject object) throws IOException {
		checkSizes();
		super.writeRecord(os, object);
		Location loc = (Location) object;
	    os.writeString(loc.getName(), maxString);
		// getSize() is dereferenced here, so a Location must have a Size before it is written.
		os.writeInt( loc.getSize().getRecordNumber());
		PositionWriter.writePosition(os, loc.getPosition());
	    os.writeInt(loc.getFlags());
	}

	void checkSizes()
	{
		if(sizes==null){
	        sizes = DAOFactoryImpl.getSizeData();
		}
	}

	/**
	 * We need to override these because we need to set record Numbers.
	 */
	 public Vector convertRecords(Vector entries,  String futureFunctionalityIgnored){
	     // Record numbers become list indexes. For example, three loaded locations get 0, 1 and 2
	     // in list order, which is how sizes-by-number style lookups can address them.
	     for(int i=0;i<entries.size();i++)
		 {
	    	 Location loc = (Location) entries.elementAt(i);
	    	 loc.setRecordNumber(i);
		 }
	     return entries;
	 }
}
