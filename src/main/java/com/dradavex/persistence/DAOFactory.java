/*
 * Keeps static registries of DAOs and file descriptors keyed by fully qualified class name, plus a
 * shared storage root. Lookups use the object's exact runtime class, so any class not registered,
 * subclasses included, yields null.
 */
package com.dradavex.persistence;

import java.util.Hashtable;

public abstract class DAOFactory {
	
	protected static Hashtable daos = new Hashtable();
	protected static Hashtable descriptors = new Hashtable();
	private static String fileStore;

	public DataAccessObject getDAO(PersistableObject object) {
		return (DataAccessObject)daos.get(object.getClass().getName());
	}
	public DataFileDescriptor getFileDescriptor(PersistableObject object) {
		return (DataFileDescriptor)descriptors.get(object.getClass().getName());
	}
	/**
	 * @return Returns the fileStore.
	 */
	public static String getStore() {
		return fileStore;
	}
	/**
	 * @param store The fileStore to set.
	 */
	public static void setStore(String store) {
		fileStore = store;
	}
}
