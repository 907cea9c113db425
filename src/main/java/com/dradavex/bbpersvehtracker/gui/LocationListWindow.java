package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.bbpersvehtracker.bo.Location;
import com.dradavex.ui.TextListField;

import net.rim.device.api.ui.container.MainScreen;

/**
 * gui window for viewing a list of locations
 */
public class LocationListWindow extends MainScreen {

	TextListField list = new TextListField();

	/**
	 * constructor
	 */
	public LocationListWindow() {
		add(list);
	}

	/**
	 * adds a location to the internal textlistfield list display
	 * 
	 * @param location
	 */
	public void addLocation(Location location) {
		// create element
		location.getName();
		// The element keeps a reference to the location, not a copy.
		LocationElement locElement = new LocationElement(location);

		// add to list
		list.add(locElement);
	}

	/**
	 * gets the currently selected location element
	 * 
	 * @return locelement (wrapper around location) , null if there is no current entry.
	 */
	public LocationElement getSelectedLocation() {
		// The cast holds because addLocation only adds LocationElement items. The result is null
		// when nothing is selected.
		return (LocationElement) list.getSelected();
	}
}
