/*
 * Runs the trip-tracking screen. It builds the window and its menu on first use, connects the GPS
 * listener and polls it every 500 ms through a repeating invokeLater that calls update(). Each new
 * fix adds distance once the device has moved more than 0.15 km, refreshes speeds and the
 * odometer, and matches the position against known locations to detect arrivals, departures and
 * drive-bys. These events are held as a pending temporary location. A second repeating timer after
 * the configured drive-by time, the save callback, or a later fix settles each one, and settled
 * events become travel entries linked to the current trip. startTrip creates the trip record and
 * stopGPS closes it, or stops monitoring when no trip is running.
 */
package com.dradavex.bbpersvehtracker.control;

import com.dradavex.bbpersvehtracker.BbPersonalVehicleTracker;
import com.dradavex.bbpersvehtracker.bo.CategoryData;
import com.dradavex.bbpersvehtracker.bo.Expense;
import com.dradavex.bbpersvehtracker.bo.Location;
import com.dradavex.bbpersvehtracker.bo.LocationData;
import com.dradavex.bbpersvehtracker.bo.LogEntry;
import com.dradavex.bbpersvehtracker.bo.OptionData;
import com.dradavex.bbpersvehtracker.bo.Position;
import com.dradavex.bbpersvehtracker.bo.SizeData;
import com.dradavex.bbpersvehtracker.bo.Trip;
import com.dradavex.bbpersvehtracker.bo.TripData;
import com.dradavex.bbpersvehtracker.bo.Vehicle;
import com.dradavex.bbpersvehtracker.gui.TripTrackerWindow;
import com.dradavex.bbpersvehtracker.persistence.DAOFactoryImpl;
import com.dradavex.bbpersvehtracker.persistence.GpxFileAppender;
import com.dradavex.bbpersvehtracker.util.LocationListenerImpl;
import com.dradavex.ui.InputDialog;
import com.dradavex.ui.SaveListener;
import com.dradavex.util.Utilities;

import java.util.Calendar;
import java.util.Vector;

import net.rim.device.api.system.Backlight;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.text.NumericTextFilter;

public class TripTrackerController extends LocationBasedController implements SaveListener {

	private TripTrackerWindow tripTrackerWindow;

	/**
	 * Id of the repeating 500 ms poll scheduled by monitorGPS. A value of -1 means no poll is
	 * scheduled; monitorGPS checks this before scheduling, and stopGPS sets it back after
	 * cancelling.
	 */
	private int invokeLaterId;
	/**
	 * Id of the repeating drive-by timer that calls writeData, or -1 when none is pending. update
	 * cancels it before rescheduling, so only one runs at a time.
	 */
	private int writeInvokeLaterId;
	
	private Runnable invokeLater;
	private Runnable writeInvokeLater;
	
	/**
	 * Vehicle that owns the current or next trip. displayWindow sets it when no trip is running,
	 * and findLastTrip sets it from the restored trip.
	 */
	private Vehicle vehicle;
	
	private LocationController locationController;
	
	/**
	 * Fix counter last seen from the listener. update only processes a fix when the counter has
	 * changed.
	 */
	private long prevCounter;
	
	/**
	 * Pending event: tempLocation is the location being entered or left, and tempLocationArrival
	 * says which. tempKms, tempAvg, tempMax and tempStartTime hold the running totals that
	 * initializeData saved, so resetData can fold them back in.
	 */
	private LocationData locations;
	private Location tempLocation;
	private float tempKms;
	private int tempAvg;
	private int tempMax;
	private long tempStartTime;
	private boolean tempLocationArrival;
	
	/**
	 * Location the device is considered to be at, or null while travelling. It is used as the
	 * trip's start and end location and is also checked by getArrivedAtLocation.
	 */
	private Location currentLocation;
	private TripData trips;
	/**
	 * Running figures since startTime, kept apart from the trip's own totals. These are what the
	 * window shows when no trip is active.
	 */
	private int speed;
	private int avgSpeed;
	private int maxSpeed;
	private float kms;
	/**
	 * Odometer estimate. It grows with each counted segment and can be overwritten through
	 * updateVehicleKms.
	 */
	private float vehicleKms;
	private Trip currentTrip;
	/**
	 * End of the last counted segment. Distance is measured from here, and a null or zero value
	 * makes update take the next fix as the new anchor.
	 */
	private Position lastPosition;
	
	private long startTime;
	/**
	 * Time of the last periodic trips.update made from update; startTrip resets it.
	 */
	private long lastWriteTime;
	 
	private CategoryData categories;
	
	/**
	 * GPX appender. Non-null means logging is on; stopGPS drops it.
	 */
	private GpxFileAppender logger;
		
