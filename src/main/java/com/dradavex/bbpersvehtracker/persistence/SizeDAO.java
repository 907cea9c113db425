/*
 * Persists Size records as superclass data, then a name and two float extents for longitude and
 * latitude. readRecord creates a Size when none is passed and reads the fields in exactly the
 * order writeRecord writes them.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.Size;
import com.dradavex.persistence.DataAccessObjectFixed;
import com.dradavex.persistence.DataIn;
import com.dradavex.persistence.DataOut;
import com.dradavex.persistence.PersistableObject;

import java.io.IOException;

public class SizeDAO extends DataAccessObjectFixed {
	
	public static final int maxString = 50;

	protected PersistableObject readRecord(DataIn is,
			PersistableObject object, String futureFunctionalityIgnored)
			throws IOException {
		if(object==null)
			object = new Size();
		super.readRecord(is, object, futureFunctionalityIgnored);
		String name = is.readString();
		float longitudeSize = is.readFloat();
		float latitudeSize = is.readFloat();

		Size size = (Size) object;
		size.setName(name);
		size.setLongitudeSize(longitudeSize);
		size.setLatitudeSize(latitudeSize);
        return size;
	}

	protected void writeRecord(DataOut os, PersistableObject object)
			throws IOException {
		super.writeRecord(os, object);
		Size size = (Size) object;
	    // The name is written with maxString (50) as its limit.
	    os.writeString( size.getName(), maxString);
	    os.writeFloat( size.getLongitudeSize());
	    os.writeFloat( size.getLatitudeSize());
	}
}
