/*
 * Matches every record, so a search with it returns records in file order, unfiltered.
 */
package com.dradavex.persistence;

public class AlwaysTrueFinder implements RecordFinder {
	public boolean isMatch(PersistableObject obj) {
		return true;
	}
}
