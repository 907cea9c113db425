/*
 * Stores a list of PersistableObject records as a text file of lines and leaves the format of each
 * record to subclasses. readList opens the file read-only and calls readRecord until it throws
 * EOFException, collecting each result in order. writeRecords deletes and recreates the file, then
 * calls writeRecord for each element in turn. Subclasses build records from readRecordString and
 * writeRecordString, which map to DataIn.readLine and DataOut.writeLine. The lookup, single-record
 * write, conversion and size operations all throw IllegalModeException.
 */
package com.dradavex.persistence;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.IllegalModeException;

public abstract class DataAccessObjectLine extends DataAccessObject {
	/**
	 * Set after the first writeRecords, so makeDirForFile runs once per instance rather than on
	 * every save.
	 */
	private boolean dirMade;



	// Read in objects in a file into a Vector
	public Vector readList(DataFileDescriptor descriptor, String futureParameterIgnored) {
		// A missing file or an IOException yields the records read so far, possibly an empty
		// Vector, rather than an error to the caller.
		Vector data = new Vector();
		try	{
			FileConnection fconn = (FileConnection)Connector.open(descriptor.getFileName(), Connector.READ);
			if(fconn.exists()) {
				DataInputStream is = fconn.openDataInputStream();
				DataIn dataIn = new DataIn(is);
				boolean done = false;
				while (!done)	{
					try	{
						// EOFException from the subclass marks the end of the file;
						// DataIn.readLine throws it only when no bytes remain, so a last line
						// without a line feed is still read.
						PersistableObject obj = readRecord(dataIn, null, null);
						data.addElement(obj);
					} catch (EOFException ex) {
						done = true;
					}
				}
				is.close();
			}
			fconn.close();
		} catch (IOException e) {
			System.err.println(e.toString());
		}
		return data;
	}
	
	public void writeRecords(DataFileDescriptor descriptor, Vector data) {
		try
		{
			if(!dirMade) {
				makeDirForFile(descriptor.getFileName());
				dirMade = true;
			}
			FileConnection fconn = (FileConnection)Connector.open(descriptor.getFileName(), Connector.READ_WRITE);
			// Deleting first means the new file holds only the given records, with no bytes left
			// over from a longer earlier file.
			if(fconn.exists()) fconn.delete();
			fconn.create();
			DataOutputStream dos = fconn.openDataOutputStream();
			DataOut dataOut = new DataOut(dos);
			for (int i = 0; i < data.size(); i++) {
				PersistableObject object = (PersistableObject)data.elementAt(i);
				writeRecord(dataOut, object);
			}
			dos.close();
			fconn.close();
		} catch (IOException e) {
			System.err.println(e.toString());
		}
	}

	protected String readRecordString(DataIn is) throws IOException	{
		return is.readLine();
	}
	
	protected void writeRecordString(DataOut os, String object) throws IOException {
		os.writeLine(object);
	}
	
	// functions to help convert from version to version
	protected abstract PersistableObject readRecord(DataIn is, PersistableObject recordName, String version) throws IOException;

	// write a record to the file
	protected abstract void writeRecord(DataOut os, PersistableObject object) throws IOException;

	
	public PersistableObject findRecord(DataFileDescriptor descriptor, RecordFinder finder)	{
		// Line files are only read whole through readList, so record lookups fail at once with a
		// runtime exception.
		throw new IllegalModeException("findRecord not implemented for DataAccessObjectLine");
	}
	
	public Vector findRecords(DataFileDescriptor descriptor, RecordFinder finder)	{
		throw new IllegalModeException("findRecords not implemented for DataAccessObjectLine");
	}

	public PersistableObject findRecordBottomUp(DataFileDescriptor descriptor, RecordFinder finder)	{
		throw new IllegalModeException("findRecordBottomUp not implemented for DataAccessObjectLine");
	}

	public void writeRecord(DataFileDescriptor descriptor, PersistableObject object) {
		throw new IllegalModeException("writeRecord not implemented for DataAccessObjectLine");
	}
	
	// Convert records in the file from one version to another
	public Vector convertRecords(Vector entries, String version) {
		throw new IllegalModeException("writeRecord not implemented for DataAccessObjectLine");
	}

	/**
	 * Return the number of records in the database.
	 * @param descriptor The descriptor of the data file
	 * @return the number of records in the database
	 */
	public int dbSize(DataFileDescriptor descriptor) {
		throw new IllegalModeException("dbSize not implemented for DataAccessObjectLine");
	}
}
