/*
 * A RecordFinder that matches every object; its public fields default to fromStart false,
 * startRecord 0 and numberOfRecords 100.
 */
package com.dradavex.persistence;

public class RecordNumberFinder implements RecordFinder {
	
	public boolean fromStart = false;

	public int startRecord = 0;
	
	public int numberOfRecords = 100;
	
	public RecordNumberFinder() {
	}
	
	// Always return true
	public boolean isMatch(PersistableObject obj) {
		return true;
	}

}
