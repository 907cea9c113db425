/*
 * Runs the tracking screen end to end from scripted commands: GPS fixes given as "gps lat lon
 * speed" with speed in m/s, waits, menu picks and field edits. Afterwards the test reads back the
 * stored trips and expenses. A trip is one record, and the log entries made during it point back
 * to it through parentTrip. Stop and a mileage update rewrite that record. Later runs on the same
 * Handset see what earlier ones saved.
 */
package com.dradavex.bbpersvehtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradavex.bbpersvehtracker.bo.Expense;
import com.dradavex.bbpersvehtracker.bo.Trip;

import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class TrackingTest {

    /** A vehicle, and the locations Home (45.5, -73.6) and Work (45.6, -73.5); drive-by timeout 1 s. */
    private static Handset withLocations(String... commands) throws Exception {
        Handset h = new Handset();
        // Option field 12 is the drive-by timeout in ms, so 1000 means 1 s. In a location form,
        // field 3 takes the longitude and field 4 the latitude.
        String[] setUp = {"menu Options", "set 12 1000", "close", "save", "menu Show Locations",
            "menu Add", "set 1 Home", "set 3 -73.6", "set 4 45.5", "close", "save",
            "menu Add", "set 1 Work", "set 3 -73.5", "set 4 45.6", "close", "save", "close"};
        // The set-up commands go first and the caller's follow in the same session, so the
        // caller's commands already see both saved locations.
        String[] all = new String[setUp.length + commands.length];
        System.arraycopy(setUp, 0, all, 0, setUp.length);
        System.arraycopy(commands, 0, all, setUp.length, commands.length);
        h.installWithCar(all);
        return h;
    }

    @Test
    public void startTrackingFollowsTheFixAndStartTripWritesTheTrip() throws Exception {
        Handset h = new Handset();
        // The expense's mileage of 12000 becomes the vehicle mileage on the tracking screen. The
        // first Start Trip has no location name and is refused. The typed mileage 12a345 shows as
        // 12345.
        String out = h.installWithCar("menu Add Expense", "set 9 12000", "close", "save",
                "menu Start Tracking", "gps 45.5 -73.6 10", "wait 600", "menu Start Trip", "ok",
                "set 18 Home", "menu Start Trip", "set 1 12a345", "ok", "gps 45.5 -73.6 10", "wait 600",
                "gps lost", "wait 600");
        // The 10 m/s fix is shown as 36 km/h (10 × 3.6), and the position is shown longitude
        // first.
        assertTrue(out.contains(" 2 Vehicle:              13 [Car] (read-only)\n 3 Tracking:             14 image #FFFF00\n"
                + " 4 Position:             15 [-73.6,45.5] (read-only)\n 5 Speed C/A/M:          16 [36/0/0]"));
        assertTrue(out.contains("Veh Mileage:          19 [12000.0]"));
        assertTrue(out.contains("Location name is mandatory!"));
        assertTrue(out.contains("Enter new mileage\n 1 [12345]"));
        assertTrue(out.contains("14 image #00FF00"));
        // Only the output after the last "gps lost" is checked: the status image there is #FF0000
        // and the trip menu is still offered.
        String lost = out.substring(out.lastIndexOf("> gps lost"));
        assertTrue(lost.contains("14 image #FF0000"));
        assertTrue(lost.contains("menu: Stop | Add Expense | Add Location | Add Arrival Entry | Start GPS Logging"));
        // The log starts with Connected and ends with the Invalid update from the lost fix, each
        // line behind a 19-character timestamp.
        assertTrue(h.read("logFile.txt").matches("(?s)[-0-9T:]{19}: Connected\r\n.*: locationUpdated: Invalid\r\n"));
        List<Trip> trips = h.trips();
        assertEquals(1, trips.size());
        Trip t = trips.get(0);
        assertEquals(2, t.getType());
        assertEquals(10, t.getSubType());
        assertEquals("Home", t.getLocationName());
        // Home was typed rather than picked, so the trip links to no location record (-1) but
        // keeps the name and the fix position.
        assertEquals(-1, t.getLocation());
        assertEquals("45.5, -73.6", t.getPosition().toString());
        assertEquals(0, t.getVehicle());
        assertEquals(12345f, t.getVehicleMileage(), 0.001);
        assertEquals(1, t.getCategory());
    }

    @Test
    public void movesPast150mAddUpAndTheTripIsRewrittenAtStop() throws Exception {
        Handset h = new Handset();
        // Each 0.01° of latitude is about 1112 m on the 6371 km sphere Coordinates.distance uses.
        // So 45.5 to 45.52 gives 2.2 km and a mileage of 100 + 2.2 = 102.2. A speed of 20 m/s
        // shows as 72 km/h.
        String out = h.installWithCar("menu Start Tracking", "set 18 A", "menu Start Trip", "set 1 100", "ok",
                "gps 45.5 -73.6 10", "wait 600", "gps 45.5005 -73.6 30", "wait 600", "gps 45.51 -73.6 20",
                "wait 600", "gps 45.52 -73.6 20", "wait 600");
        assertTrue(out.contains("Veh Mileage:          19 [102.2] (read-only)\n 9 Travelled Dist:       20 [2.2]"));
        assertTrue(out.contains("[72/"));
        // The trip is written with 0 km at Start Trip, and driving alone does not update the
        // stored record.
        assertEquals(0f, h.trips().get(0).getKms(), 0.0001);

        // Load Last Trip resumes record 0. The move from 45.5 to 45.51 gives 1.112 km, and Stop
        // writes that distance, the 72 km/h maximum, the end name B and an end time into the same
        // record.
        h.run("menu Start Tracking", "menu Load Last Trip", "gps 45.5 -73.6 10", "wait 600", "gps 45.51 -73.6 20",
                "wait 600", "set 18 B", "menu Stop");
        Trip t = h.trips().get(0);
        assertEquals(1.112f, t.getKms(), 0.01);
        assertEquals(72, t.getMaxSpeed());
        assertEquals("B", t.getToLocationName());
        assertTrue(t.getEndDateTime() > 0);
    }

    @Test
    public void savedLocationsLogArrivalsDeparturesAndDriveBys() throws Exception {
        // The trip starts at Home at 0 m/s, and leaving Home logs a departure. Passing Work at 10
        // m/s and driving on is expected as a drive-by. Stopping at Work at 0 m/s through a wait
        // of 1200, past the 1 s timeout, is expected as an arrival.
        Handset h = withLocations("menu Start Tracking", "gps 45.5 -73.6 0", "wait 600", "menu Start Trip",
                "set 1 100", "ok", "gps 45.51 -73.6 20", "wait 600", "wait 1200",
                "gps 45.6 -73.5 10", "wait 600", "gps 45.62 -73.5 20", "wait 600",
                "gps 45.6 -73.5 0", "wait 600", "wait 1200");
        List<Trip> trips = h.trips();
        assertEquals(4, trips.size());
        int[][] expected = {{2, 10}, {1, Trip.ST_DEPARTURE}, {1, Trip.ST_DROVE_BY}, {1, Trip.ST_ARRIVAL}};
        String[] names = {"Home", "Home", "Work", "Work"};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], trips.get(i).getType());
            assertEquals(expected[i][1], trips.get(i).getSubType());
            assertEquals(names[i], trips.get(i).getLocationName());
            // Record 0 is the trip itself and has no parent (-1); each entry logged during it
            // points to 0.
            assertEquals(i == 0 ? -1 : 0, trips.get(i).getParentTrip());
        }
        assertEquals(0, trips.get(0).getLocation());
    }

    @Test
    public void recordBoxesDecideWhatIsLoggedAndTheFirst20FixesStartAtALocation() throws Exception {
        // Row 1 (Work) has boxes 5 and 7 toggled. Tracking then leaves and returns to Work several
        // times with no trip running, so the departure gets parent -1.
        Handset h = withLocations("menu Show Locations", "select 1 1", "menu Edit", "check 5", "check 7", "close",
                "save", "close", "menu Start Tracking", "gps 45.6 -73.5 0", "wait 600", "gps 45.62 -73.5 0",
                "wait 600", "wait 1200", "gps 45.6 -73.5 0", "wait 600", "gps 45.62 -73.5 0", "wait 600",
                "gps 45.6 -73.5 0", "wait 600", "wait 1200");
        assertTrue(h.run("menu Start Tracking", "gps 45.6 -73.5 0", "wait 600").contains("Starting At Work"));
        List<Trip> trips = h.trips();
        // Work records departures only: the drive-by and the arrival are ignored
        assertEquals(1, trips.size());
        assertEquals(Trip.ST_DEPARTURE, trips.get(0).getSubType());
        assertEquals(-1, trips.get(0).getParentTrip());
    }

    @Test
    public void arrivalEntriesLocationsExpensesAndMileageOnATrip() throws Exception {
        // Twenty identical fixes at 45.3, -73.3 go in as one newline-joined command before the
        // trip starts there as Start.
        String[] fixes = new String[20];
        java.util.Arrays.fill(fixes, "gps 45.3 -73.3 10");
        String[] start = {"menu Start Tracking", String.join("\n", fixes), "wait 600", "set 18 Start",
            "menu Start Trip", "set 1 1000", "ok"};
        // Cafe is an arrival entry added during the trip, and moving on to Work logs Cafe's
        // departure.
        Handset h = withLocations(String.join("\n", start), "gps 45.31 -73.3 10", "wait 600", "gps 45.32 -73.3 10",
                "wait 600", "set 18 Cafe", "menu Add Arrival Entry",
                "gps 45.6 -73.5 10", "wait 600", "menu Add Location", "set 1 Corner", "set 3 -73.2", "set 4 45.2",
                "close", "save",
                "menu Add Expense", "set 8 30", "set 10 25", "close", "save", "wait 100",
                "menu Update Vehicle Mileage", "set 1 1012", "ok", "wait 100", "set 18 End", "menu Stop");
        List<Trip> trips = h.trips();
        assertEquals(4, trips.size());
        assertEquals("Cafe", trips.get(1).getLocationName());
        assertEquals(Trip.ST_ARRIVAL, trips.get(1).getSubType());
        // the leg driven to it, from the trip's start at 1000
        assertEquals(1.112f, trips.get(1).getKms(), 0.01);
        assertEquals(1000f, trips.get(1).getVehicleMileage(), 0.01);
        assertEquals(0, trips.get(1).getParentTrip());
        assertEquals("Cafe", trips.get(2).getLocationName());
        assertEquals(Trip.ST_DEPARTURE, trips.get(2).getSubType());
        // pending when the location was added, and written by its save
        assertEquals("Work", trips.get(3).getLocationName());
        assertEquals(Trip.ST_ARRIVAL, trips.get(3).getSubType());
        Trip trip = trips.get(0);
        // The one expense carries cost 30 and 25 litres onto trip 0. The mileage update to 1012
        // gives the trip 1012 − 1000 = 12 km.
        assertEquals(30f, trip.getCost(), 0.001);
        assertEquals(25f, trip.getLitres(), 0.001);
        assertEquals(12f, trip.getKms(), 0.001);
        Expense e = h.expenses().get(0);
        assertEquals(0, e.getParentTrip());
        assertEquals("Work", e.getLocationName());
    }

    @Test
    public void stopAsksBeforeWritingAndMonitorLoadLastTripAndReconnectResume() throws Exception {
        Handset h = new Handset();
        // Answering yes to the first Stop writes an arrival entry at Lot. The second Stop, with no
        // trip running, leaves the next fix with no listener, so the GPS reports itself not
        // connected until Monitor.
        String out = h.installWithCar("menu Start Tracking", "set 18 Start", "menu Start Trip", "set 1 1000", "ok",
                "gps 45.3 -73.3 10", "wait 600", "set 18 Lot", "menu Stop", "yes",
                "menu Stop", "gps 45.3 -73.3 10", "menu Monitor", "gps 45.3 -73.3 10", "wait 600",
                "menu Load Last Trip", "set 18 Other", "menu Stop", "no", "menu Reconnect GPS", "gps 45.31 -73.3 5",
                "wait 600");
        assertTrue(out.contains("Would you like to create a Arrived entry for this stop"));
        assertTrue(out.contains("menu: Start Trip | Monitor | Load Last Trip"));
        assertTrue(out.contains("[the GPS is not connected]"));
        assertTrue(out.contains("11 Start Location:      22 [Start] (read-only)\n 12 End Location:        23 [Lot]"));
        assertTrue(out.contains("Answer No to leave it as: Lot"));
        assertTrue(out.substring(out.lastIndexOf("> menu Reconnect GPS")).contains("15 [-73.3,45.31]"));
        List<Trip> trips = h.trips();
        // Answering no to the later Stop on the loaded trip keeps its end as Lot and adds no
        // record, so there are still two.
        assertEquals(2, trips.size());
        assertEquals("Lot", trips.get(0).getToLocationName());
        assertEquals("45.3, -73.3", trips.get(0).getToPosition().toString());
        assertEquals("Lot", trips.get(1).getLocationName());
        assertEquals(Trip.ST_ARRIVAL, trips.get(1).getSubType());
    }

    @Test
    public void gpsLoggingWritesAWellFormedTrack() throws Exception {
        Handset h = new Handset();
        String out = h.installWithCar("menu Start Tracking", "menu Start GPS Logging", "ok", "gps 45.3 -73.3 10",
                "wait 600", "set 18 A", "menu Start Trip", "set 1 10", "ok", "gps 45.31 -73.3 10", "wait 600",
                "gps 45.32 -73.3 10", "wait 600", "gps 45.33 -73.3 10", "wait 600", "menu Stop", "gps 45.34 -73.3 10",
                "wait 600");
        assertTrue(out.contains("GPS logging to file:///store/BlackBerry/bbpersvehtracker/"));
        assertTrue(out.contains("14 image #00FF00 #0000FF"));
        File[] gpx = h.file("").listFiles((d, n) -> n.endsWith(".gpx"));
        assertEquals(1, gpx.length);
        assertTrue(gpx[0].getName().matches("\\d{12}\\.gpx"));
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(gpx[0]);
        assertEquals("Car", doc.getElementsByTagName("name").item(0).getTextContent());
        // Of the five fixes sent after logging starts, the GPX must hold exactly two track points,
        // each with one time. Parsing the file at all shows it is well-formed XML.
        assertEquals(2, doc.getElementsByTagName("trkpt").getLength());
        assertEquals(2, doc.getElementsByTagName("time").getLength());
    }

    @Test
    public void exitAsksOnATripOrAfterMoreThanOneKm() throws Exception {
        Handset h = new Handset();
        // The first exit is tried during a trip and cancelled. The second comes after a no-trip
        // move from 45.3 to 45.32 of about 2.2 km, which is over 1 km; answering ok lets the
        // program end.
        String out = h.installWithCar("menu Start Tracking", "set 18 A", "menu Start Trip", "set 1 10", "ok",
                "close", "close", "cancel", "menu Start Tracking", "menu Stop", "gps 45.3 -73.3 10", "wait 600",
                "gps 45.32 -73.3 10", "wait 600", "close", "close", "ok");
        assertTrue(out.contains("Trip is not completed yet.  Do you still want to exit?"));
        assertTrue(out.contains("Currently tracking.  Do you still want to exit?"));
        assertTrue(out.endsWith("[the last screen closed: the program ends]\n"));
        // A later start that has tracked nothing closes without asking.
        assertFalse(h.run("close").contains("Do you still want to exit"));
    }
}
