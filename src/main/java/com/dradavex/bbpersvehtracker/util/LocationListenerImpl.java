/*
 * Wraps a JSR-179 location provider. connect registers this object for periodic updates, and the
 * update and state callbacks cache the latest fix and a validity flag. Callers read speed,
 * position and altitude from that cache or measure distance from it. disconnect detaches the
 * listener and clears the flags, and connect must have succeeded before disconnect is called.
 * Connection changes and callbacks are appended to a log file under the data store.
 */
package com.dradavex.bbpersvehtracker.util;

import com.dradavex.bbpersvehtracker.bo.OptionData;
import com.dradavex.bbpersvehtracker.bo.Position;
import com.dradavex.persistence.DAOFactory;
import com.dradavex.persistence.FileLogger;

import javax.microedition.location.Coordinates;
import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;

public class LocationListenerImpl implements LocationListener {

	/**
	 * Set only by connect and cleared by disconnect; connect returns early while it is true.
	 */
	private boolean connected;
	/**
	 * True after a valid fix or when the provider reports AVAILABLE. In the second case the cached
	 * coordinates may still be those of an earlier fix, or zero if none has arrived.
	 */
	private boolean valid;
	private LocationProvider locationProvider;
	private double currentLongitude;
	private double currentLatitude;
	private float currentSpeed;
	private float currentAltitude;
	private long currentTimestamp;
	/**
	 * Incremented on each valid update and on the first invalid update after a valid one, so a
	 * change in it shows that the fix data or its validity has changed.
	 */
	private long counter;
	/**
	 * The path is built from DAOFactory.getStore() when the object is constructed, so the store
	 * must be set before that.
	 */
	private FileLogger fileLogger = new FileLogger("file:///" + DAOFactory.getStore() + "BlackBerry/bbpersvehtracker/logFile.txt");
	
	public LocationListenerImpl() {
		super();
	}

	/**
	 * Gets the currentSpeed field. Units are Kph
	 *
	 * @return the currentSpeed
	 */
	public float getCurrentSpeedInKph() {
		// Converts metres per second to kilometres per hour and rounds to the nearest whole number
		// by adding 0.5 before truncating: 13 m/s gives 46.8 + 0.5 = 47.3, returned as 47.
		return (int)(currentSpeed * 3.6 + 0.5);
	}

	/**
	 * Gets the currentLongitude field.
	 *
	 * @return the currentLongitude
	 */
	public double getCurrentLongitude() {
		return currentLongitude;
	}

	public Position getCurrentPosition() {
		return new Position(currentLongitude, currentLatitude);
	}
	
	/**
	 * Gets the currentLatitude field.
	 *
	 * @return the currentLatitude
	 */
	public double getCurrentLatitude() {
		return currentLatitude;
	}

	/**
	 * Gets the connected field.
	 *
	 * @return the connected
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * Gets the valid field.
	 *
	 * @return the valid
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * @return the currentAltitude
	 */
	public float getCurrentAltitude() {
		return currentAltitude;
	}
	
	public boolean connect() {
		if(isConnected()) return isConnected();
		try {
			Criteria crit = new Criteria();
			crit.setAltitudeRequired(true);
			crit.setCostAllowed(false);
			crit.setHorizontalAccuracy(5);
			crit.setSpeedAndCourseRequired(true);
			crit.setVerticalAccuracy(5);
			crit.setPreferredPowerConsumption(Criteria.POWER_USAGE_HIGH);
			final OptionData options = OptionData.getInstance();
			crit.setPreferredResponseTime(options.getElementAsIntDefaulted(OptionData.GPS_TIME));
			locationProvider = LocationProvider.getInstance(crit);
			if (locationProvider != null) {
				// Asks for an update interval of 5 seconds; -1 for the timeout and the maximum age
				// asks the provider for its defaults.
				locationProvider.setLocationListener(this, 5, -1, -1);
				connected = true;
				fileLogger.log("Connected");
			}else{
				connected = false;
				fileLogger.log("Cannot Connect");
			}
		} catch (LocationException e) {
			System.err.println(e);
			connected = false;
			fileLogger.log("Exception: " + e);
		}
		return connected;
	}

	public void disconnect() {
		// Removes this listener before resetting the provider. locationProvider is null unless
		// connect succeeded, and this call needs it set.
		locationProvider.setLocationListener(null, 0, 0, 0);
		locationProvider.reset();
		locationProvider = null;
		connected = false;
		valid = false;
		fileLogger.log("Disconnected");
	}
	
	/* (non-Javadoc)
	 * @see javax.microedition.location.LocationListener#locationUpdated(javax.microedition.location.LocationProvider, javax.microedition.location.Location)
	 */
	public void locationUpdated(LocationProvider provider, Location location) {
		if(location.isValid()) {
			valid = true;
			counter++;
			currentLatitude = location.getQualifiedCoordinates().getLatitude();
			currentLongitude = location.getQualifiedCoordinates().getLongitude();
			currentSpeed = location.getSpeed(); // in meters per second
			currentAltitude = location.getQualifiedCoordinates().getAltitude();
			currentTimestamp = location.getTimestamp(); // in milliseconds
			fileLogger.log("locationUpdated: Valid");
		}else{
			// Counts only the change from valid to invalid, so repeated invalid updates leave the
			// counter unchanged.
			if(isValid()) counter++;
			valid = false;
			fileLogger.log("locationUpdated: Invalid");
		}
	}

	/* (non-Javadoc)
	 * @see javax.microedition.location.LocationListener#providerStateChanged(javax.microedition.location.LocationProvider, int)
	 */
	public void providerStateChanged(LocationProvider provider, int newState) {
		if(newState != LocationProvider.AVAILABLE) {
			valid = false;
			fileLogger.log("providerStateChanged: Invalid");
		}else{
			valid = true;
			fileLogger.log("providerStateChanged: Valid");
		}
	}
	
	public double calculateDistanceInKms(Position pos) {
		if(isValid() && pos != null && !pos.isZero()) {
			// Altitude is set to 0 on both points, so the distance ignores height.
			// Coordinates.distance returns metres, which are divided here to give kilometres.
			Coordinates c1 = new Coordinates(pos.getLatitude(), pos.getLongitude(),0);
			Coordinates c2 = new Coordinates(currentLatitude, currentLongitude,0);
			return c1.distance(c2) / 1000.0;
		}
		return 0;
	}
	
	public static double calculateDistanceInMeters(double long1, double lat1, double long2, double lat2) {
			// Arguments come longitude first, but Coordinates takes latitude first, hence the
			// swapped order.
			Coordinates c1 = new Coordinates(lat1, long1,0);
			Coordinates c2 = new Coordinates(lat2, long2,0);
			return c1.distance(c2);
	}

	/**
	* @return the counter
	*/
	public long getCounter() {
		return counter;
	}
	
}
