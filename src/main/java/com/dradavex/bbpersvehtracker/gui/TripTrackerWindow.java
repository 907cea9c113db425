/*
 * Live dashboard shown while a trip is recorded: a message line sits above two side-by-side
 * columns of labels and values. setData(LocationListenerImpl) updates the stop-light image, the
 * position and the current speed from the GPS listener. setData(Trip) updates the trip totals,
 * start and end names, the vehicle mileage and the category. Distances and speeds are kept in km
 * and kph in fields, so either overload can redraw shared text such as the speed line, and they
 * are converted for display only when units is 1. Closing saves through the SaveListener and skips
 * the standard save prompt.
 */
package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.bbpersvehtracker.bo.Category;
import com.dradavex.bbpersvehtracker.bo.CategoryData;
import com.dradavex.bbpersvehtracker.bo.Trip;
import com.dradavex.bbpersvehtracker.util.LocationListenerImpl;
import com.dradavex.ui.SaveListener;
import com.dradavex.util.ConversionUtilities;
import com.dradavex.util.Utilities;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.EncodedImage;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.component.BitmapField;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.ObjectChoiceField;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.MainScreen;
import net.rim.device.api.ui.container.VerticalFieldManager;

/**
 * 
 * Main screen that displays lots of data when recording a trip; and allows a
 * user to modify some of that data as a trip is in progress.
 * 
  */
public class TripTrackerWindow extends MainScreen
{
    private LabelField vehicleLabelField = new LabelField("Vehicle: ");
    private LabelField connectedLabelField = new LabelField("Tracking: ");
    private LabelField positionLabelField = new LabelField("Position: ");
    private LabelField speedLabelField = new LabelField("Speed C/A/M: ");
    private LabelField categoryLabelField = new LabelField("Category: ");
    private LabelField vkmsLabelField = new LabelField("Veh Mileage: ");
    private LabelField locationLabelField = new LabelField("Curr Location: ");
    private LabelField kmsLabelField = new LabelField("Travelled Dist: ");
    private LabelField costLabelField = new LabelField("Trip Cost: ");
    private LabelField startLabelField = new LabelField("Start Location: ");
    private LabelField endLabelField = new LabelField("End Location: ");
    
    private EditField vehicleField = new EditField("", "", 50, Field.READONLY|Field.NON_FOCUSABLE);
    private BitmapField stopLightField;
    private EditField positionField = new EditField("", "", 50, Field.READONLY|Field.NON_FOCUSABLE);
    private EditField speedField = new EditField("", "", 50, Field.READONLY|Field.NON_FOCUSABLE);
    /**
     * Its choices come from refillListData in CategoryData order, which getCategory relies on to
     * map the selection back.
     */
    private ObjectChoiceField categoryField = new ObjectChoiceField();
    private EditField locationField = new EditField("", "", 50, Field.EDITABLE);
    private EditField vkmsField = new EditField("", "", 50, Field.READONLY|Field.NON_FOCUSABLE);
    private EditField kmsField = new EditField("", "", 50, Field.READONLY|Field.NON_FOCUSABLE);
    private EditField costField = new EditField("","",50, Field.READONLY|Field.NON_FOCUSABLE);
    private EditField startField = new EditField("","",50, Field.READONLY|Field.NON_FOCUSABLE);
    private EditField endField = new EditField("","",50, Field.READONLY|Field.NON_FOCUSABLE);
    private EditField messageField = new EditField("", "", 100, Field.READONLY|Field.NON_FOCUSABLE);
    
    /**
     * The stop-light states: off when not connected, red when connected without a valid fix,
     * yellow with a valid fix but not tracking, and green while tracking. The GPX variants are
     * used when the gpx flag is set.
     */
    private EncodedImage red;
    private EncodedImage yellow;
    private EncodedImage green;
    private EncodedImage off;
    private EncodedImage redGPX;
    private EncodedImage yellowGPX;
    private EncodedImage greenGPX;

    private boolean tracking;
    private boolean gpx;
    /**
     * Raw km values, kept unconverted so that switching units only changes how they are displayed.
     */
    private float kms;
    private float vehicleKms;
    /**
     * The last clamped current, average and max speeds in kph. Each setData overload supplies only
     * the speeds it knows and reuses the rest from here.
     */
    private float speed;
    private float aspeed;
    private float mspeed;
    
    private CategoryData categories;
    
    private SaveListener saveListener;

    /**
     * Defaults to 0, which means km, until setUnits passes 1 for miles.
     */
    private int units;
    
