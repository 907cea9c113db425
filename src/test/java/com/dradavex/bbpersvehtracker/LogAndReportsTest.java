/*
 * Exercises the log list, the entry views, the reports, the CSV exports and the map hand-off, each
 * on a fresh handset. The trip helper builds a whole trip as one newline-separated block, so cases
 * can mix trips with expenses and arrivals. Stored trips and expenses are then read back to
 * confirm that view edits and unit switches leave kilometres in the data.
 */
package com.dradavex.bbpersvehtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradavex.bbpersvehtracker.bo.Expense;
import com.dradavex.bbpersvehtracker.bo.Trip;

import org.junit.Test;

public class LogAndReportsTest {

    /**
     * Returns several commands in one string: start tracking, set the origin on field 18, start
     * the trip at startMileage, update to endMileage, run the extra commands, set the destination,
     * stop and close. Since run joins commands with newlines, the block is typed as separate
     * lines.
     */
    private static String trip(String from, String to, int startMileage, int endMileage, String... during) {
        StringBuilder sb = new StringBuilder("menu Start Tracking\nset 18 " + from + "\nmenu Start Trip\nset 1 "
                + startMileage + "\nok\nmenu Update Vehicle Mileage\nset 1 " + endMileage + "\nok");
        for (String command : during) {
            sb.append('\n').append(command);
        }
        return sb.append("\nset 18 ").append(to).append("\nmenu Stop\nclose").toString();
    }

    @Test
    public void theLogPagesTripsNewestFirstWithTheExpensesOfTheirDates() throws Exception {
        Handset h = new Handset();
        // With option 13 set to 2, the first page lists trips C > D and B > C with the gas expense
        // of their date, and the second holds A > B alone.
        String out = h.installWithCar("menu Options", "set 13 2", "close", "save",
                "menu Add Expense", "set 8 12", "close", "save",
                trip("A", "B", 100, 110), trip("B", "C", 110, 120), trip("C", "D", 120, 130),
                "menu Show Log Entries", "menu Next Page", "key p", "key n", "key n", "menu Previous Page");
        // Splitting after the log command gives one screen per command: the log, Next Page, p, n,
        // n and Previous Page.
        String[] pages = out.split("> menu Show Log Entries")[1].split("\n> ");
        assertTrue(pages[0].contains("list of 3\n    0 > Business | Trip | ")
                && pages[0].contains("C > D | C > D\n    1   Business | Trip | ")
                && pages[0].contains("B > C | B > C\n    2   Personal | Gas | ")
                && pages[0].contains("¤12.00 -  | ¤12.00 - \n"));
        assertTrue(pages[1].contains("list of 1\n    0 > Business | Trip | ") && pages[1].contains("A > B"));
        // Screens 2 and 5 show the first page again, while 3 and 4 stay on the second, since n on
        // the last page changes nothing; comparing from the first bracket skips the echoed
        // command.
        for (int i = 2; i < 6; i++) {
            String expected = pages[i == 2 || i == 5 ? 0 : 1];
            assertEquals(expected.substring(expected.indexOf('[')).trim(), pages[i].substring(pages[i].indexOf('[')).trim());
        }
    }

