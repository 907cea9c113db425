/*
 * Base DAO for types stored as superclass record data followed by a name. readRecord asks the
 * subclass hook for a new object when none is passed, then reads the name. writeRecord writes the
 * name with maxString as its limit, in the same position.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.NamedElement;
import com.dradavex.persistence.DataAccessObjectFixed;
import com.dradavex.persistence.DataIn;
import com.dradavex.persistence.DataOut;
import com.dradavex.persistence.PersistableObject;

import java.io.IOException;

public abstract class NamedElementDAO extends DataAccessObjectFixed{
	public static final int maxString = 50;

	protected PersistableObject readRecord(DataIn is, PersistableObject object, String futureFunctionalityIgnored)
	throws IOException {
		if(object==null)
			object = getNewNamedElement();
		super.readRecord(is, object, futureFunctionalityIgnored);
		String name = is.readString();
		NamedElement namedElement = (NamedElement) object;
		namedElement.setName(name);
		return namedElement;
	}

	protected void writeRecord(DataOut os, PersistableObject object) throws IOException {
		super.writeRecord(os, object);
		NamedElement namedElement = (NamedElement) object;
	    os.writeString(namedElement.getName(), maxString);
	}

	/**
	 * Subclasses return a new instance of their concrete type for readRecord to fill.
	 */
	protected abstract NamedElement getNewNamedElement();
}