    public TripTrackerWindow(CategoryData categories, SaveListener saveListener)
    {
        this.categories = categories;
        this.saveListener = saveListener;
        
        red = Utilities.readImage("/images/stopLightRed.gif");
        yellow = Utilities.readImage("/images/stopLightYellow.gif");
        green = Utilities.readImage("/images/stopLightGreen.gif");
        off = Utilities.readImage("/images/stopLightOff.gif");
        redGPX = Utilities.readImage("/images/stopLightRed-GPX.gif");
        yellowGPX = Utilities.readImage("/images/stopLightYellow-GPX.gif");
        greenGPX = Utilities.readImage("/images/stopLightGreen-GPX.gif");
        
        // A 1x1 placeholder bitmap is needed by the constructor and is replaced at once by the off
        // image.
        stopLightField = new BitmapField(new Bitmap(1,1),Field.NON_FOCUSABLE);
        stopLightField.setImage(off);
        
        // Rows line up only because both columns are filled in the same order, so the label and
        // value lists must be reordered together. The "Tracking" label pairs with the stop light.
        VerticalFieldManager labelColumn = new VerticalFieldManager();
        labelColumn.add(vehicleLabelField);
        labelColumn.add(connectedLabelField);
        labelColumn.add(positionLabelField);
        labelColumn.add(speedLabelField);
        labelColumn.add(categoryLabelField);
        labelColumn.add(locationLabelField);
        labelColumn.add(vkmsLabelField);
        labelColumn.add(kmsLabelField);
        labelColumn.add(costLabelField);
        labelColumn.add(startLabelField);
        labelColumn.add(endLabelField);
        
        VerticalFieldManager valueColumn = new VerticalFieldManager();
        valueColumn.add(vehicleField);
        valueColumn.add(stopLightField);
        valueColumn.add(positionField);
        valueColumn.add(speedField);
        valueColumn.add(categoryField);
        valueColumn.add(locationField);
        valueColumn.add(vkmsField);
        valueColumn.add(kmsField);
        valueColumn.add(costField);
        valueColumn.add(startField);
        valueColumn.add(endField);
        
        HorizontalFieldManager columns = new HorizontalFieldManager();
        columns.add(labelColumn);
        columns.add(valueColumn);

        this.add(messageField);
        this.add(columns);
        
        refillListData();
    }
    
    public void setVehicleName(String theVehicle) {
    	vehicleField.setText(theVehicle);  	
    }
    
    public void refillListData()
    {
    	String[] choices = new String[categories.size()];
    	for (int i = 0; i < categories.size(); i++)
    	{
    		Category nextCategory = categories.get(i);
    		choices[i] = nextCategory.getName();
    	}
    	// this is a list of all the category names
    	categoryField.setChoices(choices);
    	// preselect the second category
    	categoryField.setSelectedIndex(1);
    }
    
    public void setData(LocationListenerImpl loc)
    {
    	// With a valid fix the light is green or yellow, depending on whether tracking is on.
    	// Without one it is red if the listener is connected and off otherwise.
    	if (loc.isValid())
    	{
    		if (this.isTracking()) {
        		stopLightField.setImage(gpx?greenGPX:green);
    		} else {
    		    stopLightField.setImage(gpx?yellowGPX:yellow);    			    		    			
    		}
    		// Longitude is shown first, then latitude, each rounded to 4 decimals.
    		positionField.setText(String.valueOf(Utilities.round(loc.getCurrentLongitude(),4)) + "," + String.valueOf(Utilities.round(loc.getCurrentLatitude(),4)));
    		// Only the current speed comes from GPS here. The average and max speeds are the last
    		// values given by setData(Trip).
    		setSpeed(loc.getCurrentSpeedInKph(), this.aspeed, this.mspeed);
    	}
    	else
    	{
    		if (loc.isConnected()) {
        		stopLightField.setImage(gpx?redGPX:red);
    		} else {
        		stopLightField.setImage(off);
    		}
    	}
    }
    
    public void setSpeed(float currentSpeed, float averageSpeed, float maxSpeed) {
        // Values are clamped before being stored so the kept kph figures stay at most 999. After
        // mph conversion they are clamped again, so a 1200 kph reading is stored as 999 and shown
        // as its mph equivalent.
        if (currentSpeed > 999) currentSpeed = 999;
        if (averageSpeed > 999) averageSpeed = 999;
        if (maxSpeed > 999) maxSpeed = 999;
    	this.speed = currentSpeed;
    	this.aspeed = averageSpeed;
    	this.mspeed = maxSpeed;
        if (this.units == 1) {
            currentSpeed = (float)ConversionUtilities.convertKphToMph(currentSpeed);
            averageSpeed = (float)ConversionUtilities.convertKphToMph(averageSpeed);
            maxSpeed = (float)ConversionUtilities.convertKphToMph(maxSpeed);
            if (currentSpeed > 999) currentSpeed = 999;
            if (averageSpeed > 999) averageSpeed = 999;
            if (maxSpeed > 999) maxSpeed = 999;
        }
		speedField.setText(Utilities.roundToInt(currentSpeed) + "/" + Utilities.roundToInt(averageSpeed) + "/" + Utilities.roundToInt(maxSpeed));    	
    }
    
