/*
 * Runs the vehicle tracker as a BlackBerry UiApplication. The constructor shows the main screen
 * and hands setup to the event thread. There, a storage location is chosen or reused, the shared
 * data objects are loaded, controllers are built around them, and menu items are tied to handler
 * methods. Handlers that act on a vehicle read the main screen's selection and stop with a message
 * when there is none. currentVehicle is shared state: addVehicle sets it to null for a new
 * vehicle, editVehicle sets it to the selected one, and save() picks between adding and updating
 * from it.
 */
package com.dradavex.bbpersvehtracker;

import com.dradavex.bbpersvehtracker.bo.CategoryData;
import com.dradavex.bbpersvehtracker.bo.Expense;
import com.dradavex.bbpersvehtracker.bo.ExpenseData;
import com.dradavex.bbpersvehtracker.bo.ExpenseTypeData;
import com.dradavex.bbpersvehtracker.bo.LocationData;
import com.dradavex.bbpersvehtracker.bo.OptionData;
import com.dradavex.bbpersvehtracker.bo.OptionElement;
import com.dradavex.bbpersvehtracker.bo.TripData;
import com.dradavex.bbpersvehtracker.bo.Vehicle;
import com.dradavex.bbpersvehtracker.bo.VehicleData;
import com.dradavex.bbpersvehtracker.control.EmailController;
import com.dradavex.bbpersvehtracker.control.ExpenseDetailsController;
import com.dradavex.bbpersvehtracker.control.LocationController;
import com.dradavex.bbpersvehtracker.control.LogController;
import com.dradavex.bbpersvehtracker.control.OptionsController;
import com.dradavex.bbpersvehtracker.control.ReportController;
import com.dradavex.bbpersvehtracker.control.TripDetailsController;
import com.dradavex.bbpersvehtracker.control.TripTrackerController;
import com.dradavex.bbpersvehtracker.gui.BbPersVehTrckMainScreen;
import com.dradavex.bbpersvehtracker.gui.LicenseWindow;
import com.dradavex.bbpersvehtracker.gui.VehicleDetailsWindow;
import com.dradavex.bbpersvehtracker.persistence.DAOFactoryImpl;
import com.dradavex.bbpersvehtracker.util.LocationListenerImpl;
import com.dradavex.ui.ChoiceDialog;
import com.dradavex.ui.SaveListener;

import java.util.Vector;

import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;

/**
 * save(Object) ignores its argument and works only from currentVehicle and the vehicle details
 * window.
 */