    @Test
    public void viewEditsTripsArrivalsAndExpenses() throws Exception {
        Handset h = new Handset();
        // Newest first, index 0 is the trip begun at 200 from Cafe, 1 the arrival, 2 trip A > B
        // and 3 the first expense, which is given that Cafe trip as parent.
        String out = h.installWithCar("menu Add Expense", "set 8 12", "close", "save", trip("A", "B", 100, 110),
                "menu Start Tracking", "set 18 Cafe", "menu Add Arrival Entry", "close",
                "menu Start Tracking", "menu Start Trip", "set 1 200", "ok", "close",
                "menu Show Log Entries", "select 1 2", "menu View", "set 8 Home", "close", "save",
                "select 1 1", "menu View", "choose 2 0", "close", "save",
                "select 1 3", "menu View", "set 8 20", "menu Set Parent", "close", "save");
        assertTrue(out.contains(" 3 Type: [Trip] (read-only)\n 4 Vehicle: [Car] (read-only)\n 5 From: [A]\n"));
        assertTrue(out.contains(" 3 Type: [Arrival] (read-only)\n 4 Vehicle: [Car] (read-only)\n 5 Location: [Cafe]\n"));
        // The arrival's view, up to the next log window, has no To field.
        assertFalse(out.substring(out.indexOf("Type: [Arrival]")).split("\\[LogDisplayWindow]")[0].contains("To: "));
        assertTrue(out.contains(" 1 Parent Trip: [Cafe > "));
        Trip trip = h.trips().get(0);
        assertEquals("Home", trip.getToLocationName());
        // Home, typed as free text, names the destination but links no stored location, leaving
        // -1.
        assertEquals(-1, trip.getToLocation());
        assertEquals(10f, trip.getKms(), 0.001);
        // the arrival has no end date, and the trip viewed before it gives it none
        assertTrue(trip.getEndDateTime() > 0);
        assertEquals(0, h.trips().get(1).getEndDateTime());
        Expense e = h.expenses().get(0);
        assertEquals(20f, e.getCost(), 0.001);
        assertEquals(2, e.getParentTrip());
    }

    @Test
    public void reportsShowCostsEconomyAndOdometer() throws Exception {
        Handset h = new Handset();
        String gas = "menu Add Expense\nset 8 40\nset 10 32\nclose\nsave";
        String out = h.installWithCar("menu Add Expense", "set 8 50", "set 9 1000", "set 10 40", "close", "save",
                "menu Add Expense", "choose 2 1", "set 8 30", "set 9 1200", "close", "save",
                "menu Add Expense", "choose 2 3", "set 8 20", "set 9 1300", "close", "save",
                "menu Add Expense", "choose 2 0", "set 8 45", "set 9 1500", "set 10 35", "close", "save",
                "menu Add Expense", "set 8 1", "set 9 1500", "set 10 1", "close", "save",
                "menu Report", "close",
                trip("A", "B", 2000, 2400, gas), "menu Show Log Entries", "select 1 1", "menu Report", "close", "close",
                "menu Options", "choose 11 1", "close", "save", "menu Show Log Entries", "select 1 1", "menu Report",
                "close", "menu View", "choose 2 0", "close", "save");
        // Totals are 50+30+20+45+1 = 146, with gas 50+45+1 = 96 over 76 litres. The 7.2 L/100 km
        // is the 36 litres after the first fill over the 500 km from 1000 to 1500.
        String vehicle = out.substring(out.indexOf("[ReportWindow]"));
        assertTrue(vehicle.contains("0 > Vehicle: | Car\n    1   Make: | \n    2   Model: | \n    3   Year: | 2000\n"
                + "    4   Total Cost: | ¤146.00\n    5   Gas: | ¤96.00\n    6   Gas Litres: | 76.000\n"
                + "    7   Litres/100Kms: | 7.2\n    8   Oil Changes: | ¤30.00\n    9   Groceries: | ¤20.00\n"
                + "    10   Last Oil Change: | "));
        // Each later fill gets its own row: 35 litres over 500 km gives 7.0, and the 1-litre fill
        // at the same 1500 km, with no distance, shows ---.
        assertTrue(vehicle.contains(" 1200\n    11   Litres/100Kms: | \n    12       ")
                && vehicle.contains(" | 7.0\n    13       ") && vehicle.contains(" | ---\n  menu: Export"));
        String trip = out.substring(out.indexOf("[ReportWindow]", out.indexOf("menu Show Log Entries")));
        assertTrue(trip.contains("0 > From: | A\n") && trip.contains("3   To: | B\n"));
        // The trip report covers 2400 - 2000 = 400 km and its own 32-litre fill, so 32 / 400 × 100
        // = 8.0.
        assertTrue(trip.contains("6   Total Kms: | 400.0\n    7   Total Cost: | ¤40.00\n    8   Gas: | ¤40.00\n"
                + "    9   Gas Litres: | 32.000\n    10   L per 100kms: | 8.0\n    11   Odometer Start: | 2000\n"));
        String miles = out.substring(out.lastIndexOf("[ReportWindow]"));
        // In US units, 400 km shows as 248.5 miles and 32 litres as 8.453 gallons; 248.5 / 8.453
        // gives 29.4 mpg, and 2000 km starts the odometer at 1243.
        assertTrue(miles.contains("6   Total Miles: | 248.5\n") && miles.contains("9   Gas Gallons: | 8.453\n"
                + "    10   Mpg: | 29.4\n    11   Odometer Start: | 1243\n"));
        // the trip's view shows miles, and saving it keeps kilometres
        assertEquals(400f, h.trips().get(0).getKms(), 1);
        assertEquals(2000f, h.trips().get(0).getVehicleMileage(), 1);
    }