	private int altitude;
	/**
	 * Consecutive polls without a valid fix. A valid fix resets it, and it drives the restart
	 * schedule in update.
	 */
	private int countNotConnected;
	private boolean backlight;
	private int countBacklight;
	/**
	 * Whether a valid fix has been seen yet; this chooses which restart schedule update uses.
	 */
	private boolean connectedOnce;
	private int units;
	/**
	 * Delay in milliseconds for the drive-by timer, read from the options in setConfig.
	 */
	private int driveByTime;
	/**
	 * Makes sure the "Starting At" shortcut in update is taken at most once.
	 */
	private boolean startedAtAlready;
	
	
	private MenuItem startMenu;
	private MenuItem monitorMenu;
	private MenuItem stopMenu;
	private MenuItem gpxMenu;
	private MenuItem lastTripMenu;
	private MenuItem addTempArrivalMenu;
	
	/**
	 * Constructor
	 */
	public TripTrackerController(UiApplication theApplication, LocationListenerImpl theLocationListener, LocationData locations,
			TripData trips, CategoryData categories) {
		super(theApplication, theLocationListener);
		// Both timer ids start at -1, meaning nothing is scheduled. The expense watcher registered
		// below recomputes the current trip's cost and litres whenever expenses change.
		this.invokeLaterId = -1;
		this.writeInvokeLaterId = -1;
		this.locations = locations;
		this.categories = categories;
		this.trips = trips;
		((BbPersonalVehicleTracker) application).addExpenseWatcher(new Runnable() {
  			public void run() {
  				updateTripCost();
  			}
  		});
	}
	
	/**
	 * A trip is active exactly while currentTrip is set; startTrip and findLastTrip set it and
	 * stopGPS clears it.
	 */
	public boolean isOnTrip() {	 
		return this.currentTrip != null;
	}
	
	/**
	 * Reads the options, keeps the backlight on for 60 s and refreshes the odometer before pushing
	 * the window. While a trip is running, the trip's vehicle is kept even if another one is
	 * passed in. startTime is set only on the first display, so averages span repeated visits.
	 */
	public void displayWindow(Vehicle theVehicle) {
		setConfig();
		Backlight.enable(true, 60);
	 	setLastVehicleKms(theVehicle);
		if (!this.isOnTrip()) {
		 	// starting a new trip, so set up the vehicle
		 	this.vehicle = theVehicle;
			getTripTrackerWindow().setVehicleName(vehicle.getName());
			// The getter call above has already built the window, which monitorGPS needs because
			// it uses the field directly.
			if (!getLocationListener().isConnected()) {
				getTripTrackerWindow().clearData();	
				monitorGPS();
			}	
		}
		if (this.startTime == 0) {
			this.startTime = System.currentTimeMillis();	
		}
		application.pushScreen(getTripTrackerWindow());			
	}
	
	/**
	 * Odometer after the vehicle's last trip or travel entry: its starting mileage plus its
	 * distance, for example 12000 + 35.5 = 12035.5. Returns 0 when there is no entry.
	 */
	public float getLastTripVehicleKms(Vehicle theVehicle) {
		Trip lastTrip = trips.findLastTripOrTravel(theVehicle);
		if (lastTrip != null) {
			return lastTrip.getVehicleMileage() + lastTrip.getKms();
		}
		return 0.0f;
	}
	
	public void displayVehicleKms(float theVehicle) {
		if (units == 1) {
			getTripTrackerWindow().setVehicleKms(vehicleKms);
		}
		getTripTrackerWindow().setVehicleKms(vehicleKms);
	}


	/**
	 * Returns the tracked odometer only when it is above 0.00001 and belongs to the held vehicle;
	 * otherwise it derives the value from that vehicle's last entry. When the first test fails,
	 * vehicle must already be set.
	 */
	public float getVehicleKms(Vehicle theVehicle) {
		if (vehicleKms < 0.00001 || vehicle.getRecordNumber() != theVehicle.getRecordNumber()) {
			return getLastTripVehicleKms(theVehicle);
		} else {
			return vehicleKms;
		}
	}
	
