package com.dradavex.bbpersvehtracker.bo;

import com.dradavex.bbpersvehtracker.persistence.DAOFactoryImpl;
import com.dradavex.persistence.AlwaysTrueFinder;
import com.dradavex.persistence.PersistableObject;
import com.dradavex.persistence.PersistenceManager;
import com.dradavex.persistence.RecordFinder;

import java.util.Vector;

/**
 * A base class for keeping a collection of data. This provides a data Vector
 * collection for data access and provides a simple "read the data" method.
 */
public class DataCollection {

	/**
	 * The data persistence manager.
	 */
	protected static final PersistenceManager manager = new PersistenceManager(
			DAOFactoryImpl.getInstance());

	/**
	 * The cached data.
	 */
	protected Vector data;

	/**
	 * An instance that finds all records.
	 */
	public static final AlwaysTrueFinder TRUE_FINDER = new AlwaysTrueFinder();

	/**
	 * Does the work of reading the data of our particular PersistentObject and
	 * putting it in list.
	 * 
	 */
	void readData(PersistableObject po) {
		// Replaces the whole cache with what the manager reads for this sample's record type.
		data = manager.readList(po);
	}

	/**
	 * Finds the last record matching the sample.
	 * 
	 * @param sample
	 *            The sample object to use for the find.
	 * @return The last record matching the sample.
	 */
	PersistableObject findLast(PersistableObject sample) {
		// The always-true finder makes the bottom-up search return the last stored record of the
		// sample's type.
		return manager.findRecordBottomUp(sample, TRUE_FINDER);
	}

	/**
	 * Finds a single record matching the sample.
	 * 
	 * @param sample
	 *            The class of the object we are looking for.
	 * @param finder
	 *            The filter for the find.
	 * @return The first record matching the sample.
	 */
	PersistableObject findRecord(PersistableObject sample, RecordFinder finder) {
		return manager.findRecord(sample, finder);
	}

	/**
	 * Finds records matching the sample.
	 * 
	 * @param sample
	 *            The class of the object we are looking for.
	 * @param finder
	 *            The filter for the find.
	 * @return A Vector of all records that match the filter. An empty Vector
	 *         may be returned but never null.
	 */
	Vector findRecords(PersistableObject sample, RecordFinder finder) {
		// Queries the store directly; the cache is neither used nor changed.
		return manager.findRecords(sample, finder);
	}

	/**
	 * Finds a single bottom up record matching the sample.
	 * 
	 * @param sample
	 *            The class of the object we are looking for.
	 * @param finder
	 *            The filter for the find.
	 * @return The first record matching the sample.
	 */
	PersistableObject findRecordBottomUp(PersistableObject sample,
			RecordFinder finder) {
		return manager.findRecordBottomUp(sample, finder);
	}

	/**
	 * Writes a new record with the given sample object.
	 * 
	 * @param sample
	 *            The object to write.
	 */
	void writeRecord(PersistableObject sample) {
		manager.writeRecord(sample);
	}

	/**
	 * Writes the list of records with the given sample object.
	 * 
	 * @param sample
	 *            The class of the object we are looking for.
	 * @param list
	 *            The Vector of records to write.
	 */
	void writeRecords(PersistableObject sample, Vector list) {
		manager.writeRecords(sample, list);
	}

	/**
	 * The number of records in the persistence store.
	 * 
	 * @param sample
	 *            The class of the object we are looking for.
	 * @return The number of records in the database.
	 */
	int dbSize(PersistableObject sample) {
		return manager.dbSize(sample);
	}

	/**
	 * The number of records in our cache.
	 * 
	 * @return The size. The size may be zero.
	 */
	public int size() {
		// The data field is null until a read or convert assigns it, so call read first.
		return data.size();
	}

	/**
	 * Returns the data as an array. The array may contain zero elements.
	 * 
	 * @return The array.
	 */
	public Object[] toArray() {
		// The array is sized to the cache, so an empty cache gives a zero-length array.
		Object[] ret = new Object[data.size()];
		data.copyInto(ret);
		return ret;
	}

	/**
	 * Converts the data records from the given old version to a current record
	 * in the datastore.
	 * 
	 * @param sample
	 *            The record to convert to.
	 * @param oldVersion
	 *            The version id of the old record to convert from.
	 * @return A Vector of the converted records.
	 */
	Vector convert(PersistableObject sample, String oldVersion) {
		// The converted records also become the cached data, replacing anything read before.
		data = manager.convert(sample, oldVersion);
		return data;
	}

}
