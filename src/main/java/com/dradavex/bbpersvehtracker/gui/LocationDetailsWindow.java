package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.bbpersvehtracker.bo.Location;
import com.dradavex.bbpersvehtracker.bo.SizeData;
import com.dradavex.bbpersvehtracker.util.LocationListenerImpl;
import com.dradavex.ui.SaveListener;

import java.io.IOException;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.component.CheckboxField;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.ObjectChoiceField;
import net.rim.device.api.ui.container.MainScreen;

/**
 * This class extends the MainScreen class.
 * 
 */
public class LocationDetailsWindow extends MainScreen {
	private EditField nameField = new EditField("Name: ", "", 50,
			Field.EDITABLE);
	private ObjectChoiceField sizeField;
	private EditField longitudeField = new EditField("Longitude: ", "", 50,
			Field.EDITABLE|BasicEditField.FILTER_REAL_NUMERIC);
	private EditField latitudeField = new EditField("Latitude: ", "", 50,
			Field.EDITABLE|BasicEditField.FILTER_REAL_NUMERIC);
	private CheckboxField chArrived = new CheckboxField("Record Arrived: ",
			true, Field.EDITABLE);
	private CheckboxField chDeparted = new CheckboxField("Record Departed: ",
			true, Field.EDITABLE);
	private CheckboxField chDroveBy = new CheckboxField("Record Drove By: ",
			true, Field.EDITABLE);

	private SaveListener controller;

	private SizeData sizes;

	/**
	 * location currently being edited 
	 * if it is a new location, then currentLocation will be null
	 */
	private Location currentLocation;

	/**
	 * Gui for adding information about a new location.
	 */
	public LocationDetailsWindow(SaveListener controller, SizeData sizes) {
		this.controller = controller;
		this.sizes = sizes;

		// The size choices follow the order of sizes.toArray(). getData maps the selected index
		// back through sizes.get, so both must use the same order.
		sizeField = new ObjectChoiceField("Size: ", sizes.toArray());

		add(nameField);
		add(sizeField);
		add(longitudeField);
		add(latitudeField);
		add(chArrived);
		add(chDeparted);
		add(chDroveBy);

	}

	/**
	 * prepares the display for a new entry (as opposed to editing an existing entry)
	 * sets the default position to be that determined from current GPS (if available)
	 * @param locationListener
	 */
	public void clearData(LocationListenerImpl locationListener) {
		nameField.setText("");
		sizeField.setSelectedIndex(0);
		longitudeField.setText("");
		latitudeField.setText("");
		// All three record boxes start checked for a new entry.
		chArrived.setChecked(true);
		chDeparted.setChecked(true);
		chDroveBy.setChecked(true);

		// Only a valid fix fills the coordinates. Otherwise both fields stay empty.
		if (locationListener != null && locationListener.isValid()) {
			longitudeField.setText(String
					.valueOf(locationListener.getCurrentLongitude()));
			latitudeField.setText(String
					.valueOf(locationListener.getCurrentLatitude()));
		}

		// Null marks this form as a new entry. save hands this value to the controller.
		currentLocation = null;
	}
	
	/**
	 * Sets the position fields to be the current GPS coordinates (if available)
	 * @param locationListener
	 */
	public void setPosition(LocationListenerImpl locationListener) {
		if (locationListener != null && locationListener.isValid()) {
			setPosition(locationListener.getCurrentLongitude(),
					locationListener.getCurrentLatitude());
		}
	}
	
	/**
	 * sets the longitude and latitude fields
	 * @param longitude
	 * @param latitude
	 */
	public void setPosition(double longitude, double latitude) {
		longitudeField.setText(String.valueOf(longitude));
		latitudeField.setText(String.valueOf(latitude));
		// Only the longitude field is flagged dirty after the position is set.
		longitudeField.setDirty(true);
	}

	/**
	 * copies the data passed in via location into the fields currently displayed in the edit form
	 * @param location
	 */
	public void setData(Location location) {
		nameField.setText(location.getName());
		sizeField.setSelectedIndex(sizes.getIndexById(location.getSize().getRecordNumber()));
		
		longitudeField.setText(String.valueOf(location
				.getPosition().getLongitude()));
		latitudeField.setText(String.valueOf(location
				.getPosition().getLatitude()));
		sizeField.setDirty(false);

		// All boxes are cleared first, so only the bits present in the flags end up checked. For
		// example, flags holding only FL_WRITE_ARRIVED leave Departed and Drove By unchecked.
		chArrived.setChecked(false);
		chDeparted.setChecked(false);
		chDroveBy.setChecked(false);
		if ((location.getFlags() & Location.FL_WRITE_ARRIVED) > 0) {
			chArrived.setChecked(true);
		}
		if ((location.getFlags() & Location.FL_WRITE_DEPARTED) > 0) {
			chDeparted.setChecked(true);
		}
		if ((location.getFlags() & Location.FL_WRITE_DRIVE_BY) > 0) {
			chDroveBy.setChecked(true);
		}
		
		// The edited object is kept so that save passes the same instance back to the controller.
		currentLocation = location;
	}

	/**
	 * gets data entered into the UI fields and copies them into the location passed in
	 * @param location
	 */
	public void getData(Location location) {
		// The values are written into the caller's object, not into a new one.
		location.setName(nameField.getText());
		location.setSize(sizes.get(sizeField.getSelectedIndex()));
		
		// Double.parseDouble throws NumberFormatException on empty or non-numeric text. By that
		// point the name and size have already been set.
		location.getPosition().setLongitude(
				Double.parseDouble(longitudeField.getText()));
		location.getPosition().setLatitude(
				Double.parseDouble(latitudeField.getText()));

		// The flags are summed. This equals a bitwise OR only while each constant is a distinct
		// bit, which is what the mask tests in setData read back.
		int flags = 0;
		if (chArrived.getChecked()) {
			flags += Location.FL_WRITE_ARRIVED;
		}
		if (chDeparted.getChecked()) {
			flags += Location.FL_WRITE_DEPARTED;
		}
		if (chDroveBy.getChecked()) {
			flags += Location.FL_WRITE_DRIVE_BY;
		}
		location.setFlags(flags);
	}

	public void save() throws IOException {
		// currentLocation is null after clearData and is the edited object after setData.
		controller.save(currentLocation);
	}
}
