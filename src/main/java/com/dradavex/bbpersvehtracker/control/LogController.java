/*
 * Drives the paged activity log. It loads one page of trips from TripData, merges in the expenses
 * dated within that page's span, and shows the merged list, sorted by LogEntryComparator, in a
 * LogDisplayWindow built on first use. Paging keeps a stack of per-page boundary dates in
 * expensesDates, so that moving backwards can restore the expense date range of the earlier page.
 * Menu items and the N and P keys route to paging, viewing, reporting, mapping and CSV export. A
 * registered expense watcher rebuilds the page when expenses change while the window is showing,
 * and mapping turns selected entries into Location lists for LocationController.
 */
package com.dradavex.bbpersvehtracker.control;

import com.dradavex.bbpersvehtracker.BbPersonalVehicleTracker;
import com.dradavex.bbpersvehtracker.bo.Expense;
import com.dradavex.bbpersvehtracker.bo.ExpenseData;
import com.dradavex.bbpersvehtracker.bo.Location;
import com.dradavex.bbpersvehtracker.bo.LogEntry;
import com.dradavex.bbpersvehtracker.bo.LogEntryComparator;
import com.dradavex.bbpersvehtracker.bo.OptionData;
import com.dradavex.bbpersvehtracker.bo.Trip;
import com.dradavex.bbpersvehtracker.bo.TripData;
import com.dradavex.bbpersvehtracker.gui.LogDisplayWindow;
import com.dradavex.persistence.DAOFactory;
import com.dradavex.persistence.FileWriter;
import com.dradavex.persistence.RecordNumberFinder;
import com.dradavex.ui.BaseController;
import com.dradavex.ui.KeyEventListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import net.rim.device.api.ui.Keypad;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.util.SimpleSortingVector;

public class LogController extends BaseController implements KeyEventListener {
	LogDisplayWindow logWindow;
	private TripData trips;
	private ExpenseData expenses;
	/**
	 * Holds the current page's trips and expenses, kept sorted by LogEntryComparator(true).
	 */
	private SimpleSortingVector sortedElements = new SimpleSortingVector();

	/**
	 * Page size in trips, read from the options; displayWindow rereads it.
	 */
	private int logWindowSize = OptionData.getInstance().getElementAsIntDefaulted(OptionData.NUM_LOG_ENTRIES);
	/**
	 * Offset of the first trip on the current page within all stored trips.
	 */
	private int logWindowStart = 0;

	private RecordNumberFinder recordNumberFinder = new RecordNumberFinder();