public class BbPersonalVehicleTracker
    extends UiApplication
    implements SaveListener {
    private BbPersVehTrckMainScreen bbPersVehTrckMainScreen;
    private VehicleDetailsWindow vehicleDetailsWindow;
    
    private LocationListenerImpl locationListener;
    private LocationController locationController;
    private LogController logController;
    private EmailController emailController;
    
    private TripTrackerController tripTrackerController;
    private OptionsController optionsController;
    private ExpenseDetailsController expenseDetailsController;
    private TripDetailsController tripDetailsController;
    private ReportController reportController;

    private TripData trips;
    /**
     * The shared category instance is taken here but only loaded later, by categories.read() in
     * initialize.
     */
    private CategoryData categories = CategoryData.getInstance();
    /**
     * initialize replaces this placeholder with the DAO-backed instance before any controller
     * receives it.
     */
    private ExpenseTypeData expenseTypes = new ExpenseTypeData();
    /**
     * This one ExpenseData object is handed to several controllers, so they all see the same
     * expense list.
     */
    private ExpenseData expenses = new ExpenseData();
    private VehicleData vehicles;
    /**
     * startTrip, editVehicle and vehicleReport set this from the selection; addVehicle clears it
     * so that save() adds instead of updating.
     */
    private Vehicle currentVehicle;
    /**
     * Holds Runnables that expensesUpdated queues on the event thread.
     */
    private Vector expenseUpdateWatchers = new Vector();

    public static final boolean FREE_VERSION = true;

    /**
     * Entry point for application
     * @param args Command line arguments (not used)
     */
    public static void main(String[] args) {
        // Create a new instance of the application and make the currently
        // running thread the application's event dispatch thread.
        BbPersonalVehicleTracker theApp = new BbPersonalVehicleTracker();
        // Blocks here dispatching UI events until the application exits.
        theApp.enterEventDispatcher();
    }


    /**
     * Creates a new BbPersonalVehicleTracker object
     */
    public BbPersonalVehicleTracker() {
        bbPersVehTrckMainScreen = new BbPersVehTrckMainScreen(this);
        pushScreen(bbPersVehTrckMainScreen);
        // Deferring setup lets the constructor finish with the main screen already pushed; storage
        // choice and license run once events are dispatched.
        initializeLater();
    }

    public void initializeLater() {
        invokeLater(new Runnable() {
				public void run() {
					initialize();
					
					// The license window is shown while the option reads 0; it is set to "1" only
					// when the user asks not to see it again.
					if (OptionData.getInstance().getElementAsIntDefaulted("DO_NOT_SHOW_LICENSE") == 0) {
						LicenseWindow lw = new LicenseWindow();
						// pushModalScreen returns only after the window closes, so the user's
						// answers can be read right after it.
						pushModalScreen(lw);
						
						if (!lw.acceptedLicense()) {
							// Declining the license ends the application before any menu can be
							// used.
							System.exit(0);
						}
						
						if (lw.doNotShowAgain()) {
							OptionData.getInstance().updateOption("DO_NOT_SHOW_LICENSE", "1");
						}
					}
				}
			});
    }
    
    /**
     * initializes application
     */
    public void initialize() {
    	// The storage location must be settled before trips, categories, expense types and
    	// vehicles are read from it.
    	setFileStore();
    	// built after the store is set, since its log file path is taken from it
    	locationListener = new LocationListenerImpl();
    	trips = new TripData();
        categories.read();
        expenseTypes = DAOFactoryImpl.getExpenseTypeData();

        vehicles = new VehicleData();
        vehicles.read();

        optionsController = new OptionsController(this, categories, expenseTypes);
        // Built before the trip and expense controllers, because they take its getLocationData()
        // result.
        locationController = new LocationController(this, DAOFactoryImpl.getSizeData(), locationListener);

        // All of these controllers get the same trips, expenses, categories and location data
        // objects, so a change made through one shows up in the others.
        tripTrackerController =
            new TripTrackerController(this, locationListener, locationController.getLocationData(), trips, categories);

        expenseDetailsController =
            new ExpenseDetailsController(this, expenses, expenseTypes, vehicles, locationController.getLocationData(), categories, trips);

        tripDetailsController =
            new TripDetailsController(this, expenses, trips, vehicles, locationController.getLocationData(), categories);
        
        reportController = new ReportController(this, expenseTypes);
        
        logController = new LogController(this, trips, expenses);
        
        emailController = new EmailController(this, locationListener);
        
        // Every menu item uses the same ordinal 110 and priority 10.
        bbPersVehTrckMainScreen.addMenuItem(new MenuItem("Start Tracking", 110, 10) {
	            public void run() {
	                startTrip();
	            }
	        });
        
        bbPersVehTrckMainScreen.addMenuItem(new MenuItem("Add Expense", 110, 10) {
	            public void run() {
	                addExpense();
	            }
	        });
        
        bbPersVehTrckMainScreen.addMenuItem(new MenuItem("Show Log Entries", 110, 10) {
            	public void run() {
            		showLogEntries();
            	}
        	});
        
        bbPersVehTrckMainScreen.addMenuItem(new MenuItem("Report", 110, 10) {
            	public void run() {
            		vehicleReport();
            	}
        	});
        
        
        bbPersVehTrckMainScreen.addMenuItem(new MenuItem("Add Vehicle", 110, 10) {
	            public void run() {
	                addVehicle();
	            }
	        });

        bbPersVehTrckMainScreen.addMenuItem(new MenuItem("Edit Vehicle", 110, 10) {
	            public void run() {
	                editVehicle();
	            }
	        });

        bbPersVehTrckMainScreen.addMenuItem(new MenuItem("Show Locations", 110, 10) {
	            public void run() {
	                showLocations();
	            }
	        });
        
        bbPersVehTrckMainScreen.addMenuItem(new MenuItem("Options", 110, 10) {
	            public void run() {
	                showOptions();
	            }
	        });

        bbPersVehTrckMainScreen.addMenuItem(new MenuItem("Send Email", 110, 10) {
	            public void run() {
	                sendEmail();
	            }
	        });
        
        
        // Fills the main screen's vehicle list with the vehicles just read from storage.
        for (int i = 0; i < vehicles.size() ; i++) {
        	this.bbPersVehTrckMainScreen.addVehicle(vehicles.get(i));
        }
    }

    void showOptions() {
    	this.optionsController.displayWindow();
    }

	/**
	 * Without a selected vehicle there is nothing to attach the expense to.
	 */
	void addExpense() {
	    if (this.bbPersVehTrckMainScreen.getSelectedVehicle() == null) {
		    MESSAGE("Please add vehicle first");
		    return;
	    }
	
	    // Pre-fills the new expense with the arrival location, current GPS position, current trip
	    // and the best known odometer reading.
	    this.expenseDetailsController.addExpenseDetails(
	        this.bbPersVehTrckMainScreen.getSelectedVehicle().getVehicle(),
	        this.tripTrackerController.getArrivedAtLocation(),
	        this.locationListener.getCurrentPosition(),
	        this.tripTrackerController.getCurrentTrip(),
	        this.getLastVehicleKms(this.bbPersVehTrckMainScreen.getSelectedVehicle().getVehicle()));
	}

	public void editExpense(Expense expense) {
	    this.expenseDetailsController.editExpenseDetails(expense, this.tripTrackerController.getCurrentTrip());
	}

	/**
	 * Get last recorded kms odo for a given vehicle.
	 */
	public float getLastVehicleKms(Vehicle theVehicle) {
	    // Takes the higher of the trip tracker's reading and the last expense's mileage. For
	    // example, trip 1520.5 and expense 1498 give 1520.5.
	    return Math.max (
	        this.tripTrackerController.getVehicleKms(theVehicle),
	        this.findLastExpenseVehicleKms(theVehicle));
	}

	/**
	 * Returns 0 when the vehicle has no expense, so in getLastVehicleKms the trip reading wins
	 * whenever it is positive.
	 */
	float findLastExpenseVehicleKms(Vehicle theVehicle) {
	    Expense lastExp = this.expenses.findLast(theVehicle);
	    if (lastExp != null) {
	        return lastExp.getVehicleMileage();
	    }
	
	    return 0;
	}

	public void sendEmail() {
		this.emailController.displayWindow();
	}

	public ExpenseDetailsController getExpenseDetailsController() {
	    return expenseDetailsController;
	}

	public TripDetailsController getTripDetailsController() {
	    return tripDetailsController;
	}

	void showLogEntries() {
		logController.displayWindow();
	}

	void showLocations() {
		locationController.showList();
	}

	void addVehicle() {
	    // Reuses the single details window; setting currentVehicle to null first marks this as an
	    // add for save().
	    this.vehicleDetailsWindow = getVehicleWindow();
	    this.currentVehicle = null;
	    this.vehicleDetailsWindow.clearData();
	    pushScreen(vehicleDetailsWindow);
	}

	void editVehicle() {
		// The window is fetched before the selection check, so it exists even when the method
		// returns early.
		this.vehicleDetailsWindow = getVehicleWindow();
	
	    if (this.bbPersVehTrckMainScreen.getSelectedVehicle() == null) {
		    MESSAGE("Please add vehicle first");
		    return;
	    }
	
	    this.currentVehicle = this.bbPersVehTrckMainScreen.getSelectedVehicle().getVehicle();
	    this.vehicleDetailsWindow.setData(this.currentVehicle);
	
	    pushScreen(vehicleDetailsWindow);
	}

	void vehicleReport() {
	    if (this.bbPersVehTrckMainScreen.getSelectedVehicle() == null) {
	        MESSAGE("Please add vehicle first");
	        return;
	    }
	
	    this.currentVehicle = this.bbPersVehTrckMainScreen.getSelectedVehicle().getVehicle();
	
	    this.reportController.displayVehicleReport(this.currentVehicle);
	}


	/**
	 * Writes the window's data through save() and then closes the window.
	 */
	void saveVehicle() {
		save(this.currentVehicle);
		this.vehicleDetailsWindow.close();
	}

	/**
	 * Creates the window once, and adds the Save menu item only at creation, so repeated calls do
	 * not stack duplicate items.
	 */
	VehicleDetailsWindow getVehicleWindow() {
	    if (this.vehicleDetailsWindow == null) {
	        this.vehicleDetailsWindow = new VehicleDetailsWindow(this);
	        this.vehicleDetailsWindow.addMenuItem(new MenuItem("Save", 110, 10) {
	                public void run() {
	                	saveVehicle();
	                }
	            });
	    }
	
	    return this.vehicleDetailsWindow;
	}

	void startTrip() {
	    if (this.bbPersVehTrckMainScreen.getSelectedVehicle() == null) {
	        MESSAGE("Please add vehicle first");
	        return;
	    }
	
	    this.currentVehicle = this.bbPersVehTrckMainScreen.getSelectedVehicle().getVehicle();
	    this.tripTrackerController.displayWindow(this.currentVehicle);
	}

	public void tripStarted() {
		// This text stays on the main screen until tripEnded replaces it with null.
		this.bbPersVehTrckMainScreen.setAlertMessage("Trip is not completed yet.  Do you still want to exit?");
	}

	public void tripEnded() {
		this.bbPersVehTrckMainScreen.setAlertMessage(null);
	}

	public String getExitMessage() {
		// Asks for confirmation only while the tracker reports more than 1 km and the location
		// listener is connected; otherwise it returns null.
		if (this.tripTrackerController.getKms() > 1 && this.locationListener.isConnected()) {
	        return "Currently tracking.  Do you still want to exit?";
	    }
		return null;
	}

	public void save(Object obj) {
	    // Add branch: a new Vehicle is filled from the window, stored, and shown in the main list.
	    // Edit branch: the existing object is refilled and updated in storage.
	    if (currentVehicle == null) {
	        currentVehicle = new Vehicle();
	        vehicleDetailsWindow.getData(currentVehicle);
	        vehicles.add(currentVehicle);
	        bbPersVehTrckMainScreen.addVehicle(currentVehicle);
	    }
	    else {
	        vehicleDetailsWindow.getData(currentVehicle);
	        vehicles.update(currentVehicle);
	    }
	}

	public Vehicle getVehicle(int id) {
	    return vehicles.getById(id);
	}

	public LocationController getLocationController() {
	    return locationController;
	}


	public ExpenseData getExpenses() {
		return this.expenses;
	}

	public void addExpenseWatcher(Runnable watcher) {
		expenseUpdateWatchers.addElement(watcher);
	}

	/**
	 * Each watcher is queued with invokeLater, in registration order, to run later on the event
	 * thread rather than during this call.
	 */
	public void expensesUpdated() {
		for (int i = 0; i < expenseUpdateWatchers.size(); i++) {
			invokeLater((Runnable)expenseUpdateWatchers.elementAt(i));
		}
	}

	public void aboutToClose() {
		// Disconnects the listener only if it exists and is connected.
		if (this.locationListener != null && this.locationListener.isConnected()) {
			this.locationListener.disconnect();
		}
	}
	
	public ReportController getReportController() {
	    return this.reportController;
	}

	public void setFileStore() {
		// When no store is set up yet, the user picks one; cancelling the dialog gives null and
		// exits with status -1.
		if (!DAOFactoryImpl.setFileStore()) {
	    	String[] fileStores = DAOFactoryImpl.getFileStores();
	    	ChoiceDialog dialog = new ChoiceDialog("BB Personal Vehicle Tracker", "Select storage location", fileStores);
	    	
	    	String choice = dialog.display();
	    	if (choice == null) {
	    		System.exit(-1);
	    	}
	    	
	    	DAOFactoryImpl.initialize(choice);
	    	
	    	// A fresh store starts with units option "0" and version "1.1".
	    	OptionData.getInstance().updateOption(OptionData.UNITS_OF_MEASURE, "0");
	    	OptionData.getInstance().updateOption(OptionData.VERSION, "1.1");
		}
		else {
			// An existing store at version "1.0" has its location data converted, then is marked
			// "1.1", so the conversion runs only once.
			OptionElement version = OptionData.getInstance().getByName(OptionData.VERSION);
			if (version.getData().equals("1.0")) {
				LocationData.getInstance().convert(version.getData());

				OptionData.getInstance().updateOption(OptionData.VERSION, "1.1");
			}
		}
	}	
	
	/**
	 * A null message is ignored; otherwise a dialog with an OK button is shown.
	 */
	public static void MESSAGE(String msg) {
	    if (msg != null) {
	        Dialog.ask(Dialog.D_OK, msg);
	    }
	}
}
