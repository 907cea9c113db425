/*
 * Edits one gas, oil, maintenance or custom-type expense and moves its values between an expense
 * object and the form fields. clearData prepares the form for a new expense from a trip, vehicle,
 * location or raw position and mileage, while setData(Expense) loads an existing one; both set the
 * vehicle and location that getData later copies back. Values are shown in litres and kilometres
 * or in US gallons and miles according to the stored units option, and getData converts back using
 * the measure chosen on the form. The cost per unit is recomputed whenever the amount field loses
 * focus.
 */
package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.bbpersvehtracker.bo.Category;
import com.dradavex.bbpersvehtracker.bo.CategoryData;
import com.dradavex.bbpersvehtracker.bo.Expense;
import com.dradavex.bbpersvehtracker.bo.ExpenseType;
import com.dradavex.bbpersvehtracker.bo.ExpenseTypeData;
import com.dradavex.bbpersvehtracker.bo.Location;
import com.dradavex.bbpersvehtracker.bo.LocationData;
import com.dradavex.bbpersvehtracker.bo.OptionData;
import com.dradavex.bbpersvehtracker.bo.Position;
import com.dradavex.bbpersvehtracker.bo.Trip;
import com.dradavex.bbpersvehtracker.bo.TripData;
import com.dradavex.bbpersvehtracker.bo.Vehicle;
import com.dradavex.bbpersvehtracker.bo.VehicleData;
import com.dradavex.ui.SaveListener;
import com.dradavex.util.ConversionUtilities;
import com.dradavex.util.Utilities;

import java.io.IOException;
import java.util.Calendar;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.FocusChangeListener;
import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.component.DateField;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.ObjectChoiceField;
import net.rim.device.api.ui.container.MainScreen;

public class ExpenseDetailsWindow extends MainScreen implements FocusChangeListener {
    private SaveListener    controller;
    private ObjectChoiceField  typeField       = new ObjectChoiceField("Type: ", new String[0]);
    private ObjectChoiceField  categoryField   = new ObjectChoiceField("Category: ", new String[0]);
    private DateField       dateField       = new DateField("When: ", 0L, 63L);
    private EditField       vehicleField    = new EditField("Vehicle: ", "", 50, Field.READONLY|Field.NON_FOCUSABLE);
    private EditField       locationField   = new EditField("Where: ", "", 50, Field.READONLY);
    private EditField       locationFieldPos= new EditField("  ->", "", 50, Field.EDITABLE);
    private EditField       totalField      = new EditField("Total: $", "", 10, Field.EDITABLE|BasicEditField.FILTER_REAL_NUMERIC);
    private EditField       vkmsField       = new EditField("Veh Mileage: ", "", 10, Field.EDITABLE|BasicEditField.FILTER_REAL_NUMERIC);
    private EditField       amountField     = new EditField("Amount: ", "", 10, Field.EDITABLE|BasicEditField.FILTER_REAL_NUMERIC);
    /**
     * Index 0 is litres and 1 is US gallons; setData and getData test for index 1 to decide
     * whether to convert.
     */
    private ObjectChoiceField  unitsField      = new ObjectChoiceField("Measure: ", new String[] {"Litres", "US Gallons"} );
    private EditField       costPerField    = new EditField("Cost Per: $", "", 10, Field.EDITABLE|BasicEditField.FILTER_REAL_NUMERIC);
    private EditField       commentsField   = new EditField("Comments: ", "", 50, Field.EDITABLE);
    private EditField       parentField     = new EditField("Parent Trip: ", "", 50, Field.READONLY|Field.NON_FOCUSABLE);
    private CategoryData    categories;
    private ExpenseTypeData expenseTypes;
    private VehicleData     vehicles;
    private LocationData    locations;
    private Vehicle         vehicle;
    private Location        location;
    private Expense         currentExpense;
    private TripData        trips;
    /**
     * Copy of the units option; stays -1 until setUnits runs, and is 0 or the option value after
     * that.
     */
    private int             units       = -1;

