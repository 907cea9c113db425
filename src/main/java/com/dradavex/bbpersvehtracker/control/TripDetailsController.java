/*
 * Opens one trip in an edit window and saves the changes back to the trip store. editTripDetails
 * records the trip and loads it into the window. save, called through SaveListener, copies the
 * window's values back into that trip and updates it in TripData. The window is created once with
 * the shared category, vehicle, location and trip data and reused for later edits.
 */
package com.dradavex.bbpersvehtracker.control;

import com.dradavex.bbpersvehtracker.bo.CategoryData;
import com.dradavex.bbpersvehtracker.bo.ExpenseData;
import com.dradavex.bbpersvehtracker.bo.LocationData;
import com.dradavex.bbpersvehtracker.bo.Trip;
import com.dradavex.bbpersvehtracker.bo.TripData;
import com.dradavex.bbpersvehtracker.bo.VehicleData;
import com.dradavex.bbpersvehtracker.gui.TripDetailsWindow;
import com.dradavex.ui.BaseController;
import com.dradavex.ui.SaveListener;

import net.rim.device.api.ui.UiApplication;

public class TripDetailsController extends BaseController implements SaveListener
{
	private TripDetailsWindow tripDetailsWindow;
	private CategoryData categories;
	private Trip currentTrip;
	private VehicleData vehicles;
	private LocationData locations;
	private ExpenseData expenses;
	private TripData trips;

	public TripDetailsController(final UiApplication theApplication,
						   		 final ExpenseData expenses,
						   		 final TripData trips,
						   		 final VehicleData vehicles,
						   		 final LocationData locations,
						   		 final CategoryData categories)
	{
		super(theApplication);
		this.trips = trips;
		this.vehicles = vehicles;
		this.locations = locations;
		this.expenses = expenses;
		this.categories = categories;
	}

	TripDetailsWindow getTripDetailsWindow()
	{
		if(tripDetailsWindow == null)
		{
			tripDetailsWindow = new TripDetailsWindow(this, categories, vehicles, locations, trips);
		}
		return tripDetailsWindow;
	}

 	/**
 	 * The units are refreshed before the data is loaded, so a change made on the options screen
 	 * since the last edit is applied to the values shown.
 	 */
 	public void editTripDetails(final Trip trip)
 	{
		tripDetailsWindow = getTripDetailsWindow();
		this.currentTrip = trip;
		tripDetailsWindow.setUnits();
		tripDetailsWindow.setData(currentTrip);
		application.pushScreen(tripDetailsWindow);
	}

	/**
	 * Does nothing unless a trip is being edited. currentTrip is cleared afterwards, so a second
	 * save without a new edit doesn't update the trip again.
	 */
	public void save(Object obj)
	{
		if(currentTrip != null)
		{
			getTripDetailsWindow().getData(currentTrip);
			trips.update(currentTrip);
		}
		currentTrip = null;
	}
}