	/**
	 * Uses the same test as getVehicleKms but reloads the value from the application and displays
	 * it. Switching vehicles therefore resets the odometer, while returning with the same vehicle
	 * keeps the tracked value.
	 */
	public void setLastVehicleKms(Vehicle theVehicle) {
		if (vehicleKms < 0.00001 || vehicle.getRecordNumber() != theVehicle.getRecordNumber()) {
			vehicleKms = ((BbPersonalVehicleTracker) application).getLastVehicleKms(theVehicle);		
			getTripTrackerWindow().setVehicleKms(vehicleKms);
		}
	}  
	
	
	/**
	 * Builds the window and its menu once. Start Trip and Load Last Trip are removed while a trip
	 * runs, and Stop and Monitor are swapped by monitorGPS and stopGPS.
	 */
	TripTrackerWindow getTripTrackerWindow() {
		if (tripTrackerWindow == null) {
			tripTrackerWindow = new TripTrackerWindow(categories,  this);
	 		startMenu = new MenuItem("Start Trip", 110, 10) {
				public void run() {
					 startTrip();
				}
			};  
	 		tripTrackerWindow.addMenuItem(startMenu);
	 		// Created here but not added; stopGPS adds it once monitoring stops, and monitorGPS
	 		// removes it again.
	 		monitorMenu = new MenuItem("Monitor", 111, 10) {
				public void run() {
					monitorGPS();  
				}
			};  
	  		stopMenu = new MenuItem("Stop", 112, 10) {
				public void run() {
					stopGPS();  
				}
			};  
			tripTrackerWindow.addMenuItem(stopMenu);		
			lastTripMenu = new MenuItem("Load Last Trip", 113, 10) {
				public void run() {
					findLastTrip();  
				}
			};  
			tripTrackerWindow.addMenuItem(lastTripMenu);		
			tripTrackerWindow.addMenuItem(new MenuItem("Add Expense", 114, 10) {
				public void run() { addExpense();  
				}
			});  
			tripTrackerWindow.addMenuItem(new MenuItem("Add Location", 114, 10) {
				public void run() { addLocation();  
				}
			});  
			tripTrackerWindow.addMenuItem(addTempArrivalMenu = new MenuItem("Add Arrival Entry", 115, 10) {
				public void run() {
					addTempLocation();  
				}
			});  
			gpxMenu = new MenuItem("Start GPS Logging", 116, 10) {
				public void run() {
					startGPXTracing(true);  
				}
			};
			tripTrackerWindow.addMenuItem(gpxMenu);
			tripTrackerWindow.addMenuItem(new MenuItem("Update Vehicle Mileage", 117, 10) {
				public void run() {
					updateVehicleKms();  
				}
			});
	  		tripTrackerWindow.addMenuItem(new MenuItem("Reconnect GPS", 199, 10) {
				public void run() {
					restartGPS();  
				}
			});  
		}
		return tripTrackerWindow;
	}
	
	
	/**
	 * Disconnects and reconnects the listener. The failure alert is queued with invokeLater
	 * because update calls this from the polling runnable.
	 */
	void restartGPS() {
		getLocationListener().disconnect();
		if (!getLocationListener().connect()) {
			Runnable showGpsUnsupportedDialog = new Runnable() {
				public void run() {
					Dialog.alert("GPS is not supported on this platform");
				}
			};
			application.invokeLater(showGpsUnsupportedDialog);
		}
	}
	
	
	/**
	 * Hands over the vehicle, the location matched now (which may be null), the current position,
	 * the trip (which may be null) and the odometer.
	 */
	void addExpense() {
		((BbPersonalVehicleTracker) application).getExpenseDetailsController()
			.addExpenseDetails(vehicle, getArrivedAtLocation(), getLocationListener().getCurrentPosition(), getCurrentTrip(), vehicleKms);		
	}
	
	void addLocation() {
		locationController = ((BbPersonalVehicleTracker) application).getLocationController();
		// This controller is passed in; it also implements SaveListener, and its save() writes out
		// any pending event.
		this.locationController.showDetails(this);
	}


	
	/**
	 * Resumes the most recent trip when none is running. It restores the trip's vehicle and
	 * figures in the window, hides the start menus and opens GPX logging without an alert.
	 */
	void findLastTrip() {
		if (this.isOnTrip()) {
			return;
		}
 		this.currentTrip =  trips.findLastTrip();
		if (this.currentTrip == null) {
			Dialog.alert("No Trip found");
		} else {
			// restore the trip found
			getTripTrackerWindow();
			this.vehicle = ((BbPersonalVehicleTracker) application).getVehicle(this.currentTrip.getVehicle());
			tripTrackerWindow.setVehicleName(this.vehicle.getName());
			tripTrackerWindow.setData(this.currentTrip);
			tripTrackerWindow.setTracking(true);
			((BbPersonalVehicleTracker) application).tripStarted();  
			tripTrackerWindow.removeMenuItem(startMenu);
			tripTrackerWindow.removeMenuItem(lastTripMenu);
			startGPXTracing(false);
		}
	}
	
	
	/**
	 * Start route tracking
	 */
	void startTrip() {
		// Does nothing during a trip. If the mileage or location name is missing, the joined error
		// text is shown later through invokeLater and no trip is created.
		if (this.isOnTrip()) {
			return;
		}
		final String errors = validateScreen();
		if (errors.length() > 0) {
			Runnable errDialog = new Runnable() {
				public void run() {
					Dialog.alert(errors);
				}
			};
			application.invokeLater(errDialog);
		} else {
			// Prompts for the odometer before the trip record is built.
			updateVehicleKms();
			this.currentTrip = new Trip(LogEntry.TP_TRIP, Trip.ST_TRIP);
			// The trip starts at the known location when there is one; otherwise it uses the typed
			// name with record -1 and the current GPS position.
			if (currentLocation != null) {
				currentTrip.setLocationName(currentLocation.getName());
				currentTrip.setLocation(currentLocation.getRecordNumber());
				currentTrip.setPosition(currentLocation.getPosition());
			} else {
				currentTrip.setLocationName(this.getTripTrackerWindow().getCurrentLocation());
				currentTrip.setLocation(-1);
				currentTrip.setPosition(getLocationListener().getCurrentPosition());		
			}
			this.vehicleKms = getTripTrackerWindow().getVehicleKms();
			// Starting mileage is the odometer minus the trip's distance, for example 12035 with a
			// distance of 0 gives 12035.
			currentTrip.setVehicleMileage(vehicleKms - currentTrip.getKms());
			currentTrip.setVehicle(vehicle.getRecordNumber());
	        currentTrip.setCategory( getTripTrackerWindow().getCategory().getRecordNumber() );			
			this.trips.add(this.currentTrip);
			// Resetting these makes the first periodic write happen a minute from now and makes
			// the first fix re-anchor, so no distance from before the start is added.
			lastWriteTime = System.currentTimeMillis();
			lastPosition = null;
			
			((BbPersonalVehicleTracker) application).tripStarted();
			if (!getLocationListener().isConnected()) {
				monitorGPS();
			}
			tripTrackerWindow.setTracking(true);	
			tripTrackerWindow.removeMenuItem(startMenu);
			tripTrackerWindow.removeMenuItem(lastTripMenu);
			this.startGPXTracing(false);

		}		
	}
	
