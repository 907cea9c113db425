/*
 * Edits a vehicle's name, year, make and model. setData fills the fields and remembers the
 * vehicle, while clearData blanks them and forgets it. getData copies the fields into a given
 * Vehicle, and save hands the remembered vehicle, or null after clearData, to the SaveListener.
 */
package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.bbpersvehtracker.bo.Vehicle;
import com.dradavex.ui.SaveListener;

import java.io.IOException;

import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.NumericChoiceField;
import net.rim.device.api.ui.container.MainScreen;

/**
 * 
 * Window to display and edit the details of a vehicle.
 * 
 * 
 */
public class VehicleDetailsWindow extends MainScreen
{
    private EditField nameField = new EditField("Name: ", "", 50 ,EditField.EDITABLE);
    /**
     * Offers years 1950 to 2100 in steps of 1. The initial index 50 selects 2000, the same default
     * clearData restores.
     */
    private NumericChoiceField yearField = new NumericChoiceField("Year: ", 1950, 2100, 1, 50);
    private EditField makeField = new EditField("Make: ", "", 50, EditField.EDITABLE);
    private EditField modelField = new EditField("Model: ", "", 50, EditField.EDITABLE);
    
    private SaveListener controller;
    private Vehicle currentVehicle;
    
    public VehicleDetailsWindow(SaveListener controller)
    {
        this.controller = controller;
        this.add(nameField);
        this.add(yearField);
        this.add(makeField);
        this.add(modelField);
    }
    
    public void clearData()
    {
        nameField.setText("");
        yearField.setSelectedValue(2000);
        makeField.setText("");
        modelField.setText("");
        currentVehicle = null;
    }

    /**
     * Keeps vehicle so save hands the same object to the listener.
     */
    public void setData(Vehicle vehicle)
    {
        nameField.setText(vehicle.getName());
        yearField.setSelectedValue(vehicle.getYear());
        makeField.setText(vehicle.getMake());
        modelField.setText(vehicle.getModel());
        currentVehicle = vehicle;
    }

    public void getData(Vehicle vehicle)
    {
    	vehicle.setName(nameField.getText());
    	vehicle.setYear(yearField.getSelectedValue());
    	vehicle.setMake(makeField.getText());
    	vehicle.setModel(modelField.getText());
    }
    
    public void save() throws IOException
    {
    	// Passes null when the screen was last cleared rather than loaded with a vehicle.
    	controller.save(currentVehicle);
    }
}
