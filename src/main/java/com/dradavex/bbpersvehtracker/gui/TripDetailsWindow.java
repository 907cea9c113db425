/*
 * Shows one trip in form fields, lets the user edit it, and writes the edits back into a Trip.
 * setData fills the fields from a Trip. For arrival, departure and drive-by sub types it removes
 * the end location and end date fields, and it restores them for any other sub type. getData
 * copies the screen back into a Trip, updating a location only when its text changed. Distances
 * and speeds are stored in km and kph and are shown in miles and mph only when setUnits has loaded
 * a units value of 1, so setUnits must run before setData and getData for conversion to apply.
 */
package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.bbpersvehtracker.bo.Category;
import com.dradavex.bbpersvehtracker.bo.CategoryData;
import com.dradavex.bbpersvehtracker.bo.LocationData;
import com.dradavex.bbpersvehtracker.bo.OptionData;
import com.dradavex.bbpersvehtracker.bo.Trip;
import com.dradavex.bbpersvehtracker.bo.TripData;
import com.dradavex.bbpersvehtracker.bo.Vehicle;
import com.dradavex.bbpersvehtracker.bo.VehicleData;
import com.dradavex.ui.SaveListener;
import com.dradavex.util.ConversionUtilities;
import com.dradavex.util.Utilities;

import java.io.IOException;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.component.DateField;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.ObjectChoiceField;
import net.rim.device.api.ui.container.MainScreen;

/**
 * 
 * Window to display and edit the details of a trip.
 * 
  */
public class TripDetailsWindow extends MainScreen
{
    private ObjectChoiceField categoryField = new ObjectChoiceField("Category: ", new String[0]);
    private EditField typeField = new EditField("Type: ", "", 50, Field.READONLY);
    private EditField vehicleField = new EditField("Vehicle: ", "", 50, Field.READONLY|Field.NON_FOCUSABLE);
    private EditField startField = new EditField("From: ", "", 50, Field.EDITABLE);
    private EditField startFieldPos = new EditField("  ->", "", 50, Field.EDITABLE);
    private DateField dateField = new DateField("  ->", 0, 63L);
    private EditField endField = new EditField("To: ", "", 50, Field.EDITABLE);
    private EditField endFieldPos = new EditField("  ->", "", 50, Field.EDITABLE);
    private DateField dateToField = new DateField("  ->", 0, 63L);
    private EditField kmsField = new EditField("Distance: ", "", 50, Field.EDITABLE|BasicEditField.FILTER_REAL_NUMERIC);
    private EditField costField = new EditField("Cost: ", "", 50, Field.READONLY|Field.NON_FOCUSABLE);
    private EditField fuelField = new EditField("Fuel: ", "", 50, Field.READONLY|Field.NON_FOCUSABLE);
    private EditField speedField = new EditField("Speed M/A: ", "", 50, Field.READONLY|Field.NON_FOCUSABLE);
    private EditField vkmsField = new EditField("Veh Start Mileage: ", "", 50, Field.EDITABLE|BasicEditField.FILTER_REAL_NUMERIC);
    private EditField parentField = new EditField("Parent Trip: ", "", 50, Field.READONLY|Field.NON_FOCUSABLE);
    
    private CategoryData categories;
    private VehicleData vehicles;
    private LocationData locations;
    private TripData trips;
    
    private SaveListener saveListener;
    /**
     * Stays -1 until setUnits is called. Only the value 1 switches the screen to miles and mph,
     * and every other value shows the stored km figures unchanged.
     */
    private int units = -1;
    
    public TripDetailsWindow(SaveListener controller, 
    		CategoryData categories, VehicleData vehicles, 
    		LocationData locations, TripData trips)
    {
    	this.categories = categories;
    	this.vehicles = vehicles;
    	this.locations = locations;
    	this.trips = trips;
    	this.saveListener = controller;
    	
    	addAllFields();
    	
    	refillListData();
    }
    