    public void setUnits(int units)
    {
    	this.units = units;
    }

    public void setData(Trip trip)
    {
    	costField.setText(Utilities.formatCurrency(trip.getCost()));
    	startField.setText(Utilities.blankNullString(trip.getLocationName()));
    	endField.setText(Utilities.blankNullString(trip.getToLocationName()));
    	// Reuses the last GPS current speed and takes the average and max speeds from the trip.
    	setSpeed(this.speed, trip.getAverageSpeed(), trip.getMaxSpeed());
    	this.setKms(trip.getKms());
    	// Odometer equals the trip's start mileage plus the distance travelled, for example 10000
    	// + 25.5 = 10025.5.
    	float vkms = trip.getVehicleMileage() + trip.getKms();
    	// only move the displayed vehicle mileage forward
    	if (vehicleKms < vkms) {
    	    setVehicleKms(vkms);
    	}
    	// need to lookup the name of the category based on the id in the trip
    	if (trip.getCategory() >= 0) {
    	    Category cat = this.categories.getById(trip.getCategory());
    	    categoryField.setSelectedIndex(this.categories.getIndexById(cat.getRecordNumber()));
    	}
    }
    
    public void setTracking(boolean tracking)
    {
    	this.tracking = tracking;
    }
    
    public boolean isTracking()
    {
    	return this.tracking;
    }
    
    public void setGPX(boolean gpx)
    {
    	this.gpx = gpx;
    }
    
    public boolean isGPX() 
    {
    	return this.gpx;
    }
    
    public String getCurrentLocation()
    {
    	return locationField.getText();
    }
    
    /**
     * Lets the caller lock the location text, for example while it is set from elsewhere.
     */
    public void setCurrentLocation(String location, boolean editable)
    {
    	locationField.setText(location);
    	locationField.setEditable(editable);
    }
    
    public void setMessage(String msg) 
    {
    	this.messageField.setText(msg);
    }
    
    /**
     * Also resets the stop light and position, which clearTripData keeps. Neither method changes
     * the stored kms or speeds, nor the vehicle mileage, category or location.
     */
    public void clearData()
    {
    	stopLightField.setImage(off);
    	positionField.setText( "0.0000,0.0000" );
    	speedField.setText( "0/0/0" );
       	kmsField.setText( "" );
       	costField.setText( "0.00" );
       	startField.setText( "" );
       	endField.setText( "" );
    }
    
    public void clearTripData()
    {
       	speedField.setText( "0/0/0" );
       	kmsField.setText( "" );
       	costField.setText( "0.00" );
       	startField.setText( "" );
       	endField.setText( "" );    	
    }

    public float getVehicleKms() 
    {
    	return this.vehicleKms;
    }
    /**
     * Stores km and shows one decimal, in miles when units is 1, so 10025.54 km displays as
     * "10025.5".
     */
    public void setVehicleKms(float kms) 
    {
    	this.vehicleKms = kms;
        if (this.units == 1) {
    		vkmsField.setText(String.valueOf(Utilities.round(ConversionUtilities.convertKmsToMiles(kms), 1)));
        } else {
    		vkmsField.setText(String.valueOf(Utilities.round(kms, 1))); 
        }
    }

    public float getKms() 
    {
    	return this.kms;
    }
    /**
     * Keeps the raw km and displays a one-decimal value, so 12.34 km shows "12.3" in km mode.
     */
    public void setKms(float kms) 
    {
    	this.kms = kms;
    	double value = kms;
        if (this.units == 1) {
        	value = ConversionUtilities.convertKmsToMiles(kms);
        }
    	value = Utilities.round(value, 1);
    	this.kmsField.setText(String.valueOf(value));
    }
    
    public Category getCategory() {
    	return this.categories.get(this.categoryField.getSelectedIndex());
    }
    
    /**
     * Returning true lets the screen close without the save dialog. onClose saves anyway.
     */
    protected boolean onSavePrompt()
    {
        // close without prompting to save
        return true;
    }
    
    public boolean onClose()
    {
    	// Saves before the screen closes, passing null rather than a Trip, then lets MainScreen
    	// finish closing.
    	saveListener.save(null);
    	return super.onClose();
    }
}