	/**
	 * Creates the logger only once. The file goes under the storage root and is named with a
	 * timestamp without seconds, and it needs vehicle to be set. An alert is shown only when the
	 * user starts logging from the menu.
	 */
	void startGPXTracing(boolean msg) {
		if (logger == null) {
			String fileName = "file:///" + DAOFactoryImpl.getStore() + "BlackBerry/bbpersvehtracker/"
					+ Utilities.timestampNoSeconds(Calendar.getInstance()) + ".gpx";
			logger = new GpxFileAppender(fileName, vehicle.getName());
			getTripTrackerWindow().setGPX(true);
			if (msg) {
				Dialog.alert("GPS logging to " + fileName);
			}
		}
	}
	

	
	/**
	 * Returns an empty string when the input is valid. A mileage of -1 means none was entered, and
	 * the messages are joined with CRLF.
	 */
	String validateScreen() {
	 	StringBuffer errors = new StringBuffer();
	   if (getTripTrackerWindow().getVehicleKms() == -1F) {
			errors.append("Current vehicle mileage mandatory!\r\n");	
	    }
		if (getTripTrackerWindow().getCurrentLocation().length() == 0) {
			errors.append("Location name is mandatory!\r\n");
		}
		return errors.toString();
	}
	
	
	void monitorGPS() {
		// Does nothing while a poll is already scheduled. The poll is only scheduled if the
		// connection succeeds, but the menu still switches to Stop.
		if (invokeLaterId == -1) {
			tripTrackerWindow.clearData();	
			if (!getLocationListener().isConnected()) {
				if (!getLocationListener().connect()) {
					Runnable showGpsUnsupportedDialog = new Runnable() {
						public void run() {
							Dialog.alert("GPS is not supported on this platform");
						}
					};
					application.invokeLater(showGpsUnsupportedDialog);
				} 
			}
			if (getLocationListener().isConnected()) {  // assume data will be coming soon since the connection succeeded
				if (invokeLaterId == -1) {
					if (invokeLater == null) {
						invokeLater = new Runnable() { public void run() { update(); } };
					}
					invokeLaterId = application.invokeLater(invokeLater, 500, true);
				}
			}
			tripTrackerWindow.setTracking(false);
			// Removing before adding keeps Stop from appearing twice and takes Monitor out.
			tripTrackerWindow.removeMenuItem(monitorMenu);
			tripTrackerWindow.removeMenuItem(stopMenu);
			tripTrackerWindow.addMenuItem(stopMenu);
		}
	}
	
