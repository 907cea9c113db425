/*
 * Manages saved places: it loads the shared LocationData once, shows it in a list window that is
 * built on first use, and reuses one details window for adding or editing, acting as that window's
 * save listener. currentLocation carries the mode between calls. addLocation sets it to null so
 * save creates and appends a new Location, while editLocation sets it to the selected entry so
 * save updates it in place. After each save, an optional external SaveListener receives the saved
 * location; showDetails sets that listener and showList clears it. The static mapLocation
 * overloads build an <lbs> location document with coordinates scaled by 100000 and hand it to the
 * maps application through Invoke.
 */
package com.dradavex.bbpersvehtracker.control;

import com.dradavex.bbpersvehtracker.bo.Location;
import com.dradavex.bbpersvehtracker.bo.LocationData;
import com.dradavex.bbpersvehtracker.bo.Position;
import com.dradavex.bbpersvehtracker.bo.Size;
import com.dradavex.bbpersvehtracker.bo.SizeData;
import com.dradavex.bbpersvehtracker.gui.LocationDetailsWindow;
import com.dradavex.bbpersvehtracker.gui.LocationListWindow;
import com.dradavex.bbpersvehtracker.util.LocationListenerImpl;
import com.dradavex.ui.SaveListener;
import com.dradavex.util.Utilities;

import java.util.Vector;

import net.rim.blackberry.api.invoke.Invoke;
import net.rim.blackberry.api.invoke.MapsArguments;
import net.rim.device.api.system.Clipboard;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;

public class LocationController extends LocationBasedController implements SaveListener {
	private LocationListWindow locationListWindow;
	private LocationDetailsWindow locationDetailsWindow;
	/**
	 * Shared singleton store whose contents are read from persistence once, in the constructor;
	 * the list window is filled from it.
	 */
	private LocationData locations;
	/**
	 * Null while adding a new location and the edited Location while editing; save() branches on
	 * it.
	 */
	private Location currentLocation;
	private SizeData sizes;

