/*
 * Builds text reports for a single trip or for a whole vehicle and shows them in a shared
 * ReportWindow. Each report is a Vector of String arrays: a label plus a value, or a label plus
 * two values. The rows are kept in reportData so the Export menu item can write the same rows to a
 * CSV file. Units follow the UNITS_OF_MEASURE option: 1 gives miles, gallons and mph, any other
 * value gives kilometres and litres. exportAll relies on trip or vehicle being set by the most
 * recent display call.
 */
package com.dradavex.bbpersvehtracker.control;

import com.dradavex.bbpersvehtracker.BbPersonalVehicleTracker;
import com.dradavex.bbpersvehtracker.bo.Expense;
import com.dradavex.bbpersvehtracker.bo.ExpenseTypeData;
import com.dradavex.bbpersvehtracker.bo.LogEntryComparator;
import com.dradavex.bbpersvehtracker.bo.OptionData;
import com.dradavex.bbpersvehtracker.bo.Trip;
import com.dradavex.bbpersvehtracker.bo.Vehicle;
import com.dradavex.bbpersvehtracker.gui.ReportWindow;
import com.dradavex.persistence.DAOFactory;
import com.dradavex.persistence.FileWriter;
import com.dradavex.ui.BaseController;
import com.dradavex.util.ConversionUtilities;
import com.dradavex.util.Utilities;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.global.Formatter;

import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.util.SimpleSortingVector;

public class ReportController extends BaseController
{
	ReportWindow reportWindow;
	ExpenseTypeData expenseTypes;
	Trip trip;
	Vehicle vehicle;
	Vector reportData;

	public ReportController(UiApplication app,
							ExpenseTypeData expenseTypes)
	{
		super(app);
		this.expenseTypes = expenseTypes;
	}

