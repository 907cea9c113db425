/*
 * Declares the persistence operations each DAO provides over a data file. Also supplies
 * makeDirForFile, which creates any missing directories on a file URL's path before the file is
 * written.
 */
package com.dradavex.persistence;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public abstract class DataAccessObject  {
	private boolean dirMade;
	abstract public Vector readList(DataFileDescriptor descriptor, String version);
	abstract protected PersistableObject readRecord(DataIn is, PersistableObject object, String version) throws IOException;
	abstract protected void writeRecord(DataOut os, PersistableObject object) throws IOException;
	abstract public void writeRecord(DataFileDescriptor descriptor, PersistableObject object);
	abstract public void writeRecords(DataFileDescriptor descriptor, Vector data);
	abstract public PersistableObject findRecord(DataFileDescriptor descriptor, RecordFinder finder);
	abstract public Vector findRecords(DataFileDescriptor descriptor, RecordFinder finder);
	abstract public PersistableObject findRecordBottomUp(DataFileDescriptor descriptor, RecordFinder finder);
	abstract public int dbSize(DataFileDescriptor descriptor);
	abstract public Vector convertRecords(Vector data, String version);
	public void makeDirForFile(String filename) throws IOException {
		int pos = 0;
		pos = filename.lastIndexOf('/');
		// Everything before the last slash is the parent directory; if it already exists, nothing
		// else is done.
		String dirname = filename.substring(0, pos);
		FileConnection fconn = (FileConnection)Connector.open( dirname, Connector.READ);
		// check to see if directory exists (if it does, don't do anything)
		if (fconn.exists() && fconn.isDirectory()) {
			fconn.close();
			return;
		}
		fconn.close();
		pos = filename.indexOf('/', 8);
		while (pos > 0) {
			pos = filename.indexOf('/', pos+1);
			if (pos > 0) {
				dirname = filename.substring(0, pos+1);
				fconn = (FileConnection)Connector.open( dirname, Connector.READ_WRITE);
				// create the directory if it does not exist yet
				if (!fconn.exists() || !fconn.isDirectory()) fconn.mkdir();
				fconn.close();
			}
		}
	}
}
