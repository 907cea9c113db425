/*
 * Persists options as line-based records. Each line read becomes a new OptionElement, and writing
 * uses the object's toString. OptionElement's toString therefore has to produce a line its String
 * constructor accepts. readRecord ignores the object argument and always returns a new element.
 */
package com.dradavex.bbpersvehtracker.persistence;

import com.dradavex.bbpersvehtracker.bo.OptionElement;
import com.dradavex.persistence.DataAccessObjectLine;
import com.dradavex.persistence.DataIn;
import com.dradavex.persistence.DataOut;
import com.dradavex.persistence.PersistableObject;

import java.io.IOException;

public class OptionsDAO extends DataAccessObjectLine {
	
	public static final int maxString = 200;

	protected PersistableObject readRecord(DataIn is, PersistableObject object, String futureFunctionalityIgnored)
	throws IOException {
		String line = readRecordString(is);
        return new OptionElement(line);
	}

	protected void writeRecord(DataOut os, PersistableObject object) throws IOException {
		writeRecordString(os, object.toString() );
	}

}
