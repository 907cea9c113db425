/*
 * Predicate passed to the DAO find methods to test each PersistableObject.
 */
package com.dradavex.persistence;

public interface RecordFinder	{

	public boolean isMatch(PersistableObject obj);
}