	/**
	 * Setting vehicle to null marks this as a trip report, which exportAll uses to choose the file
	 * name. The expenses linked to the trip's record number are summed into the totals and fuel
	 * rows that follow.
	 */
	public void displayTripReport(Trip trip)
	{
		int units = OptionData.getInstance().getElementAsInt(OptionData.UNITS_OF_MEASURE);
		this.trip = trip;
		vehicle = null;
		BbPersonalVehicleTracker bbapp = (BbPersonalVehicleTracker)application;
		Vector entries = bbapp.getExpenses().findTripEntries(trip.getRecordNumber());
		float total = 0.00F;
		float totalLitres = 0.0F;
		reportData = new Vector();
		reportData.addElement(new String[] {"From:", trip.getLocationName()});
		reportData.addElement(new String[] {"", String.valueOf(trip.getPosition())});
		reportData.addElement(new String[] {"Start:", Utilities.FORMATTER.formatDateTime(trip.getDateTimeAsCalendar(), Formatter.DATETIME_SHORT)});
		reportData.addElement(new String[] {"To:", trip.getToLocationName()});
		reportData.addElement(new String[] {"", String.valueOf(trip.getToPosition())});
		reportData.addElement(new String[] {"Finish:", Utilities.FORMATTER.formatDateTime(trip.getEndDateTimeAsCalendar(), Formatter.DATETIME_SHORT)});
		if(units == 1)
		{
			reportData.addElement(new String[] {"Total Miles:", Utilities.FORMATTER.formatNumber(ConversionUtilities.convertKmsToMiles(trip.getKms()), 1)});
		}
		else
		{
			reportData.addElement(new String[] {"Total Kms:", Utilities.FORMATTER.formatNumber(trip.getKms(), 1)});
		}
		// Slot layout: subtypes below ST_OTHER_EXPENSE go to slot subtype minus ST_GAS_PURCHASE,
		// and the code labels slots 0, 1 and 2 Gas, Oil Changes and Maintenance. User expense
		// types are shifted past those three. For example, with two expense types the array has 5
		// slots, and an entry of expense type 1 lands in slot 4.
		float[] totals = new float[expenseTypes.size() + 3];
		for(int i = 0; i < entries.size(); ++i)
		{
			Expense entry = (Expense)entries.elementAt(i);
			total += entry.getCost();
			totalLitres += entry.getLitres();
			if(entry.getSubType() < Expense.ST_OTHER_EXPENSE)
			{
				totals[entry.getSubType() - Expense.ST_GAS_PURCHASE] += entry.getCost();
			}
			else
			{
				totals[entry.getExpenseType() + 3] += entry.getCost();
			}
		}
		reportData.addElement(new String[] {"Total Cost:", Utilities.formatCurrency(total)});
		for(int i = 0; i < totals.length; ++i)
		{
			// Only rows that would show at least one cent are listed, so empty categories and
			// float noise below half a cent are left out.
			if(totals[i] >= 0.005 )
			{
				if(i == 0)
				{
					reportData.addElement(new String[] {"Gas:", Utilities.formatCurrency(totals[i])});
					if(units == 1)
					{
						reportData.addElement(new String[] {"Gas Gallons:", Utilities.formatNumber(ConversionUtilities.convertLitresToUsGallons(totalLitres), 3)});
						reportData.addElement(new String[] {"Mpg:", Utilities.formatNumber(ConversionUtilities.toMpg(trip.getKms(), totalLitres), 1)});
					}
					else
					{
						reportData.addElement(new String[] {"Gas Litres:", Utilities.formatNumber(totalLitres, 3)});
						reportData.addElement(new String[] {"L per 100kms:", Utilities.formatNumber(ConversionUtilities.toLitresPer100kms(trip.getKms(), totalLitres), 1)});
					}
				}
				else if(i == 1)
				{
					reportData.addElement(new String[] {"Oil Changes:", Utilities.formatCurrency(totals[i])});
				}
				else if(i == 2)
				{
					reportData.addElement(new String[] {"Maintenance:", Utilities.formatCurrency(totals[i])});
				}
				else
				{
					// Reverses the +3 shift: slot 4 is labelled with the name of the expense type
					// whose id is 1.
					reportData.addElement(new String[] {expenseTypes.getById(i - 3).getName() + ":", Utilities.formatCurrency(totals[i])});
				}
			}
		}
		if(units == 1)
		{
			reportData.addElement(new String[] {"Odometer Start:", String.valueOf(Utilities.roundToInt(ConversionUtilities.convertKmsToMiles(trip.getVehicleMileage())))});
			reportData.addElement(new String[] {"Avg Speed:", String.valueOf(Utilities.roundToInt(ConversionUtilities.convertKphToMph(trip.getAverageSpeed())))});
			reportData.addElement(new String[] {"Max Speed:", String.valueOf(Utilities.roundToInt(ConversionUtilities.convertKphToMph(trip.getMaxSpeed())))});
		}
		else
		{
			reportData.addElement(new String[] {"Odometer Start:", String.valueOf(Utilities.roundToInt(trip.getVehicleMileage()))});
			reportData.addElement(new String[] {"Avg Speed:", String.valueOf(Utilities.roundToInt(trip.getAverageSpeed()))});
			reportData.addElement(new String[] {"Max Speed:", String.valueOf(Utilities.roundToInt(trip.getMaxSpeed()))});
		}
		displayWindow(reportData);
	}