    @Test
    public void exportsWriteCsvFiles() throws Exception {
        Handset h = new Handset();
        h.installWithCar("menu Show Log Entries", "menu Export All", "close",
                trip("A", "B", 100, 110, "set 18 Cafe", "menu Add Arrival Entry", "menu Add Expense", "set 8 5",
                        "set 13 say \"hi\"", "close", "save"),
                "menu Add Expense", "set 8 7", "close", "save",
                "menu Show Log Entries", "select 1 3", "menu Export Trip Data", "menu Report", "menu Export", "close",
                "menu Export All", "close", "menu Report", "menu Export");
        // The trip's exports are named after Cafe: the details hold the trip, its arrival and its
        // expense, with the comment's double quotes turned to single ones.
        String details = h.read("Cafe-Details.csv");
        String[] lines = details.split("\r\n");
        assertEquals(3, lines.length);
        assertTrue(lines[0].startsWith("0,Trip,") && lines[0].contains(",\"A\",") && lines[0].contains(",\"Cafe\","));
        assertTrue(lines[1].startsWith("1,Travel,") && lines[1].contains(",Arrive,"));
        assertTrue(lines[2].startsWith("0,Expense,") && lines[2].endsWith(",\"say 'hi'\""));
        assertTrue(h.read("Cafe.csv").startsWith("From:,A\r\n"));
        // Four lines here, matching the trip, the arrival and the two expenses.
        assertEquals(4, h.read("logExport.csv").split("\r\n").length);
        assertTrue(h.read("Car.csv").startsWith("Vehicle:,Car\r\n"));
    }

    @Test
    public void mapsShowRoutesNeighboursPlacesAndLocations() throws Exception {
        Handset h = new Handset();
        String out = h.installWithCar("menu Show Locations", "menu Add", "set 1 Home", "set 3 -73.6", "set 4 45.5",
                "close", "save", "menu Map", "close",
                "menu Start Tracking", "gps 45.4 -73.4 10", "wait 600", "set 18 A", "menu Start Trip", "set 1 1", "ok",
                "menu Add Expense", "set 6 Shop", "set 7 45.2, -73.2", "set 8 5", "close", "save", "wait 10",
                "set 18 Cafe", "menu Add Arrival Entry", "menu Stop", "close",
                "menu Show Log Entries", "select 1 0", "menu Map", "select 1 1", "menu Map", "select 1 2", "menu Map");
        assertTrue(out.contains("[application 7 invoked] location_document: <lbs><location x='-7359999' y='4550000'"
                + " label='Home' description='Location of Home'/><location x='-7360049' y='4549950' label='' description=''/>"));
        // Four maps are invoked: the Locations map and one per log entry.
        String[] maps = out.split("\\[application 7 invoked] location_document: ");
        assertEquals(5, maps.length);
        String route = "<lbs><location x='-7339999' y='4540000' label='A' description='Location of A'/>"
                + "<location x='-7319999' y='4520000' label='Shop' description='Location of Shop'/>"
                + "<location x='-7339999' y='4540000' label='Cafe' description='Location of Cafe'/></lbs>";
        // Newest first, index 0 is the arrival and 2 the trip; both show the route A, Shop, Cafe.
        // The expense in between maps only its own Shop position, typed as 45.2, -73.2.
        assertTrue(maps[2].startsWith(route));
        assertTrue(maps[3].startsWith("<lbs><location x='-7319999' y='4520000' label='Shop' description='Location of Shop'/></lbs>"));
        assertTrue(maps[4].startsWith(route));
    }
}