	void stopGPS() {
		// GPX logging stops on either path.
		if (logger != null) {
			logger = null;
			getTripTrackerWindow().setGPX(false);		
		}
		// With a trip running, this ends it; without one, it stops monitoring. Validation errors
		// leave the trip running.
		if (this.isOnTrip()) {
			final String errors = validateScreen();
			if (errors.length() > 0) {
				Runnable errDialog = new Runnable() {
					public void run() {
						Dialog.alert(errors);
					}
				};
				application.invokeLater(errDialog);
			} else {
				// When there is no known location but a valid fix, it offers to record an arrival
				// at the typed name first.
				if (this.currentLocation == null && getLocationListener().isValid()) {
					int answer = Dialog.ask(Dialog.D_YES_NO, "Would you like to create a Arrived entry for this stop, even though there is no location defined?");
					if (answer == Dialog.YES) {
						addTempLocation();		
					}					
				}				
				boolean overwriteTo = true;
				// A To location already on the trip, for example from a resumed trip, is kept
				// unless the user agrees to overwrite it.
				if (this.currentTrip.getToLocationName() != null && this.currentTrip.getToLocationName().length() > 0) {
					int answer = Dialog.ask(Dialog.D_YES_NO, "Overwrite trip's existing To Location and To GPS Position?  Answer No to leave it as: " + this.currentTrip.getToLocationName());
					overwriteTo = answer == Dialog.YES;
				}
				if (overwriteTo) {
					if (currentLocation != null) {
						currentTrip.setToLocationName(currentLocation.getName());
						currentTrip.setToLocation(currentLocation.getRecordNumber());
						currentTrip.setToPosition(currentLocation.getPosition());
					} else {
						currentTrip.setToLocationName(this.getTripTrackerWindow().getCurrentLocation());
						currentTrip.setToLocation(-1);
						currentTrip.setToPosition(getLocationListener().getCurrentPosition());		
					}
				}
				// Polling continues after the trip ends, so the window keeps showing live data.
				currentTrip.setEndDateTime( System.currentTimeMillis() );
		        currentTrip.setCategory( getTripTrackerWindow().getCategory().getRecordNumber() );			
				trips.update(this.currentTrip);
				
				((BbPersonalVehicleTracker) application).tripEnded();
				
				this.currentTrip = null;
				getTripTrackerWindow().setTracking(false);
				tripTrackerWindow.addMenuItem(startMenu);
				tripTrackerWindow.addMenuItem(lastTripMenu);
				tripTrackerWindow.clearTripData();	
			}
		} else {
			// Without a trip, the listener is disconnected and the poll cancelled. Its id goes
			// back to -1 so monitorGPS can schedule it again.
			if (getLocationListener().isConnected()) {
				getLocationListener().disconnect();
			}
			if (invokeLaterId != -1) {
				application.cancelInvokeLater(invokeLaterId);
				invokeLaterId = -1;		
			}
			tripTrackerWindow.clearData();	
			tripTrackerWindow.removeMenuItem(stopMenu);
			tripTrackerWindow.addMenuItem(monitorMenu);
		}
	}
	
	
	/**
	 * Method to display the current speed and average speed.
	 */
	void update() {
		// Polling step. Restart schedule after a valid fix has been seen: at the 10th failed poll,
		// then every 60th (70, 130, ...). Before any valid fix: every 90th (90, 180). At 500 ms
		// per poll these are about 5 s, 35 s and 45 s.
		if (this.getLocationListener().isValid()) {
			countNotConnected = 0;
			connectedOnce = true;	
		} else {
			// see if we need to restart the connection
			countNotConnected++;
			if (connectedOnce) {
				if (countNotConnected == 10) {
					// too long since last valid location, restart GPS
					restartGPS();
				} else if ((countNotConnected - 10) % 60 == 0) {
						restartGPS();		
				}
			} else {
				// initial connection may need restart to overcome extra UMTS traffic
				if ((countNotConnected) % 90 == 0) {
					restartGPS();		
				}

			}
			
		}
		if (backlight) {
			countBacklight++;
			// Every 15th poll, about 7.5 s, the 60 s backlight timeout is renewed while the option
			// is on.
			if (countBacklight == 15) { // reset every 15 updates
				Backlight.enable(true, 60);
				countBacklight = 0;
			}
		}
		// Everything below runs only when the listener has delivered a new fix since the last
		// poll.
		if (prevCounter != getLocationListener().getCounter()) {
			prevCounter = getLocationListener().getCounter();
			speed = Utilities.roundToInt(getLocationListener().getCurrentSpeedInKph());
			if (maxSpeed < speed) {
				maxSpeed = speed;
			}
			tripTrackerWindow.setData(getLocationListener());
			if (lastPosition == null || lastPosition.isZero()) {
				lastPosition = getLocationListener().getCurrentPosition();
			} else {
				// tracks when kms are significant
				float dist = (float) getLocationListener().calculateDistanceInKms(lastPosition);
				// Movements under 0.15 km are not counted and the anchor stays put, so slow
				// movement builds up until it crosses the threshold. For example, fixes 0.1 km and
				// then 0.2 km from the anchor count 0.2 once.
				if (dist > .15) {
					lastPosition = getLocationListener().getCurrentPosition();
					altitude = Utilities.roundToInt(getLocationListener().getCurrentAltitude());
					kms += dist;
					vehicleKms += dist;
					// Average is km divided by hours since startTime. For example, 30 km after
					// 1,800,000 ms (0.5 h) gives 60.
					double timeDiff = System.currentTimeMillis();
					timeDiff -= startTime;
					timeDiff /= 3600000;
					avgSpeed = Utilities.roundToInt(kms/timeDiff);
					getTripTrackerWindow().setVehicleKms(vehicleKms);
					if (isOnTrip()) {
							// The trip's own distance and average use the trip's start time, not
							// the controller's running figures.
							float lkms = currentTrip.getKms() + dist;
							currentTrip.setKms(  lkms ); 
							timeDiff = System.currentTimeMillis();
							timeDiff -= currentTrip.getDateTime();
							timeDiff /= 3600000; // millis in an hour
							int lavgSpeed = Utilities.roundToInt( (lkms)/timeDiff);
						
							currentTrip.setAverageSpeed( lavgSpeed );
							if (currentTrip.getMaxSpeed() < speed) {
								currentTrip.setMaxSpeed(speed);		
							}	
							// The trip is written back only when more than 60000 ms have passed
							// since the last write.
							if (System.currentTimeMillis() - lastWriteTime > 60000) {  // store the updated trip once per minute
								currentTrip.setCategory( getTripTrackerWindow().getCategory().getRecordNumber() );
								trips.update(this.currentTrip);			
								lastWriteTime = System.currentTimeMillis();
							}
							getTripTrackerWindow().setKms(lkms);
							getTripTrackerWindow().setSpeed(speed, lavgSpeed, currentTrip.getMaxSpeed());
					} else {
						getTripTrackerWindow().setKms(kms);
						getTripTrackerWindow().setSpeed(speed, avgSpeed, maxSpeed);						
					}
					if (logger != null) {
						// A GPX point is appended only for counted segments.
						logger.append(this.lastPosition, altitude);							
					}						
					
				}  
			}
			// Decides location events from the match, and in every branch runs before any pending
			// event is settled.
			Location arrivedLoc = getArrivedAtLocation();
			if (arrivedLoc != null) {
				// already there for some time
				if (tempLocation != null && tempLocation.equals(arrivedLoc) && tempLocationArrival) {
					// fired by timer, was already considered an arrival
				} else if (tempLocation != null && tempLocation.equals(arrivedLoc)) {
					// fired by location listener
					// previously just entered location area, but has since arrived
					getTripTrackerWindow().setMessage("Back At " +  arrivedLoc.getName());
					// The pending event was a departure from this same location, so it is
					// withdrawn: the location becomes current again, resetData folds the totals
					// back, and the drive-by timer is cancelled.
					getTripTrackerWindow().setCurrentLocation(arrivedLoc.getName(), false);
					tripTrackerWindow.removeMenuItem(addTempArrivalMenu);
					this.currentLocation = arrivedLoc;
					resetData();
					application.cancelInvokeLater(writeInvokeLaterId);
					writeInvokeLaterId = -1;
				} else if (currentLocation != null && currentLocation.equals(arrivedLoc)) {
					// already at same location, do nothing
				} else {
					// hasn't been there that long yet
					if ( (tempLocation != null) && !tempLocation.equals(arrivedLoc)) {
						// somehow there was a temp location, but it doesn't match up, so back off
						writeTripData(Trip.ST_DROVE_BY, tempLocation, tempKms, tempAvg, tempMax, "Drove by " + tempLocation.getName());
		 				resetData();
						application.cancelInvokeLater(writeInvokeLaterId);
						writeInvokeLaterId = -1;
					}
					if ( (currentLocation != null) && !currentLocation.equals(arrivedLoc)) {
						// newly arrived, allowing for small number of gps data to be in "standing still" mode
						writeTripData(Trip.ST_DEPARTURE, currentLocation, kms, avgSpeed, maxSpeed, "Departed " + currentLocation.getName());
						getTripTrackerWindow().setCurrentLocation("", true);
						tripTrackerWindow.addMenuItem(addTempArrivalMenu);
						currentLocation = null;
					}
					// Within the first 20 fixes, and only once, a matched location is taken as the
					// starting point and no arrival entry is written.
					if (getLocationListener().getCounter() < 20 && !this.startedAtAlready) {
						// assume we just started at the location, so don't log any department/arrival data
						getTripTrackerWindow().setMessage("Starting At " +  arrivedLoc.getName());
						getTripTrackerWindow().setCurrentLocation(arrivedLoc.getName(), false);
						tripTrackerWindow.removeMenuItem(addTempArrivalMenu);
						this.currentLocation = arrivedLoc;
						tempLocation = null;
						this.startedAtAlready = true;
						Backlight.enable(true, 30);
					} else {
						// create an entry in the temp-ialized values
						initializeData();
						tempLocation = arrivedLoc;
						Backlight.enable(true, 30);
						tempLocationArrival = true;
						getTripTrackerWindow().setMessage("Arrived " + tempLocation.getName());
						// set up a timer to automatically write in the future if we still haven't moved
						if (writeInvokeLaterId == -1) {
							// The timer is repeating, but writeData cancels it on its first run,
							// so it fires once after driveByTime ms.
							writeInvokeLaterId = application.invokeLater(getWriteInvokeLater(), driveByTime, true);
						} else {
							application.cancelInvokeLater(writeInvokeLaterId); // stop the old re-occurring time
							writeInvokeLaterId = application.invokeLater(getWriteInvokeLater(), driveByTime, true); // restart with new time
						}
					}
				}
			} else if (getLocationListener().isValid()) {
				// Valid fix outside every location. A pending departure needs nothing more. A
				// pending arrival that was never settled becomes a drive-by. Then, if the device
				// was at a location, a pending departure begins.
				if (tempLocation != null && !tempLocationArrival) {
					// treated like we left
					return;
 				} else if (tempLocation != null && tempLocationArrival) {
					// previously just entered location area
					writeTripData(Trip.ST_DROVE_BY, tempLocation, tempKms, tempAvg, tempMax, "Drove by " + tempLocation.getName());
      				resetData();
				} 
				if (currentLocation != null) {
					initializeData();
					tempLocation = currentLocation;
					Backlight.enable(true, 30);
					tempLocationArrival = false;
					getTripTrackerWindow().setMessage("Departed " +  tempLocation.getName());

					// set up a timer to automatically write in the future if we still haven't moved
					if (writeInvokeLaterId == -1) {
						writeInvokeLaterId = application.invokeLater(getWriteInvokeLater(), driveByTime, true);
					} else {
						application.cancelInvokeLater(writeInvokeLaterId); // stop the old re-occurring time
						writeInvokeLaterId = application.invokeLater(getWriteInvokeLater(), driveByTime, true); // restart with new time
					}
				}
			}	

		}

	}
	