	/**
	 * Notified after each save; null when the details window was reached from the list.
	 */
	private SaveListener saveListener;
	
	
	public LocationController(UiApplication theApplication, SizeData sizes, LocationListenerImpl theLocationListener) {
		super(theApplication, theLocationListener);
		
		this.sizes = sizes;
		
		locations = LocationData.getInstance();
		// Reading here, before any window exists, means the list window built later sees every
		// stored location.
		locations.read();
	}

	
	public void showList() {
		// Clearing the listener keeps saves made from the list from notifying a caller left over
		// from an earlier showDetails.
		saveListener = null;
		
		application.pushScreen(getLocationListWindow());
	}

	
	public void showDetails(SaveListener listener) {
		saveListener = listener;
		
		// A caller that wants the result opens the details window in add mode and receives the new
		// Location through its own save(Object).
		addLocation();
	}
	
	
	public LocationListWindow getLocationListWindow() {
		if (locationListWindow == null) {
			locationListWindow = new LocationListWindow();
			
			locationListWindow.addMenuItem(new MenuItem("Edit", 100, 10) {
				public void run() {
					editLocation();
				}
			});
	
			
			locationListWindow.addMenuItem(new MenuItem("Add", 110, 10) {
				public void run() {
					addLocation();
				}
			});

			locationListWindow.addMenuItem(new MenuItem("Map", 120, 10) {
				public void run() {
					mapLocation();
				}
			});
			
			// Filled only once, when the window is first built; later additions reach it through
			// save().
			for (int i = 0; i < locations.size(); i++) {
				locationListWindow.addLocation(locations.get(i));
			}
		}
		
		return locationListWindow;
	}

	
	LocationDetailsWindow getLocationDetailsWindow() {
		if (locationDetailsWindow == null) {
			// Passing this makes the controller the window's SaveListener, so the window's save
			// action ends up in save(Object).
			locationDetailsWindow = new LocationDetailsWindow(this, sizes);
			
			locationDetailsWindow.addMenuItem(new MenuItem("Set to Current Position", 130, 10) {
				public void run() {
					setCurrentPosition();
				}
			});

			locationDetailsWindow.addMenuItem(new MenuItem("Set to Clipboard Position", 130, 10) {
				public void run() {
					setClipboardPosition();
				}
			});
		}
		
		return locationDetailsWindow;
	}

	
	public void addLocation() {
		locationDetailsWindow = getLocationDetailsWindow();
		currentLocation = null;
		
		locationDetailsWindow.clearData(getLocationListener());
		
		application.pushScreen(locationDetailsWindow);
	}
	
	
	public void setCurrentPosition() {
		locationDetailsWindow.setPosition(getLocationListener());
	}
	
	
	public void setClipboardPosition() {
		// Expects a link of the form http://maps.BlackBerry.com?lat=<latitude>&lon=<longitude>&zm=<zoom>
		
		Clipboard clip = Clipboard.getClipboard();
		String data = clip.toString();
		
		// Clipboard text that does not start with the map link prefix is ignored, leaving the
		// position unchanged.
		if (data.startsWith("http://maps.BlackBerry.com")) {
			int p = data.indexOf("lat=");
			// getNumber reads the number that starts just after the four-character key; for a link
			// containing lat=45.5&lon=-73.6 this gives lat 45.5 and lon -73.6.
			double lat = Double.parseDouble(Utilities.getNumber(data, p + 4));
			p = data.indexOf("lon=");
			double lon = Double.parseDouble(Utilities.getNumber(data, p + 4));
			
			// setPosition takes longitude first, so the parsed values are passed as (lon, lat).
			locationDetailsWindow.setPosition(lon, lat);
		}
	}

	
	public void editLocation() {
		// Without a selected entry nothing is opened, so currentLocation keeps its previous value.
		if (getLocationListWindow().getSelectedLocation() == null)
			return;
		
		locationDetailsWindow = getLocationDetailsWindow();
		currentLocation = getLocationListWindow().getSelectedLocation().getLocation();

		locationDetailsWindow.setData(currentLocation);
		
		application.pushScreen(locationDetailsWindow);
	}
	
	
	public void mapLocation() {
		if (getLocationListWindow().getSelectedLocation() == null)
			return;
		
		locationDetailsWindow = getLocationDetailsWindow();
		
		mapLocation(getLocationListWindow().getSelectedLocation().getLocation());
	}

	
	public void save(Object obj) {
		if (currentLocation == null) {
			currentLocation = new Location();
			locationDetailsWindow.getData(currentLocation);
			
			// The list window is built before the new location is appended. A window built
			// afterwards would already list it from LocationData, and the addLocation call below
			// would then show it twice.
			getLocationListWindow();
			locations.add(currentLocation);
			getLocationListWindow().addLocation(currentLocation);
		}
		else {
			locationDetailsWindow.getData(currentLocation);
			
			locations.update(currentLocation);
		}
		
		if (saveListener != null)
			saveListener.save(currentLocation);
	}
	
	
	public LocationData getLocationData() {
		return locations;
	}
	
	
	public static void mapLocation(Location location) {
		mapLocation(location.getPosition(), location.getName(), "Location of " + location.getName(), location.getSize());
	}

	
	public static void mapLocation(Position p, String label, String description, Size size) {
		// <lbs><location x='<longitude * 100000>' y='<latitude * 100000>' label='...' description='...'/></lbs>
		
		StringBuffer document = new StringBuffer("<lbs>");
		
		// Adding 0.5 before the cast rounds the scaled value: a longitude of 12.345678 gives
		// 1234567.8 + 0.5 = 1234568.3, truncated to 1234568.
		long lg = (long) (p.getLongitude() * 100000.0 + 0.5);
		long lt = (long) (p.getLatitude() * 100000.0 + 0.5);
		
		document.append("<location x='")
				.append(lg)
				.append("' y='")
				.append(lt)
				.append("' label='")
				.append(escapeAttribute(label))
				.append("' description='")
				.append(escapeAttribute(description))
				.append("'/>");
		
		// With a size, four unlabeled points at the corners lg±dlg, lt±dlt outline the area; a
		// size of 0.001 degrees gives offsets of 100.
		if (size != null) {
			long dlg = (long) (size.getLongitudeSize() * 100000.0 + 0.5);
			long dlt = (long) (size.getLatitudeSize() * 100000.0 + 0.5);

			document.append("<location x='")
					.append(lg - dlg)
					.append("' y='")
					.append(lt - dlt)
					.append("' label='' description=''/>");
			
			document.append("<location x='")
					.append(lg - dlg)
					.append("' y='")
					.append(lt + dlt)
					.append("' label='' description=''/>");
			
			document.append("<location x='")
					.append(lg + dlg)
					.append("' y='")
					.append(lt - dlt)
					.append("' label='' description=''/>");
			
			document.append("<location x='")
					.append(lg + dlg)
					.append("' y='")
					.append(lt + dlt)
					.append("' label='' description=''/>");
		}

		
		document.append("</lbs>");
		
		Invoke.invokeApplication(7, new MapsArguments("location_document", document.toString()));
	}


	public static void mapLocation(Vector locs) {
		// Each element must be a Location, or the cast throws ClassCastException.
		Location[] locsArray = new Location[locs.size()];
		for (int i = 0; i < locs.size(); i++)
			locsArray[i] = (Location) locs.elementAt(i);
		
		mapLocation(locsArray);
	}

	
	public static void mapLocation(Location[] locs) {
		StringBuffer document = new StringBuffer("<lbs>");
		
		// Each location becomes one labeled point; unlike the single-location overload, no size
		// corners are drawn.
		for (int i = 0; i < locs.length; i++) {
			long lg = (long) (locs[i].getPosition().getLongitude() * 100000.0 + 0.5);
			long lt = (long) (locs[i].getPosition().getLatitude() * 100000.0 + 0.5);
		
			document.append("<location x='")
					.append(lg)
					.append("' y='")
					.append(lt)
					.append("' label='")
					.append(escapeAttribute(locs[i].getName()))
					.append("' description='")
					.append("Location of ")
					.append(escapeAttribute(locs[i].getName()))
					.append("'/>");
		}
		
		document.append("</lbs>");
		
		Invoke.invokeApplication(7, new MapsArguments("location_document", document.toString()));
	}
	
	
	// Escapes text placed inside a single-quoted XML attribute
	private static String escapeAttribute(String text) {
		// Null is passed through unchanged rather than turned into an empty string.
		if (text == null)
			return null;
		
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '\'': escaped.append("&apos;"); break;
				case '"': escaped.append("&quot;"); break;
				default: escaped.append(c);
			}
		}
		
		return escaped.toString();
	}
}