    public void addAllFields() {
    	
    	// Clearing every field first lets this method be called again, as setData's default branch
    	// does, and still rebuild exactly the same 15-field layout in order instead of appending
    	// to it.
    	deleteRange(0, this.getFieldCount());

    	this.add(parentField);
    	this.add(categoryField);
    	this.add(typeField);
    	this.add(vehicleField);
    	this.add(startField);
    	this.add(startFieldPos);
    	this.add(dateField);
    	this.add(endField);
    	this.add(endFieldPos);
    	this.add(dateToField);
    	this.add(kmsField);
    	this.add(costField);
    	this.add(fuelField);
    	this.add(speedField);
    	this.add(vkmsField);
    }
    
    public void refillListData()
    {
    	// The choices are built in the same order as categories, so a selected index maps straight
    	// back through categories.get in getSelectedCategory. An empty CategoryData gives an empty
    	// choice list.
    	String[] choices = new String[categories.size()];
    	for (int i=0; i<categories.size(); i++)
    	{
    		Category nextCategory = categories.get(i);
    		choices[i] = nextCategory.getName();
 	    }
    	categoryField.setChoices(choices);
    }

    public void getData(Trip trip)
    {
    	// update the data with what the user has selected on the screen
    	Category cat = getSelectedCategory();
    	trip.setCategory(cat.getRecordNumber());
    	
    	String locName = startField.getText();
    	String locPos = startFieldPos.getText();
    	// The location is detached from its stored record (id -1) only when the typed name or
    	// position text differs from the trip. Untouched fields keep their linked location id.
    	if (!(locName.equals(trip.getLocationName())) ||
    		!(locPos.equals(trip.getPosition().toString()))) 
    	{
    		trip.setLocation(-1);
    		trip.setLocationName(locName);
    		trip.getPosition().setAsString(locPos);
    	}
    	
    	locName = endField.getText();
    	locPos = endFieldPos.getText();    	
    	if (!(locName.equals(trip.getToLocationName())) ||
        	!(locPos.equals(trip.getToPosition().toString()))) 
        {
        		trip.setToLocation(-1);
        		trip.setToLocationName(locName);
        		trip.getToPosition().setAsString(locPos);
        }
    	
    	// Float.parseFloat throws NumberFormatException on empty text, which reaches the caller.
    	// setData shows whole numbers, so a stored 12.6 km appears as a rounded value and that
    	// rounded value is what gets stored back here.
    	trip.setKms(Float.parseFloat(this.kmsField.getText()));
    	trip.setVehicleMileage(Float.parseFloat(this.vkmsField.getText()));
    	// setData shows miles when units is 1, so they are stored back in km
    	if (this.units == 1) {
    		trip.setKms((float)ConversionUtilities.convertMilesToKms(trip.getKms()));
    		trip.setVehicleMileage((float)ConversionUtilities.convertMilesToKms(trip.getVehicleMileage()));
    	}
    	
    	trip.setDateTime(dateField.getDate());
    	// setData takes the end date field off the screen for single-location trips
    	if (dateToField.getScreen() != null) {
    	    trip.setEndDateTime(dateToField.getDate());
    	}
    }