    public ExpenseDetailsWindow(SaveListener controller, ExpenseTypeData expenseTypes,
            VehicleData vehicles, LocationData locations,
            CategoryData categories, TripData trips) {
        this.controller   = controller;
        this.expenseTypes = expenseTypes;
        this.vehicles     = vehicles;
        this.locations    = locations;
        this.categories   = categories;
        this.trips        = trips;

        add(parentField);
        add(typeField);
        add(categoryField);
        add(dateField);
        add(vehicleField);
        add(locationField);
        add(locationFieldPos);
        add(totalField);
        add(vkmsField);
        add(amountField);
        add(unitsField);
        add(costPerField);
        add(commentsField);

        // Only the amount field is watched, so the cost per unit is recomputed when leaving it and
        // not when the total changes.
        amountField.setFocusListener(this);
        refillListData();
    }

    /**
     * Clear the details and set up for a new expense.
     *
     * @param trip
     * @param vehicle
     * @param location
     * @param position
     * @param vehicleKms
     */
    public void clearData(Trip trip, Vehicle vehicle, Location location, Position position, float vehicleKms) {
        // The date starts as now; vehicle must be non-null because its name is read below.
        dateField.setDate(Calendar.getInstance().getTime());
        amountField.setText("");
        costPerField.setText("");
        amountField.setText("");
        totalField.setText("");
        commentsField.setText("");
        this.vehicle = vehicle;
        this.location = location;

        // A known location fixes both name and position as read-only; without one the user types a
        // name, and the position starts from the given fix or from 0.0, 0.0.
        if (location != null) {
            locationField.setText(location.getName());
            locationFieldPos.setText(location.getPosition().toString());
            locationField.setEditable(false);
            locationFieldPos.setEditable(false);
        } else {
            locationField.setText("");
            locationField.setEditable(true);
            if (position != null) locationFieldPos.setText(position.toString());
            else                  locationFieldPos.setText("0.0, 0.0");
            locationFieldPos.setEditable(true);
        }
        vehicleField.setText(vehicle.getName());
        // Mileage is shown as given, without unit conversion, even when the units option selects
        // US gallons.
        vkmsField.setText(String.valueOf(Utilities.round(vehicleKms, 1)));

        // Cleared before setData(trip, false) so the trip's record number is not written into an
        // expense that was being edited earlier.
        currentExpense = null;
        setData(trip, false);

        setUnits();
    }

    /**
     * Reads the units option; a negative value falls back to 0 (litres) and leaves the measure
     * choice unchanged. The choice is marked clean so this automatic selection does not count as a
     * user edit.
     */
    private void setUnits() {
        units = OptionData.getInstance().getElementAsInt(OptionData.UNITS_OF_MEASURE);
        if (units >= 0) unitsField.setSelectedIndex(units);
        else            units = 0;
        unitsField.setDirty(false);
    }

