/*
 * Base for stored records with a record number that is -1 until set; equality compares only
 * runtime class and record number.
 */
package com.dradavex.persistence;

public abstract class PersistableObject {

	private int recordNumber = -1;
	
	public int getRecordNumber() {
		return recordNumber;
	}
	
	public void setRecordNumber(int theRecordNumber)	{
		recordNumber = theRecordNumber;
	}
	
	public boolean equals(Object obj) {
		if (getClass().equals(obj.getClass())) {
			if (((PersistableObject)obj).recordNumber == recordNumber) {
				return true;
			}
		}
		return false;
	}
}
