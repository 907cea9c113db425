/*
 * Routes persistence calls for a record type to the right DAO and file. Each method asks the
 * DAOFactory for the DataAccessObject and DataFileDescriptor matching the given object, then
 * delegates to that DAO. Apart from writeRecord, the object only selects them and is not itself
 * read or written.
 */
package com.dradavex.persistence;

import java.util.Vector;

public class PersistenceManager {

	private DAOFactory factory;
	
	public PersistenceManager(DAOFactory factory) {
		this.factory = factory;
	}
	
    /**
     * Passes null as the second argument, unlike convert, which passes the target version.
     */
    public Vector readList(PersistableObject object) {
    	DataAccessObject dao = factory.getDAO(object);
    	DataFileDescriptor file = factory.getFileDescriptor(object);
		return dao.readList(file, null);
    }

    public PersistableObject findRecord(PersistableObject object, RecordFinder finder) {
    	DataAccessObject dao = factory.getDAO(object);
    	DataFileDescriptor file = factory.getFileDescriptor(object);
		return dao.findRecord(file, finder);
    }

    public Vector findRecords(PersistableObject object, RecordFinder finder) {
    	DataAccessObject dao = factory.getDAO(object);
    	DataFileDescriptor file = factory.getFileDescriptor(object);
		return dao.findRecords(file, finder);
    }

    public PersistableObject findRecordBottomUp(PersistableObject object, RecordFinder finder) {
    	DataAccessObject dao = factory.getDAO(object);
    	DataFileDescriptor file = factory.getFileDescriptor(object);
    	return dao.findRecordBottomUp(file, finder);
    }

    public void writeRecord(PersistableObject object) {
    	DataAccessObject dao = factory.getDAO(object);
    	DataFileDescriptor file = factory.getFileDescriptor(object);
		dao.writeRecord(file, object);
    }
	
    public void writeRecords(PersistableObject object, Vector data) {
    	DataAccessObject dao = factory.getDAO(object);
    	DataFileDescriptor file = factory.getFileDescriptor(object);
		dao.writeRecords(file, data);
    }

	public int dbSize(PersistableObject object) {
    	DataAccessObject dao = factory.getDAO(object);
    	DataFileDescriptor file = factory.getFileDescriptor(object);
		return dao.dbSize(file);
	}

	public Vector convert(PersistableObject object, String version) {
    	DataAccessObject dao = factory.getDAO(object);
    	DataFileDescriptor file = factory.getFileDescriptor(object);
    	// Reads with the target version, converts, then rewrites the whole file, so an exception
    	// from convertRecords leaves the file untouched; with DataAccessObjectLine that step
    	// throws IllegalModeException.
    	Vector entries = dao.readList(file, version);
		entries = dao.convertRecords(entries, version);
		dao.writeRecords(file, entries);
		return entries;
	}


}