	/**
	 * Manual arrival at the typed name. A small location is made at the current position and
	 * written at once. It is not added to the stored list; getArrivedAtLocation still matches it
	 * as currentLocation.
	 */
	public void addTempLocation() {
		final String errors = validateScreen();
		if (errors.length() > 0) {
			Runnable errDialog = new Runnable() {
				public void run() {
					Dialog.alert(errors);
				}
			};
			application.invokeLater(errDialog);
		} else {
			String currentLocation = getTripTrackerWindow().getCurrentLocation();
			DAOFactoryImpl.getSizeData();
			// Saves the running totals first, so the arrival entry carries them.
			initializeData();
			tempLocation = new Location(currentLocation, SizeData.SMALL, getLocationListener().getCurrentPosition());
			getTripTrackerWindow().setCurrentLocation(tempLocation.getName(), false);
			this.currentLocation = tempLocation;
			tripTrackerWindow.removeMenuItem(addTempArrivalMenu);

			writeTripData(Trip.ST_ARRIVAL, tempLocation, tempKms, tempAvg, tempMax, "Arrived " + tempLocation.getName());
			tempLocation = null;
			tempLocationArrival = false;	
		}
		
	}
	
	/**
	 * Called by the drive-by timer or by save; it cancels the timer first so the event is written
	 * once. A pending arrival becomes the current location with an Arrived entry. A pending
	 * departure writes a Departed entry and clears the current location.
	 */
	public void writeData() {
		application.cancelInvokeLater(writeInvokeLaterId);
		writeInvokeLaterId = -1;
		if (tempLocation == null) {
			return; // nothing to do
		} 
		if (tempLocationArrival) {
			// here we write out and automatically synchronize arrival
			getTripTrackerWindow().setCurrentLocation(tempLocation.getName(), false);				
			this.currentLocation = tempLocation;
			tripTrackerWindow.removeMenuItem(addTempArrivalMenu);

			writeTripData(Trip.ST_ARRIVAL, tempLocation, tempKms, tempAvg, tempMax, "Arrived " + tempLocation.getName());
			tempLocation = null;	
			tempLocationArrival = false;	
		} else {
			// here we have to synch the departure, i.e. unset tempLocation
			writeTripData(Trip.ST_DEPARTURE, tempLocation, tempKms, tempAvg, tempMax, "Departed " + tempLocation.getName());
			getTripTrackerWindow().setCurrentLocation("", true);	
			tripTrackerWindow.addMenuItem(addTempArrivalMenu);
			this.currentLocation = null;
			tempLocation = null;
		}
	}
	
