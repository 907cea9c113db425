/*
 * Matches the object whose record number equals the one set; before setRecordNumber that number is
 * 0.
 */
package com.dradavex.persistence;

public class FindByRecordNumber implements RecordFinder {

	private int recordNumber;
	
	public void setRecordNumber(int num) {
		recordNumber = num;
	}
	
	public boolean isMatch(PersistableObject obj) {
		return obj.getRecordNumber() == recordNumber;
	}
}
