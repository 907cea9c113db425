/*
 * Enters expenses through the Add Expense window, then reads the stored records back through the
 * data classes to compare what the form shows with what is kept. The first case covers a new
 * expense type, lenient number input and the mileage carried into the next expense. The second
 * shows US units converted on display but stored metric.
 */
package com.dradavex.bbpersvehtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradavex.bbpersvehtracker.bo.Expense;

import java.util.List;

import org.junit.Test;

public class ExpensesTest {

    @Test
    public void anExpenseIsStoredAndTheNextStartsFromItsMileage() throws Exception {
        Handset h = new Handset();
        String out = h.installWithCar("menu Options", "menu Add Expense Type", "set 7 Toll", "menu Add Expense Type",
                "close", "discard", "menu Add Expense", "choose 2 5", "choose 3 1", "date 4 2026-03-01 08:30",
                "set 6 Gas Bar", "set 8 50x", "set 9 12,345", "set 10 0.1", "set 10 40", "set 13 \"full\" tank",
                "close", "save", "menu Add Expense");
        // The Toll type added in Options shows up last in the Type list; the second, empty type
        // was discarded.
        assertTrue(out.contains("Type: Gas [0 of: Gas, Oil, Maintenance, Groceries, Dining Out, Toll]"));
        // 50 over 0.1 litres leaves Cost Per empty, while 50 over 40 litres gives 1.250.
        assertTrue(out.contains("Amount: [0.1]\n 11 Measure: Litres [0 of: Litres, US Gallons]\n 12 Cost Per: $[]"));
        assertTrue(out.contains("Amount: [40]\n 11 Measure: Litres [0 of: Litres, US Gallons]\n 12 Cost Per: $[1.250]"));
        // The new form starts from the saved expense's mileage of 12345.
        assertTrue(out.endsWith("9 Veh Mileage: [12345.0]\n 10 Amount: []\n 11 Measure: Litres [0 of: Litres, US Gallons]\n"
                + " 12 Cost Per: $[]\n 13 Comments: []\n"));

        List<Expense> expenses = h.expenses();
        assertEquals(1, expenses.size());
        Expense e = expenses.get(0);
        assertEquals(23, e.getSubType());
        assertEquals(2, e.getExpenseType());
        assertEquals(1, e.getCategory());
        assertEquals("Gas Bar", e.getLocationName());
        assertEquals(50f, e.getCost(), 0.001);
        assertEquals(12345f, e.getVehicleMileage(), 0.001);
        assertEquals(40f, e.getLitres(), 0.001);
        assertEquals(1.25f, e.getCostPerLitre(), 0.001);
        assertEquals("\"full\" tank", e.getComments());
        assertEquals(2026, e.getDateTimeAsCalendar().get(java.util.Calendar.YEAR));
    }

    @Test
    public void inUsUnitsAnExpenseShowsMilesAndGallonsAndIsStoredInKmAndLitres() throws Exception {
        Handset h = new Handset();
        String out = h.installWithCar("menu Add Expense", "set 8 50", "set 9 16093.4", "set 10 37.8541", "close", "save",
                "menu Start Tracking", "set 18 Home", "menu Start Trip", "set 1 16100", "ok", "menu Stop", "close",
                "menu Options", "choose 11 1", "close", "save",
                "menu Show Log Entries", "select 1 1", "menu View", "set 10 20", "close", "save");
        // 16093.4 km shows as 10000 miles and 37.8541 litres as 10.000 gallons; editing to 20
        // gallons gives 50 / 20 = 2.500 per gallon.
        assertTrue(out.contains("Veh Mileage: [10000]\n 10 Amount: [10.000]\n 11 Measure: US Gallons [1 of: Litres, US Gallons]\n"
                + " 12 Cost Per: $[5.001]"));
        assertTrue(out.contains("Amount: [20]\n 11 Measure: US Gallons [1 of: Litres, US Gallons]\n 12 Cost Per: $[2.500]"));
        Expense e = h.expenses().get(0);
        assertEquals(16093.4f, e.getVehicleMileage(), 0.5);
        // 20 US gallons are stored as 75.708 litres, so the cost per litre is 50 / 75.708, about
        // 0.66.
        assertEquals(75.708f, e.getLitres(), 0.001);
        assertEquals(0.66f, e.getCostPerLitre(), 0.001);
        assertEquals(50f, e.getCost(), 0.001);
    }
}
