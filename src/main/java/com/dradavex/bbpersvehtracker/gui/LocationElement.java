package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.bbpersvehtracker.bo.Location;
import com.dradavex.ui.MultiColumnListElement;
import com.dradavex.util.Utilities;

/**
 * List element showing a location's name, size and position.
 */
public class LocationElement extends MultiColumnListElement {
	Location location;

	/**
	 * @param theLocation
	 */
	public LocationElement(Location theLocation) {
		// There are two width sets: the first has two columns (35+65) and the second three
		// (40+20+40). Each adds up to 100.
		super(new int[] {35, 65}, new int[] {40, 20, 40});
		location = theLocation;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * compact version of column
	 */
	public String getColumn(int number) {
		// The compact view shows the same text as the wide view.
		return getColumnWide(number);
	}
	
	/**
	 * wide (i.e. default version) of column
	 */
	public String getColumnWide(int number) {
		switch (number) {
		case 0:
			return location.getName();
		case 1:
			return location.getSize().getName();
		case 2:
			// The position is shown with longitude first, each value rounded to 2 places by
			// Utilities.round.
			return new StringBuffer()
			.append(Utilities.round(location.getPosition().getLongitude(), 2))
			.append(", ")
			.append(Utilities.round(location.getPosition().getLatitude(), 2)).toString();
		// Column numbers outside 0 to 2 give an empty string.
		default:
			return "";
		}
	}
}