	/**
	 * Stack of boundary dates, one pushed per page when moving forward; each is one day before the
	 * date of the trip at the end of that page's sorted order.
	 */
	private Vector expensesDates = new Vector();
	/**
	 * Upper date for the current page's expense query.
	 */
	private Calendar expensesDate2;
	/**
	 * Trip count from the store, taken when the window is displayed and used to detect the last
	 * page.
	 */
	private int totalTripsInDB = 0;
	private int currentNumberTrips = 0;
	
	
	public LogController(UiApplication app, TripData trips, ExpenseData expenses) {
		super(app);
		sortedElements.setSortComparator(new LogEntryComparator(true));
		sortedElements.setSort(true);
		
		this.trips = trips;
		this.expenses = expenses;
		
		((BbPersonalVehicleTracker) application).addExpenseWatcher(new Runnable() {
			// Registered with the application as an expense watcher, this rebuilds the page
			// through refresh() when expenses change.
			public void run() {
				refresh();
			}
		});
	}

	
	public void displayWindow() {
		getLogWindow().setDisplaying();
		
		totalTripsInDB = trips.dbSize();
		
		// A changed page size makes the old offsets and boundary dates meaningless, so paging
		// restarts at the first page.
		if (logWindowSize != OptionData.getInstance().getElementAsIntDefaulted(OptionData.NUM_LOG_ENTRIES))
			logWindowStart = 0;
		
		logWindowSize = OptionData.getInstance().getElementAsIntDefaulted(OptionData.NUM_LOG_ENTRIES);
		refreshForced(0);
		
		application.pushScreen(getLogWindow());
	}
	
	
	public void refreshForced(int direction) {
		// The whole page is rebuilt from scratch, trips first, then expenses.
		sortedElements.removeAll();
		
		trips.refillByNumber(logWindowStart, logWindowSize);
		currentNumberTrips = trips.size();
		for (int i = 0; i < trips.size(); i++)
			sortedElements.add(trips.get(i));

		// With no trips on the page no expense range can be computed, so the window is cleared and
		// left empty.
		if (sortedElements.size() > 0) {
			// The start-of-log check comes first, so paging back to offset 0 resets the stack
			// instead of popping it.
			if (logWindowStart == 0) {
				// First window
				expensesDate2 = Calendar.getInstance();
				expensesDates.removeAllElements();
				
				addNextExpenseDate();
			}
			else if (direction > 0) {
				// Paging forward
				expensesDate2 = (Calendar) expensesDates.elementAt(expensesDates.size() - 1);
				addNextExpenseDate();
			}
			else if (direction < 0) {
				// Paging backwards
				expensesDates.removeElementAt(expensesDates.size() - 1);
				// Trace: pages 0, 1 and 2 leave the stack as [b0, b1, b2], with page 2 querying up
				// to b1. Going back pops b2, and page 1 again queries up to b0, which is now
				// second from the top.
				expensesDate2 = (Calendar) expensesDates.elementAt(expensesDates.size() - 2);
			}
			
			// Filter DB by date
			Calendar date1 = ((Trip) sortedElements.getAt(sortedElements.size() - 1)).getDateTimeAsCalendar();
			if (logWindowStart + currentNumberTrips >= totalTripsInDB) {
				// On the last page, reach back far enough to include all older expenses
				
				date1 = Calendar.getInstance();
				long millis = expensesDate2.getTime().getTime();
				// The long literal keeps the product, 316,224,000,000 ms, from overflowing an int;
				// it moves the lower bound back 3660 days.
				Date dt = new Date(millis - (1000L * 60 * 60 * 24 * 366 * 10));
				date1.setTime(dt);
			}
			Vector expenseVect = expenses.findByDate(date1, expensesDate2);
			
			for (int i = 0; i < expenseVect.size(); i++)
				sortedElements.add(expenseVect.elementAt(i));
		}
		
		getLogWindow().clearEntries();
		
		for (int i = 0; i < sortedElements.size(); i++)
			getLogWindow().addLogEntry((LogEntry) sortedElements.elementAt(i));
	}
	
	
	private void addNextExpenseDate() {
		// Calculate next expense date
		Calendar nextExpenseDate = ((LogEntry) sortedElements.getAt(sortedElements.size() - 1)).getDateTimeAsCalendar();
		long millis = nextExpenseDate.getTime().getTime();
		// One day is 86,400,000 ms, which still fits in an int.
		Date dt = new Date(millis - (1000 * 60 * 60 * 24));
		nextExpenseDate = Calendar.getInstance();
		nextExpenseDate.setTime(dt);
		expensesDates.addElement(nextExpenseDate);
	}
	
	
	public void nextPage() {
		// Stops on the last page. With a page size of 20 and 45 trips, the offsets go 0, 20, 40,
		// and at 40 the 5 loaded trips reach 45.
		if (logWindowStart + currentNumberTrips >= totalTripsInDB)
			return;
		
		logWindowStart += logWindowSize;
		refreshForced(1);
	}
	
	
	public void previousPage() {
		if (logWindowStart == 0)
			return;
		
		logWindowStart -= logWindowSize;
		if (logWindowStart < 0)
			logWindowStart = 0;
		
		refreshForced(-1);
	}

	
	// Refresh is called from background runnables, so a force is required
	public void refresh() {
		if (getLogWindow().isDisplaying())
			refreshForced(0);
	}
	
	
	LogDisplayWindow getLogWindow()	{
		// Built once; the menu items are attached only on this first call.
		if (logWindow == null) {
			logWindow = new LogDisplayWindow(this);
			
			logWindow.addMenuItem(new MenuItem("View", 110, 10) {
				public void run() {
					viewEntry();
				}
			});

			logWindow.addMenuItem(new MenuItem("Next Page", 110, 10) {
				public void run() {
					nextPage();
				}
			});

			logWindow.addMenuItem(new MenuItem("Previous Page", 110, 10) {
				public void run() {
					previousPage();
				}
			});

			logWindow.addMenuItem(new MenuItem("Report", 150, 10) {
				public void run() {
					reportEntry();
				}
			});
			
			logWindow.addMenuItem(new MenuItem("Export Trip Data", 150, 10) {
				public void run() {
					exportTrip();
				}
			});

			logWindow.addMenuItem(new MenuItem("Export All", 150, 10) {
				public void run() {
					exportAll();
				}
			});

			logWindow.addMenuItem(new MenuItem("Map", 150, 10) {
				public void run() {
					mapEntry();
				}
			});
		}

		return logWindow;
	}

	
	public void viewEntry() {
		LogEntry log = getLogWindow().getSelectedLogEntry();
		
		if (log != null) {
			// Travel and trip entries are trips and TP_EXPENSE is an expense. The casts rely on this,
			// and other types are ignored.
			switch (log.getType()) {
				case LogEntry.TP_TRAVEL:
				case LogEntry.TP_TRIP: {
					((BbPersonalVehicleTracker) application).getTripDetailsController().editTripDetails((Trip) log);
				}
				break;

				case LogEntry.TP_EXPENSE: {
					((BbPersonalVehicleTracker) application).editExpense((Expense) log);
				}
				break;
			}
		}
	}
	
	
	public void mapEntry() {
		LogEntry log = getLogWindow().getSelectedLogEntry();
		
		if (log != null) {
			Trip trip;
			
			switch (log.getType()) {
				case LogEntry.TP_TRAVEL: {
					// A travel entry maps the run of neighbouring log entries, not just this trip.
					LocationController.mapLocation(mapTravelEntries(getLogWindow().getSelectedLogEntryIndex()));
				}
				break;
				
				case LogEntry.TP_TRIP: {
					trip = (Trip) log;
	
					LocationController.mapLocation(mapTripEntries(trip));
				}
				break;
				
				case LogEntry.TP_EXPENSE: {
					// An expense maps just its own location through the single-location overload.
					LocationController.mapLocation(log.getTempLocation());
				}
				break;
			}
		}
	}
	
	
	public void exportAll() {
		FileWriter writer = new FileWriter();
		
		// If the file cannot be opened, the export is abandoned without any message.
		if (!writer.open("file:///" + DAOFactory.getStore() + "BlackBerry/bbpersvehtracker/logExport.csv"))
			return;
			
		// readAll and read reload the shared TripData and ExpenseData with every record, replacing
		// the page that refreshForced loaded; the window is not rebuilt here.
		trips.readAll();
		expenses.read();
		
		for (int i = 0; i < trips.size(); i++)
			writer.writeString(trips.get(i).toExport(), true);
		
		for (int i = 0; i < expenses.size(); i++)
			writer.writeString(expenses.get(i).toExport(), true);
		
		writer.close();
	}
	
	
	public void exportTrip() {
		LogEntry log = getLogWindow().getSelectedLogEntry();
		
		if (log != null) {
			switch (log.getType()) {
				case LogEntry.TP_TRIP: {
					// Only full trips (ST_TRIP) are exported. Any other selection does nothing.
					if (log.getSubType() == Trip.ST_TRIP)
						exportTrip((Trip) log);
				}
				break;
			}
		}
		
	}
	
	
	public void exportTrip(Trip trip) {
		Vector tripExpenses = expenses.findTripEntries(trip.getRecordNumber());
		Vector tripTrips = trips.findTripEntries(trip.getRecordNumber());
		
		FileWriter writer = new FileWriter();
		// The file name is the trip's destination name followed by -Details.csv; nothing is
		// written if opening fails.
		if (!writer.open("file:///" + DAOFactory.getStore() + "BlackBerry/bbpersvehtracker/" + trip.getToLocationName() + "-Details.csv"))
			return;
		
		// Rows come in a fixed order: the trip itself, then its linked trips, then its linked
		// expenses.
		writer.writeString(trip.toExport(), true);
		
		for (int i = 0; i < tripTrips.size(); i++)
			writer.writeString(((Trip) tripTrips.elementAt(i)).toExport(), true);
		
		for (int i = 0; i < tripExpenses.size(); i++)
			writer.writeString(((Expense) tripExpenses.elementAt(i)).toExport(), true);
		
		writer.close();
	}
	
	
	public Vector mapTripEntries(Trip trip) {
		Vector tripExpenses = expenses.findTripEntries(trip.getRecordNumber());
		Vector tripTrips = trips.findTripEntries(trip.getRecordNumber());
		Vector locEntries = new Vector();
		
		SimpleSortingVector mapEntries = new SimpleSortingVector();
		
		mapEntries.setSortComparator(new LogEntryComparator(false));
		mapEntries.setSort(true);
		
		Location loc = trip.getTempLocation();
		
		// The trip itself is always included, but its location is not put in locEntries, so the
		// duplicate check below does not cover it.
		mapEntries.addElement(trip);
		
		for (int i = 0; i < tripTrips.size(); i++) {
			Trip tp = (Trip) tripTrips.elementAt(i);
			
			// Entries with a zero position are left out, and a location already present, as judged
			// by Vector.contains and so by equals, is added only once.
			if (!tp.getPosition().isZero()) {
				loc = tp.getTempLocation();
				
				if (!locEntries.contains(loc)) {
					mapEntries.addElement(tp);
					
					locEntries.addElement(loc);
				}
			}
		}
		
		for (int i = 0; i < tripExpenses.size(); i++) {
			Expense ex = (Expense)tripExpenses.elementAt(i);
			
			if (!ex.getPosition().isZero()) {
				loc = ex.getTempLocation();
				
				if (!locEntries.contains(loc)) {
					mapEntries.addElement(ex);
					
					locEntries.addElement(loc);
				}
			}
		}
		
		// A synthetic arrival entry at the trip's destination and end time closes the route on the
		// map.
		Trip tp = new Trip(LogEntry.TP_TRAVEL, Trip.ST_ARRIVAL);
		tp.setLocationName(trip.getToLocationName());
		tp.setPosition(trip.getToPosition());
		tp.setDateTime(trip.getEndDateTime());
		loc = tp.getTempLocation();
		if (!locEntries.contains(loc)) {
			mapEntries.addElement(tp);
			
			locEntries.addElement(loc);
		}

		
		// The result is rebuilt from mapEntries, so the locations follow the sorted order of
		// LogEntryComparator(false) rather than the order in which they were found.
		locEntries.removeAllElements();
		for (int i = 0; i < mapEntries.size(); i++)
			locEntries.addElement(((LogEntry) mapEntries.elementAt(i)).getTempLocation());
		
		return locEntries;
	}


