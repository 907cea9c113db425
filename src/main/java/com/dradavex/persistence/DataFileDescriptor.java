/*
 * Holds the name that DataAccessObjectLine passes to Connector.open to reach one data file.
 */
package com.dradavex.persistence;

public class DataFileDescriptor {
	
	private String fileName;
	
	public DataFileDescriptor(String theFileName) {
		fileName = theFileName;
	}
	
	public String getFileName() {
		return fileName;
	}

}