 /**
  * Builds a travel entry for the location. If the trip's isWriteAllowed check on the location
  * flags gives 0 or less, nothing is stored and the totals are folded back. Greater than 1 stores
  * it as a drive-by and also folds the totals back. Exactly 1 stores it normally.
  */
 private void writeTripData(int subType, Location location, float kms, float avg, float max, 
		 final String msg) {
	 	Trip trip = new Trip(LogEntry.TP_TRAVEL, subType);
		Backlight.enable(true, 30);
		int writeFlag = trip.isWriteAllowed(location.getFlags());
		// check if location is to be written
		if (writeFlag > 0) {
			// Mileage at the start of the segment, for example 12050 − 15 = 12035.
			trip.setVehicleMileage(vehicleKms - kms);
			trip.setLocation(location.getRecordNumber());
			trip.setLocationName(location.getName());
			trip.setPosition(location.getPosition());
			trip.setVehicle(vehicle.getRecordNumber());
			trip.setAverageSpeed(Utilities.roundToInt(avg));
			trip.setMaxSpeed(Utilities.roundToInt(max));
			trip.setKms(kms);
			if (this.currentTrip != null) {
				// Links the entry to the running trip, or uses -1 when no trip is active.
				trip.setParentTrip(currentTrip.getRecordNumber());
			} else {
				trip.setParentTrip(-1);
			}
	        trip.setCategory( getTripTrackerWindow().getCategory().getRecordNumber() );			
			this.trips.add(trip);
			// is the current value authorized
			if (writeFlag > 1) {
				// was a drive by, so reinitialize
				resetData();			
				getTripTrackerWindow().setMessage(msg + " Drive By");
			} else {		
				getTripTrackerWindow().setMessage(msg + " Written");	
			}
		} else {
			// current location was ignored,  so won't be writing
			resetData();
			getTripTrackerWindow().setMessage(msg + " Ignored");
		}		
	}
	
	
	/**
	 * Restores the average, maximum and start time saved by initializeData and adds the saved
	 * distance, for example 20 km before plus 0.4 km since gives 20.4. The window is only
	 * refreshed without a trip, because trip figures are shown otherwise.
	 */
	private void resetData() {
		avgSpeed = tempAvg;
		maxSpeed = tempMax;
		startTime = tempStartTime;
		kms += tempKms;
		tempKms = 0;
		tempLocation = null;
		if (!isOnTrip()) {
			getTripTrackerWindow().setKms(kms);
			getTripTrackerWindow().setSpeed(speed, avgSpeed, maxSpeed);
		}
	}
	
