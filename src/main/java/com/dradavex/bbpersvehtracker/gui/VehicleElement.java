/*
 * Adapts a Vehicle to a multi-column list row and gives the text for each column index. getColumn
 * serves a two-column narrow form and getColumnWide a three-column wide form. Both read the held
 * vehicle's name, year, make and model on every call, so a change to that Vehicle shows in the
 * next result.
 */
package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.bbpersvehtracker.bo.Vehicle;
import com.dradavex.ui.MultiColumnListElement;

public class VehicleElement extends MultiColumnListElement {

	
	Vehicle vehicle;

	// column 0, column 1
	public VehicleElement(Vehicle theVehicle) {
		// The first array has two entries and the second has three, matching the column indices
		// that getColumn and getColumnWide answer. Each array's values add up to 100.
		super(new int[]{35,65}, new int[]{35, 12, 53});
		vehicle = theVehicle;
	}

	public Vehicle getVehicle() {
		return vehicle;
	}

	public String getColumn(int number) {
		switch (number) {
		case 0:
			return vehicle.getName();
		case 1:
			// Model takes precedence over make, and the year loses its first two characters. For
			// example, 2009 with model "Civic" gives "'09 Civic". With neither model nor make set,
			// the full "2009" is returned without the apostrophe.
			if(vehicle.getModel()!=null && vehicle.getModel().length()!=0)
				return "'"+String.valueOf(vehicle.getYear()).substring(2)+" "+vehicle.getModel();
			else if(vehicle.getMake()!=null && vehicle.getMake().length()!=0)
				return "'"+String.valueOf(vehicle.getYear()).substring(2)+" "+vehicle.getMake();
			else
				return String.valueOf(vehicle.getYear());
		}
		// Any column index other than 0 or 1 yields an empty string.
		return "";
	}

	public String getColumnWide(int number) {
		switch (number) {
		case 0:
			return vehicle.getName();
		case 1:
			return "'"+String.valueOf(vehicle.getYear()).substring(2);
		case 2:
			// Empty when make and model are both null or empty. Otherwise both are joined with a
			// space when both are present (for example "Honda Civic"), or whichever one exists is
			// returned alone.
			if(!((vehicle.getModel()!=null && vehicle.getModel().length()!=0) || (vehicle.getMake()!=null && vehicle.getMake().length()!=0)))
				return "";
			if(vehicle.getMake()!=null && vehicle.getMake().length()!=0) {
				if(vehicle.getModel()!=null && vehicle.getModel().length()!=0)
					return vehicle.getMake()+" "+vehicle.getModel();
				else
					return vehicle.getMake();
			}
			else
				return vehicle.getModel();
		}
		return "";
	}
}
