/*
 * Checks that vehicles and options survive from one run to the next on one Handset. Vehicles keep
 * their record numbers and edited values when read back. Saved options and list entries appear in
 * options.prop and in the next Options screen.
 */
package com.dradavex.bbpersvehtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradavex.bbpersvehtracker.bo.Vehicle;

import java.util.List;

import org.junit.Test;

public class VehiclesAndOptionsTest {

    @Test
    public void vehiclesAreAddedEditedAndComeBack() throws Exception {
        Handset h = new Handset();
        // Before any vehicle exists, Edit Vehicle, Add Expense, Report and Start Tracking each
        // warn. Splitting with limit -1 keeps a trailing empty piece, so the piece count minus one
        // equals the four warnings.
        String out = h.install("menu Edit Vehicle", "ok", "menu Add Expense", "ok", "menu Report", "ok",
                "menu Start Tracking", "ok",
                "menu Add Vehicle", "set 1 Car", "choose 2 58", "set 3 Honda", "set 4 Civic", "menu Save",
                "menu Add Vehicle", "set 1 Van", "set 3 Ford", "close", "save");
        assertEquals(4, out.split("Please add vehicle first", -1).length - 1);
        assertTrue(out.contains("0 > Car | '08 | Honda Civic\n    1   Van | '00 | Ford"));

        // Row 1 is the Van, and editing it keeps record number 1.
        out = h.run("select 1 1", "menu Edit Vehicle", "set 4 Transit", "menu Save");
        assertTrue(out.contains("1 > Van | '00 | Ford Transit"));
        List<Vehicle> vehicles = h.vehicles();
        assertEquals(2, vehicles.size());
        assertEquals(0, vehicles.get(0).getRecordNumber());
        assertEquals(2008, vehicles.get(0).getYear());
        assertEquals(1, vehicles.get(1).getRecordNumber());
        assertEquals("Transit", vehicles.get(1).getModel());
    }

    @Test
    public void optionsAddListsAndKeepTheirValues() throws Exception {
        Handset h = new Handset();
        // The text 9x000 is stored as DRIVE_BY_TIME=9000, so non-digits are dropped. Choice 1 of
        // field 11 becomes UNITS_OF_MEASURE=1.
        String out = h.install("menu Options", "menu Add Category", "set 7 Work", "menu Add Category",
                "set 7 Toll", "menu Add Expense Type", "check 10", "choose 11 1", "set 12 9x000", "set 13 5",
                "set 14 1000", "close", "save", "menu Options");
        assertTrue(out.contains("list of 2\n    0 > Personal\n    1   Business\n"));
        String options = h.read("options.prop");
        assertTrue(options.contains("UNITS_OF_MEASURE=1\r\n"));
        assertTrue(options.contains("BACKLIGHT_ON=1\r\nDRIVE_BY_TIME=9000\r\nNUM_LOG_ENTRIES=5\r\nGPS_TIME=1000\r\n"));

        out = h.run("menu Options");
        assertTrue(out.contains("0 > Personal\n    1   Business\n    2   Work\n"));
        assertTrue(out.contains("0 > Groceries\n    1   Dining Out\n    2   Toll\n"));
        assertTrue(out.contains("[x]  Backlight Always On\n 11 Units: US Gallons/Miles"));
        assertTrue(out.contains("Drive By Timeout (ms): [9000]\n 13 Log Entry Size: [5]\n 14 GPS Update Time (ms): [1000]"));
    }
}