	public Vector mapTravelEntries(int startIndex) {
		// The cast assumes the entry at startIndex is a Trip, which mapEntry meets by calling this
		// only for travel entries.
		Trip trip = (Trip) getLogWindow().getLogEntry(startIndex);
		
		int direction = 1;
		// A departure walks the log backwards; all others walk forwards.
		if (trip.getSubType() == Trip.ST_DEPARTURE)
			direction = -1;
		
		Vector locEntries = new Vector();
		
		int index = startIndex;
		boolean done = false;
		
		Location loc = trip.getTempLocation();
		
		locEntries.addElement(loc);
		
		while (!done) {
			index += direction;
			
			if (!getLogWindow().indexInRange(index)) {
				done = true;
			}
			else {
				LogEntry log = getLogWindow().getLogEntry(index);
				
				if (log instanceof Trip) {
					Trip tp = (Trip) log;
					
					// An arrival or departure ends the walk but is still included.
					if (tp.getSubType() == Trip.ST_ARRIVAL || tp.getSubType() == Trip.ST_DEPARTURE)
						done = true;
				}
				
				// Forward walks insert at the front and backward walks append, so in both cases
				// the list runs from the higher window index to the lower one.
				if (direction > 0)
					locEntries.insertElementAt(log.getTempLocation(), 0);
				else
					locEntries.addElement(log.getTempLocation());
			}
		}
		
		return locEntries;
	}
	
	
	public void reportEntry() {
		LogEntry log = getLogWindow().getSelectedLogEntry();
		
		if (log != null) {
			switch (log.getType()) {
				// Travel and expense entries have no report and fall back to the detail view.
				case LogEntry.TP_TRAVEL: {
					viewEntry();
				}
				break;
				
				case LogEntry.TP_TRIP: {
					((BbPersonalVehicleTracker) application).getReportController().displayTripReport((Trip) log);
				}
				break;

				case LogEntry.TP_EXPENSE: {
					viewEntry();
				}
				break;
			}
		}
	}
	
	
	/**
	 * Keypad.key turns the raw code into its character; N and P are consumed by returning true,
	 * and other keys are left to the screen.
	 */
	public boolean event(int keyCode, int time) {
		int key = Keypad.key(keyCode);
		
		if (key == 'N') {
			nextPage();
			return true;
		}

		if (key == 'P') {
			previousPage();
			return true;
		}
		
		return false;
	}
}