	/**
	 * Saves totals only when nothing is pending, so a second call before the event settles keeps
	 * the first saved values. It then zeroes the running figures and restarts the clock.
	 */
	private void initializeData() {
		if (tempLocation == null) {
			tempKms = kms;
			kms = 0;
			tempAvg = avgSpeed;
			tempMax = maxSpeed;
			avgSpeed = 0;
			maxSpeed = 0;
			tempStartTime = startTime;
			startTime = System.currentTimeMillis();
		}
		if (!isOnTrip()) {
			getTripTrackerWindow().setKms(kms);
			getTripTrackerWindow().setSpeed(speed, avgSpeed, maxSpeed);
		}
	}

	/**
	 * A single shared runnable, so the same object is scheduled each time.
	 */
	private Runnable getWriteInvokeLater() {
		if (writeInvokeLater == null) {
			writeInvokeLater = new Runnable() {
				public void run() {
					writeData();
				}
			};
		}
		return writeInvokeLater;
	}

	/**
	 * SaveListener callback: settles any pending event at once; the argument is not used.
	 */
	public void save(Object obj) {
		if (tempLocation != null) {
			writeData();	
		}
	}

	
	public Trip getCurrentTrip() {
		return this.currentTrip;
	}
	
	/**
	 * Returns null without a valid fix. The first stored location that matches, in list order,
	 * wins. currentLocation is checked last, which covers locations made by addTempLocation.
	 */
	public Location getArrivedAtLocation() {
		if (!getLocationListener().isValid()) {
			return null;
		}
		for (int i = 0; i < locations.size(); i++) {
			if ( locations.get(i).isCurrent(getLocationListener().getCurrentLongitude(), getLocationListener().getCurrentLatitude()) ) {
				return locations.get(i);
			}
		}
		if (currentLocation != null && currentLocation.isCurrent(getLocationListener().getCurrentLongitude(), getLocationListener().getCurrentLatitude())) {
			return currentLocation;
		}
		return null;
	}
	
	/**
	 * Sums cost and litres over every expense linked to the current trip's record and replaces the
	 * trip's totals, so repeated calls do not double-count. The trip is not written to storage
	 * here.
	 */
	public void updateTripCost() {
		if (this.isOnTrip()) {
			Vector entries =  ((BbPersonalVehicleTracker) application).getExpenses().findTripEntries(currentTrip.getRecordNumber()); 
			float total = 0;
			 float totalLitres = 0;
			for (int i = 0; i < entries.size(); i++) {
				total += ((Expense) entries.elementAt(i)).getCost();
				totalLitres += ((Expense) entries.elementAt(i)).getLitres();
			}
			currentTrip.setCost(total);
			currentTrip.setLitres(totalLitres);
			getTripTrackerWindow().setData(this.currentTrip);
		}
	}
	
	/**
	 * Modal numeric input, prefilled with the rounded odometer when it is above 10. Cancelling or
	 * an empty entry changes nothing. During a trip, the distance becomes the new odometer minus
	 * the trip's start mileage, for example 12100 − 12035 = 65.
	 */
	public void updateVehicleKms() {
		String def = null;
		if (vehicleKms > 10) {
			def = String.valueOf(Utilities.roundToInt(vehicleKms));
		}
		InputDialog dialog = new InputDialog("Bb Personal Vehicle Tracker", "Enter new mileage", def);
		NumericTextFilter filter = new NumericTextFilter();
		dialog.setFieldFilter(filter);
		String vkms 	= dialog.display();
		if (vkms != null && vkms.length() > 0) {
			vehicleKms = Float.parseFloat(vkms);
			getTripTrackerWindow().setVehicleKms(vehicleKms);
			if (currentTrip != null) {
				this.kms = vehicleKms - currentTrip.getVehicleMileage();
				getTripTrackerWindow().setKms(kms);
				currentTrip.setKms(kms);
			}
		}	
	}
	
	/**
	 * A negative units value is clamped to 0, the backlight option counts as on only when
	 * positive, and the drive-by delay falls back to its default.
	 */
	private void setConfig() {
		units = OptionData.getInstance().getElementAsInt(OptionData.UNITS_OF_MEASURE);
		if (units < 0) { units = 0; }
		getTripTrackerWindow().setUnits(units);
		int bk = OptionData.getInstance().getElementAsInt(OptionData.BACKLIGHT_ON);
		if (bk <= 0) {
			backlight = false;
		} else {
			backlight = true;
		}
		this.driveByTime = OptionData.getInstance().getElementAsIntDefaulted(OptionData.DRIVE_BY_TIME);
	}
	
	public float getKms() {
		return kms;
	}
}