    public void refillListData() {
        // Choice positions matter: setData and getData translate between them by an offset of 3.
        // With two expense types the array has five entries and the second type sits at index 4.
        String[] choices = new String[expenseTypes.size() + 3];
        choices[0] = "Gas";
        choices[1] = "Oil";
        choices[2] = "Maintenance";

        for (int i = 0; i < expenseTypes.size(); i++) {
            choices[i+3] = expenseTypes.get(i).getName();
        }
        typeField.setChoices(choices);

        // Category choices follow the order of categories, so a selected index maps straight back
        // through categories.get in getData.
        choices = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            choices[i] = categories.get(i).getName();
        }
        categoryField.setChoices(choices);
    }

    /**
     * Set the expense to edit.
     * @param expense
     */
    public void setData(Expense expense) {
        // Set first so that the later setData(parent, false) writes the parent trip back into this
        // same expense.
        currentExpense = expense;
        setUnits();

        int index = 0;
        // The three built-in subtypes map to choices 0 to 2; a subtype below ST_OTHER_EXPENSE that
        // matches no case leaves index 0. Other expenses are found by their type's position in
        // expenseTypes plus 3.
        if (expense.getSubType() < Expense.ST_OTHER_EXPENSE) {
            // Gas, oil, and maintenance
            switch (expense.getSubType()) {
            case Expense.ST_GAS_PURCHASE: index = 0; break;
            case Expense.ST_OIL_CHANGE: index = 1; break;
            case Expense.ST_MAINT_EXPENSE: index = 2; break;
            }
        } else {
            ExpenseType et = expenseTypes.getById(expense.getExpenseType());
            index = 3 + expenseTypes.getIndexById(et.getRecordNumber());
        }
        typeField.setSelectedIndex(index);

        // A negative category leaves the previous category selection in place.
        if (expense.getCategory() >= 0) {
            Category cat = categories.getById(expense.getCategory());
            index = categories.getIndexById(cat.getRecordNumber());
            categoryField.setSelectedIndex(index);
        }

        dateField.setDate(expense.getDateTimeAsCalendar().getTime());

        vehicle = vehicles.getById(expense.getVehicle());
        vehicleField.setText(vehicle.getName());

        // A negative location id means a free-text location, so name and position come from the
        // expense and stay editable.
        if (expense.getLocation() < 0) {
            location = null;
            locationField.setText(expense.getLocationName());
            locationField.setEditable(true);
            locationFieldPos.setText(expense.getPosition().toString());
            locationFieldPos.setEditable(true);
        } else {
            location = locations.getById(expense.getLocation());
            locationField.setText(location.getName());
            locationFieldPos.setText(location.getPosition().toString());
            locationField.setEditable(false);
            locationFieldPos.setEditable(false);
        }

        // With units 1, mileage, amount and cost per unit are converted to miles and US gallons;
        // the total is money and is shown unconverted. Mileage is rounded to a whole number and
        // amounts to three decimals.
        if (units == 1) {
            vkmsField.setText(String.valueOf(Utilities.roundToInt(ConversionUtilities.convertKmsToMiles(expense.getVehicleMileage()))));
            totalField.setText(Utilities.formatNumber(expense.getCost(), 2));
            amountField.setText(Utilities.formatNumber(ConversionUtilities.convertLitresToUsGallons(expense.getLitres()), 3));
            costPerField.setText(Utilities.formatNumber(ConversionUtilities.convertCostPerLitresToUsGallons(expense.getCostPerLitre()), 3));
        } else {
            vkmsField.setText(String.valueOf(Utilities.roundToInt(expense.getVehicleMileage())));
            totalField.setText(Utilities.formatNumber(expense.getCost(), 2));
            amountField.setText(Utilities.formatNumber(expense.getLitres(), 3));
            costPerField.setText(Utilities.formatNumber(expense.getCostPerLitre(), 3));
        }        
        commentsField.setText(expense.getComments());

        Trip parent = null;
        // A negative parent id shows no parent trip.
        if (expense.getParentTrip() >= 0)
            parent = trips.getById(expense.getParentTrip());
        setData(parent, false);

        // Runs after the location branch, so the displayed position always ends as the expense's
        // own stored position, even for a linked location.
        locationFieldPos.setText(expense.getPosition().toString());

        // Only the choice and date fields are reset to clean here; the parent and measure fields
        // were already reset by setData(Trip, boolean) and setUnits.
        typeField.setDirty(false);
        categoryField.setDirty(false);
        dateField.setDirty(false);
    }

    /**
     * Set the parent trip.
     *
     * @param trip - the trip to set
     */
    public void setData(Trip trip, boolean dirty) {
        if (trip != null) {
            // Shown as the trip's start and destination names joined by " > ". When an expense is
            // being edited its parent trip id is updated at once, not only in getData.
            parentField.setText(trip.getLocationName() + " > " + trip.getToLocationName());
            if (currentExpense != null)
                currentExpense.setParentTrip(trip.getRecordNumber());
        } else {
            parentField.setText("");
        }
        setUnits();

        // The caller decides whether this change should mark the form as edited.
        parentField.setDirty(dirty);
    }

    /**
     * Get the data from the edit fields and put it into the expense.
     *
     * @param expense
     */
    public void getData(Expense expense) {
        // Mirrors setData(Expense): choices 0 to 2 become ST_GAS_PURCHASE plus the index, which
        // needs the three built-in subtype constants to be consecutive in gas, oil, maintenance
        // order. For example choice 4 becomes ST_OTHER_EXPENSE with the record number of
        // expenseTypes.get(1).
        int index = typeField.getSelectedIndex();

        expense.setDateTime(dateField.getDate());
        if (index < 3) {
            expense.setSubType(Expense.ST_GAS_PURCHASE + index);
            expense.setExpenseType(-1);
        } else {
            expense.setSubType(Expense.ST_OTHER_EXPENSE);
            index -= 3;
            expense.setExpenseType(expenseTypes.get(index).getRecordNumber());
        }

        index = categoryField.getSelectedIndex();
        expense.setCategory(categories.get(index).getRecordNumber());

        // The measure currently chosen on the form decides the conversion, not the stored units
        // option, so changing the choice changes how the typed numbers are read.
        if (unitsField.getSelectedIndex() == 1) {
            expense.setCost(Utilities.parseFloat(totalField.getText())); // no conversion
            expense.setVehicleMileage((float) ConversionUtilities.convertMilesToKms(Utilities.parseDouble(vkmsField.getText())));
            expense.setLitres((float) ConversionUtilities.convertUsGallonsToLitres(Utilities.parseDouble(amountField.getText())));
            expense.setCostPerLitre((float) ConversionUtilities.convertCostPerUsGallonsToLitres(Utilities.parseDouble(costPerField.getText())));
        } else {
            expense.setCost(Utilities.parseFloat(totalField.getText()));
            expense.setVehicleMileage(Utilities.parseFloat(vkmsField.getText()));
            expense.setLitres(Utilities.parseFloat(amountField.getText()));
            expense.setCostPerLitre(Utilities.parseFloat(costPerField.getText()));
        }
        expense.setComments(commentsField.getText());

        // vehicle must have been set by clearData or setData(Expense) before this call.
        expense.setVehicle(vehicle.getRecordNumber());
        // Free-text location: id -1, the typed name, and the position parsed from its text field
        // into the expense's existing position object.
        if (location == null) {
            expense.setLocation(-1);
            expense.setLocationName(locationField.getText());
            String locPos = locationFieldPos.getText();
            expense.getPosition().setAsString(locPos);
        } else {
            expense.setLocation(location.getRecordNumber());
            expense.setLocationName(location.getName());
            expense.setPosition(location.getPosition());
        }
    }

    public void save() throws IOException {
        // A new expense object is created only on the first save of a new entry; later saves pass
        // the same object. save does not call getData, so field values reach the expense only
        // through a separate getData call.
        if (currentExpense == null) {
            currentExpense = new Expense(0);
        }
        this.controller.save(currentExpense);
    }

    // Implementation of focus change listener
    public void focusChanged(Field field, int eventType) {
        // When the amount field loses focus, recompute the cost per unit.
        if (field.equals(amountField)) {
            // Price is total divided by amount, both in the unit currently shown; a total of 45.00
            // and an amount of 30 give a price of 1.5. Amounts of 0.1 or less leave the cost per
            // unit unchanged, which also avoids dividing by zero.
            if (eventType == FOCUS_LOST) {
                double cost = Utilities.parseDouble(totalField.getText());
                double litres = Utilities.parseDouble(amountField.getText());
                if (litres > 0.1) {
                    double price = cost/litres;
                    costPerField.setText(Utilities.formatNumber(price, 3));
                }
            }
        }
    }
}