    public void setData(Trip trip)
    {
    	// A negative category id means no category, and the current selection is then left
    	// unchanged.
    	if (trip.getCategory() >= 0) {
    	    Category cat = this.categories.getById(trip.getCategory());
    	    categoryField.setSelectedIndex(this.categories.getIndexById(cat.getRecordNumber()));
    	}
    	
    	// Filling fields programmatically can mark them dirty. Clearing the flag here and again at
    	// the end stops MainScreen from treating loaded values as user edits when it decides
    	// whether to prompt on close.
    	categoryField.setDirty(false);
    	
    	// set our label type field
    	switch (trip.getSubType())
    	{
    		case Trip.ST_ARRIVAL:
    			typeField.setText("Arrival");
    			// The full layout holds 15 fields, so a count above 14 means the end fields are
    			// still present. This guard stops a second single-location trip in a row from
    			// deleting fields that are already gone.
    			if (getFieldCount() > 14) {
    				startField.setLabel("Location: ");
    				this.delete(endField);
    				this.delete(endFieldPos);
    				this.delete(dateToField);
    			}
    			break;
    		case Trip.ST_DEPARTURE:
    			typeField.setText("Departure");
    			if (getFieldCount() > 14) {
    				startField.setLabel("Location: ");
    				this.delete(endField);
    				this.delete(endFieldPos);
    				this.delete(dateToField);
    			}
    			break;
    		case Trip.ST_DROVE_BY:
    			typeField.setText("Drive By");
    			if (getFieldCount() > 14) {
    				startField.setLabel("Location: ");
    				this.delete(endField);
    				this.delete(endFieldPos);
    				this.delete(dateToField);
    			}
    			break;
    		default:
    			typeField.setText("Trip");    			
    			startField.setLabel("From: ");
    			dateToField.setDate(trip.getEndDateTime());
    			// Re-adds every field, which restores the end fields a previous single-location
    			// trip removed.
    			addAllFields();
    	}
    	
    	// look up vehicle record
    	Vehicle vehicle = vehicles.getById(trip.getVehicle());
    	vehicleField.setText(vehicle.getName());
    	
    	dateField.setDate(trip.getDateTime());
    	
    	startField.setText(Utilities.blankNullString(trip.getLocationName()));
    	startFieldPos.setText(trip.getPosition().toString());
    	endField.setText(Utilities.blankNullString(trip.getToLocationName()));
    	endFieldPos.setText(trip.getToPosition().toString());
    	
    	costField.setText(Utilities.formatCurrency(trip.getCost()));
    	
    	fuelField.setText(String.valueOf(Utilities.round(trip.getLitres(),2)));

        // Speeds are capped at 999 before conversion and again after it, so the "max/average" text
        // never exceeds three digits per value.
        float maxSpeed = trip.getMaxSpeed();
        if (maxSpeed > 999) maxSpeed = 999;
        float averageSpeed = trip.getAverageSpeed();
        if (averageSpeed > 999) averageSpeed = 999;
        if (this.units == 1) {
            maxSpeed = (float)ConversionUtilities.convertKphToMph(maxSpeed);
            if (maxSpeed > 999) maxSpeed = 999;
            averageSpeed = (float)ConversionUtilities.convertKphToMph(averageSpeed);
            if (averageSpeed > 999) averageSpeed = 999;
            speedField.setText(Utilities.roundToInt(maxSpeed) + "/" + Utilities.roundToInt(averageSpeed));
            vkmsField.setText(String.valueOf(Utilities.roundToInt(ConversionUtilities.convertKmsToMiles(trip.getVehicleMileage()))));    
            kmsField.setText(String.valueOf(Utilities.roundToInt(ConversionUtilities.convertKmsToMiles(trip.getKms()))));
        } else {
            speedField.setText(Utilities.roundToInt(maxSpeed) + "/" + Utilities.roundToInt(averageSpeed));
            vkmsField.setText(String.valueOf(Utilities.roundToInt(trip.getVehicleMileage())));    
            kmsField.setText(String.valueOf(Utilities.roundToInt(trip.getKms())));
        }
        
        // A parent id of zero or more is looked up and shown as its "from > to" location names. A
        // negative id leaves the field blank.
        if (trip.getParentTrip() >= 0) {
        	Trip parent = trips.getById(trip.getParentTrip());
        	parentField.setText(parent.getLocationName() + " > " + parent.getToLocationName());
        } else {
        	parentField.setText("");
        }
        
		// Once we set it it should not be dirty
        categoryField.setDirty(false);
        dateField.setDirty(false);
        dateToField.setDirty(false);
    }
    
    public Category getSelectedCategory()
    {
    	int i = categoryField.getSelectedIndex();
    	
    	// The index comes from categoryField, whose choices follow the CategoryData order set in
    	// refillListData.
    	return categories.get(i);
    }
    	
	public void save() throws IOException {
    	// Passes null, so no Trip object is handed to the listener from this screen.
    	saveListener.save(null);
	}

	public void setUnits() 
	{
		// Reads the units option from the OptionData singleton, where a value of 1 selects miles.
		units = OptionData.getInstance().getElementAsInt(OptionData.UNITS_OF_MEASURE);
	}
}