	/**
	 * Clearing trip marks this as a vehicle report. Besides the totals, it works out overall fuel
	 * economy, economy between each pair of fill-ups, and the most recent oil change.
	 */
	public void displayVehicleReport(Vehicle vehicle)
	{
		int units = OptionData.getInstance().getElementAsInt(OptionData.UNITS_OF_MEASURE);
		this.trip = null;
		this.vehicle = vehicle;
		BbPersonalVehicleTracker bbapp = (BbPersonalVehicleTracker)application;
		Vector entries = bbapp.getExpenses().findVehicleEntries(vehicle.getRecordNumber());
		float total = 0.00F;
		float totalLitres = 0.0F;

		reportData = new Vector();
		reportData.addElement(new String[] {"Vehicle:", vehicle.getName()});
		reportData.addElement(new String[] {"Make:", vehicle.getMake()});
		reportData.addElement(new String[] {"Model:", vehicle.getModel()});
		reportData.addElement(new String[] {"Year:", String.valueOf(vehicle.getYear())});

		Calendar lastOilChange = null;
		float lastOilChangeKms = 0;
		Expense firstE = null;
		Expense lastE = null;
		double kms = 0;
		double totalLitresEconomy = 0;
		// compute report data
		SimpleSortingVector gasElements = new SimpleSortingVector();
		gasElements.setSortComparator(new LogEntryComparator());
		gasElements.setSort(true);

		float[] totals = new float[expenseTypes.size() + 3];
		for(int i = 0; i < entries.size(); ++i)
		{
			Expense entry = (Expense)entries.elementAt(i);
			total += entry.getCost();
			totalLitres += entry.getLitres();
			if(entry.getSubType() < Expense.ST_OTHER_EXPENSE)
			{
				totals[entry.getSubType() - Expense.ST_GAS_PURCHASE] += entry.getCost();
			}
			else
			{
				totals[entry.getExpenseType() + 3] += entry.getCost();
			}
			if(entry.getSubType() == Expense.ST_GAS_PURCHASE)
			{
				gasElements.addElement(entry);
			}
			if(entry.getSubType() == Expense.ST_OIL_CHANGE)
			{
				// Keeps the latest oil change by date, together with its odometer reading. The
				// first one found is always taken.
				if(lastOilChange == null || lastOilChange.before(entry.getDateTimeAsCalendar()))
				{
					lastOilChange = entry.getDateTimeAsCalendar();
					lastOilChangeKms = entry.getVehicleMileage();
				}
			}
		}
		// Needs at least two fill-ups. Distance runs from the first sorted fill-up to the last,
		// and the first fill-up's litres are removed because the distance only starts there. For
		// example, fills of 40 L at 10000 km and 35 L at 10500 km give kms 500 and
		// totalLitresEconomy 35, if those are the only litres.
		if(gasElements.size() > 1)
		{
			firstE = (Expense)gasElements.elementAt(0);
			lastE = (Expense)gasElements.elementAt(gasElements.size() - 1);
			kms = lastE.getVehicleMileage() - firstE.getVehicleMileage();
			totalLitresEconomy = totalLitres - firstE.getLitres();
		}
		reportData.addElement(new String[] {"Total Cost:", Utilities.formatCurrency(total)});
		for(int i = 0; i < totals.length; ++i)
		{
			if(totals[i] >= 0.005)
			{
				if(i == 0)
				{
					reportData.addElement(new String[] {"Gas:", Utilities.formatCurrency(totals[i])});
					if(units == 1)
					{
						reportData.addElement(new String[] {"Gas Gallons:", Utilities.formatNumber(ConversionUtilities.convertLitresToUsGallons(totalLitres), 3)});
						// Shows "---" when the distance or fuel is under 0.1, so no economy figure
						// is worked out from a zero or near-zero base.
						if(kms < 0.1 || totalLitresEconomy < 0.1)
						{
							reportData.addElement(new String[] {"Economy (mpg):", "---"});
						}
						else
						{
							reportData.addElement(new String[] {"Economy (mpg):", Utilities.formatNumber(ConversionUtilities.toMpg(kms, totalLitresEconomy), 1)});
						}
					}
					else
					{
						reportData.addElement(new String[] {"Gas Litres:", Utilities.formatNumber(totalLitres, 3)});
						if(kms < 0.1 || totalLitresEconomy < 0.1)
						{
							reportData.addElement(new String[] {"Litres/100Kms:", "---"});
						}
						else
						{
							reportData.addElement(new String[] {"Litres/100Kms:", Utilities.formatNumber(ConversionUtilities.toLitresPer100kms(kms, totalLitresEconomy), 1)});
						}
					}
				}
				else if(i == 1)
				{
					reportData.addElement(new String[] {"Oil Changes:", Utilities.formatCurrency(totals[i])});
				}
				else if(i == 2)
				{
					reportData.addElement(new String[] {"Maintenance:", Utilities.formatCurrency(totals[i])});
				}
				else
				{
					reportData.addElement(new String[] {expenseTypes.getById(i - 3).getName() + ":", Utilities.formatCurrency(totals[i])});
				}
			}
		}
		if(lastOilChange != null)
		{
			if(units == 1)
			{
				// A three-element row. The screen joins the date and odometer with a space, and
				// the export writes them as separate CSV columns.
				reportData.addElement(new String[] {"Last Oil Change:", Utilities.FORMATTER.formatDateTime(lastOilChange, 0), String.valueOf(Utilities.roundToInt(ConversionUtilities.convertKmsToMiles(lastOilChangeKms)))});
			}
			else
			{
				reportData.addElement(new String[] {"Last Oil Change:", Utilities.FORMATTER.formatDateTime(lastOilChange, 0), String.valueOf(Utilities.roundToInt(lastOilChangeKms))});
			}
		}
		// The header row has an empty value, and the indented rows under it each give one fill-up
		// interval.
		if(gasElements.size() > 1)
		{
			// economy between consecutive fill-ups
			if(units == 1)
			{
				reportData.addElement(new String[] {"Economy (mpg):", ""});
			}
			else
			{
				reportData.addElement(new String[] {"Litres/100Kms:", ""});
			}
			lastE = firstE;
			// Each interval uses the distance since the previous fill-up and the litres of the
			// later fill-up. Rows are labelled with the later fill-up's date, and intervals under
			// 0.1 km or 0.1 L show "---".
			for(int i = 1; i < gasElements.size(); ++i)
			{
				firstE = (Expense)gasElements.elementAt(i);
				float gKms = firstE.getVehicleMileage() - lastE.getVehicleMileage();
				float gLitres = firstE.getLitres();
				if(gKms < 0.1 || gLitres < 0.1)
				{
					reportData.addElement(new String[] {"    " + Utilities.FORMATTER.formatDateTime(firstE.getDateTimeAsCalendar(), 0), "---"});
				}
				else if(units == 1)
				{
					reportData.addElement(new String[] {"    " + Utilities.FORMATTER.formatDateTime(firstE.getDateTimeAsCalendar(), 0), Utilities.formatNumber(ConversionUtilities.toMpg(gKms, gLitres), 1)});
				}
				else
				{
					reportData.addElement(new String[] {"    " + Utilities.FORMATTER.formatDateTime(firstE.getDateTimeAsCalendar(), 0), Utilities.formatNumber(ConversionUtilities.toLitresPer100kms(gKms, gLitres), 1)});
				}
				lastE = firstE;
			}
		}
		displayWindow(reportData);
	}
	/**
	 * Rebuilds the shared window's rows from the given data. getReportWindow() runs first so the
	 * reportWindow field used below is non-null. Three-element rows are shown with their two
	 * values joined by a space.
	 */
	public void displayWindow(Vector reportData)
	{
		getReportWindow().clearData();
		for(int i = 0; i < reportData.size(); ++i)
		{
			String[] element = (String[])reportData.elementAt(i);
			if(element.length == 3)
			{
				reportWindow.addReport(35, 65, element[0],
											   element[1] + " " + element[2]);
			}
			else
			{
				reportWindow.addReport(35, 65, element[0],
											   element[1]);
			}
		}
		application.pushScreen(reportWindow);
	}
	ReportWindow getReportWindow()
	{
		if(reportWindow == null)
		{
			reportWindow = new ReportWindow();
			reportWindow.addMenuItem(new MenuItem("Export", 110, 10){public void run(){exportAll();}});
		}
		return reportWindow;
	}

	/**
	 * Writes the last displayed report as CSV, one line per row, with each cell trimmed and
	 * separated by commas. The file is named after the trip's destination for a trip report, or
	 * after the vehicle name otherwise.
	 */
	public void exportAll()
	{
		FileWriter writer = new FileWriter();
		String fileName = null;
		if (trip != null)
		{
			fileName = trip.getToLocationName();
		}
		else
		{
			fileName = vehicle.getName();
		}
		// If the file can't be opened, the export stops without writing anything.
		if(!writer.open("file:///" + DAOFactory.getStore() + "BlackBerry/bbpersvehtracker/" + fileName + ".csv"))
		{
			return;
		}
		for(int i = 0; i < reportData.size(); ++i)
		{
			String[] element = (String[])reportData.elementAt(i);
			if(element.length == 3)
			{
				writer.writeString(element[0].trim() + "," +
								   element[1].trim() + "," +
								   element[2].trim(), true);
			}
			else
			{
				writer.writeString(element[0].trim() + "," +
								   element[1].trim(), true);
			}
		}
		writer.close();
	}
}
