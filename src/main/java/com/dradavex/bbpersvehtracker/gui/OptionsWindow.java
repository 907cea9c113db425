/*
 * Settings screen with two side-by-side lists of categories and expense types, a free-text
 * new-entry field, and fields for units, backlight, drive-by timeout, log entry size and GPS
 * update time. A caller loads it with clearEntries, addCategory, addExpenseType and setData, then
 * reads the edited values back through the getters. The integer getters parse the field text at
 * read time, so bad input surfaces only when a getter is called. save forwards to the save
 * listener with no object attached.
 */
package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.bbpersvehtracker.bo.Category;
import com.dradavex.bbpersvehtracker.bo.ExpenseType;
import com.dradavex.ui.SaveListener;
import com.dradavex.ui.TextListField;

import java.io.IOException;

import net.rim.device.api.system.Display;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.component.CheckboxField;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.ObjectChoiceField;
import net.rim.device.api.ui.component.SeparatorField;
import net.rim.device.api.ui.container.HorizontalFieldManager;
import net.rim.device.api.ui.container.MainScreen;

/**
 * This class extends the MainScreen class.
 * 
 */
public class OptionsWindow extends MainScreen {
	private TextListField categories = new TextListField();
	private TextListField expenseTypes = new TextListField();
	private LabelField categoriesLabelField = new LabelField("Categories: ");
	private LabelField expenseTypesLabelField = new LabelField("Exp Types: ");
	/**
	 * The selected index is the units value itself: 0 means litres and kilometres, 1 means US
	 * gallons and miles, and setData and getUnitsOfMeasure pass that index through unchanged.
	 */
	private ObjectChoiceField unitsField = new ObjectChoiceField("Units: ",
			new String[] {"Litres/Kms", "US Gallons/Miles"});
	private CheckboxField backlightField = new CheckboxField(" Backlight Always On",
			false);

	private SaveListener controller;

	private String[] fileLocations;

	/*
	 * drive by timeout
	 */
	private EditField driveByField = new EditField("Drive By Timeout (ms): ",
			"", 5, Field.EDITABLE|BasicEditField.FILTER_REAL_NUMERIC);

	/*
	 * num of log entries that fit on the window
	 */
	private EditField logWindowEntries = new EditField("Log Entry Size: ", "",
			4, Field.EDITABLE|BasicEditField.FILTER_REAL_NUMERIC);
	
	private EditField nameField = new EditField("New Entry: ", "", 50,
			Field.EDITABLE);
	
	/*
	 * gps update time
	 */
	private EditField gpsTimeField = new EditField("GPS Update Time (ms): ", "",
			5, Field.EDITABLE|BasicEditField.FILTER_REAL_NUMERIC);
	/**
	 * Gui for editing the application options.
	 */
	public OptionsWindow(SaveListener controller) {
		this.controller = controller;
		
		// make these smaller
		categories.setPreferredWidth((Display.getWidth() / 2) - 2);

		// Like the categories list, this takes half the display width minus 2 pixels; on a
		// 320-pixel display each list asks for 158 pixels.
		expenseTypes.setPreferredWidth((Display.getWidth() / 2) - 2);

		// Each label shares a horizontal row with its list so the two sit side by side rather than
		// stacked.
		HorizontalFieldManager hmgr1 = new HorizontalFieldManager();
		HorizontalFieldManager hmgr2 = new HorizontalFieldManager();
		hmgr1.add(categoriesLabelField);
		hmgr1.add(categories);
		hmgr2.add(expenseTypesLabelField);
		hmgr2.add(expenseTypes);
		add(hmgr1);

		add(new SeparatorField());
		add(hmgr2);
		add(new SeparatorField());
		add(nameField);
		add(new SeparatorField());
		add(new SeparatorField());

		add(backlightField);
		add(unitsField);
		add(driveByField);
		add(logWindowEntries);
		add(gpsTimeField);

	}

	/**
	 * removes all entries from the category and expense type lists
	 * 
	 */
	public void clearEntries() {
		categories.removeAll();
		expenseTypes.removeAll();
	}

	public void addCategory(Category category) {
		// create element
		category.getName();
		// Category is passed as a NamedElement, so the same row class serves both lists.
		NamedElementElement categoryElement = new NamedElementElement(category);

		// add to list
		categories.add(categoryElement);
	}

	/**
	 * gets the currently selected category
	 * 
	 * @return the selected category
	 */
	public Category getSelectedCategory() {
		NamedElementElement categoryElement = (NamedElementElement) categories
				.getSelected();
		// The cast holds only because addCategory is the sole way rows enter this list.
		return (Category) categoryElement.getNamedElement();
	}

	/**
	 * add the expense type to the textlistfield
	 * 
	 * @param expenseType
	 */
	public void addExpenseType(ExpenseType expenseType) {
		// create element
		expenseType.getName();
		NamedElementElement expenseTypeElement = new NamedElementElement(expenseType);

		// add to list
		expenseTypes.add(expenseTypeElement);
	}

	/**
	 * gets the currently selected expense type
	 * 
	 * @return the selected expense type
	 */
	public ExpenseType getSelectedExpenseType() {
		NamedElementElement expenseTypeElement = (NamedElementElement) expenseTypes
				.getSelected();
		// The cast holds only because addExpenseType is the sole way rows enter this list.
		return (ExpenseType) expenseTypeElement.getNamedElement();
	}

	/**
	 * gets the new entry 
	 */
	public String getNewEntry() {
		return nameField.getText();
	}
	
	/**
	 * sets the new entry field
	 */
	public void setNewEntry(String newEntry) {
		nameField.setText(newEntry);
	}
	

	public void save() throws IOException {
		// Passes null because this screen edits settings, not a single record.
		controller.save(null);
	}

	public void setData(int unitsofmeasure, boolean backLight, int driveBy,
			int logWindowEntries, int gpsTime) {
		nameField.setText("");
		// A negative units value keeps whatever choice is already selected instead of setting an
		// invalid index.
		if (unitsofmeasure >= 0) {
			unitsField.setSelectedIndex(unitsofmeasure);			
		}
		// The dirty flags are cleared after loading, so only the user's later edits mark the
		// choice and checkbox as changed.
		unitsField.setDirty(false);
		backlightField.setChecked(backLight);
		backlightField.setDirty(false);
		driveByField.setText(String.valueOf(driveBy));
		gpsTimeField.setText(String.valueOf(gpsTime));
		
		// The parameter hides the field of the same name, so this. is needed to reach the field.
		this.logWindowEntries.setText(String.valueOf(logWindowEntries));
	}

	public int getUnitsOfMeasure() {
		return unitsField.getSelectedIndex();
	}

	public boolean getBacklight() {
		return backlightField.getChecked();
	}

	public int getDriveBy() {
		// parseInt throws NumberFormatException on an empty field or on text that is not a plain
		// integer, such as "1.5".
		return Integer.parseInt(driveByField.getText());
	}

	public int getGpsTime() {
		return Integer.parseInt(gpsTimeField.getText());
	}

	public int getLogEntrySize() {
		return Integer.parseInt(logWindowEntries.getText());
	}

}
