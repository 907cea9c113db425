/*
 * Calls the program's rule classes directly, without a handset. It checks which travel entries
 * location flags let through, how far a location reaches around its position and how log entries
 * order by time. It also covers the number and text helpers, and how stored email recipients pair
 * with names or are found in the address book.
 */
package com.dradavex.bbpersvehtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradavex.bbpersvehtracker.bo.Expense;
import com.dradavex.bbpersvehtracker.bo.Location;
import com.dradavex.bbpersvehtracker.bo.LogEntryComparator;
import com.dradavex.bbpersvehtracker.bo.OptionElement;
import com.dradavex.bbpersvehtracker.bo.Position;
import com.dradavex.bbpersvehtracker.bo.Size;
import com.dradavex.bbpersvehtracker.bo.Trip;
import com.dradavex.bbpersvehtracker.control.EmailController;
import com.dradavex.util.Utilities;

import java.util.Vector;

import org.junit.Test;

public class RulesTest {

    @Test
    public void locationFlagsDecideWhichTravelEntriesAreWritten() {
        Trip departure = new Trip(1, Trip.ST_DEPARTURE);
        // isWriteAllowed answers 0, 1 or 2; a departure checked against drive-by alone answers 2
        // and becomes ST_DROVE_BY, which is why the next case builds a fresh departure.
        assertEquals(1, departure.isWriteAllowed(Location.FL_WRITE_DEPARTED));
        assertEquals(2, departure.isWriteAllowed(Location.FL_WRITE_DRIVE_BY));
        assertEquals(Trip.ST_DROVE_BY, departure.getSubType());
        assertEquals(0, new Trip(1, Trip.ST_DEPARTURE).isWriteAllowed(Location.FL_WRITE_ARRIVED));
        assertEquals(0, new Trip(1, Trip.ST_ARRIVAL).isWriteAllowed(Location.FL_WRITE_DEPARTED | Location.FL_WRITE_DRIVE_BY));
        assertEquals(1, new Trip(1, Trip.ST_DROVE_BY).isWriteAllowed(Location.FL_WRITE_DRIVE_BY));
        assertEquals(0, new Trip(2, Trip.ST_TRIP).isWriteAllowed(7));
    }

    @Test
    public void aLocationCoversItsSizeOnEachSide() {
        // Size gives reaches of 0.001 in longitude and 0.002 in latitude on each side: -73.6009 is
        // inside and -73.6011 outside, 45.4981 inside and 45.5021 outside.
        Location home = new Location("Home", new Size("S", 0.001f, 0.002f), new Position(-73.6, 45.5));
        assertTrue(home.isCurrent(-73.6009, 45.5019));
        assertTrue(home.isCurrent(-73.5991, 45.4981));
        assertFalse(home.isCurrent(-73.6011, 45.5));
        assertFalse(home.isCurrent(-73.6, 45.5021));
    }

    @Test
    public void logEntriesSortByTimeEitherWay() {
        Trip older = new Trip(2, 10);
        older.setDateTime(1000);
        Expense newer = new Expense(20);
        newer.setDateTime(2000);
        // The default order is oldest first, so 1000 before 2000 gives -1; true reverses it, and
        // equal times give 0.
        assertEquals(-1, new LogEntryComparator().compare(older, newer));
        assertEquals(1, new LogEntryComparator(true).compare(older, newer));
        assertEquals(0, new LogEntryComparator(true).compare(older, older));
        try {
            new LogEntryComparator().compare(older, "x");
            // Reached only if no exception was thrown, failing the case.
            assertTrue(false);
        } catch (IllegalArgumentException expected) {
            // only log entries are ordered
        }
    }

    @Test
    public void numbersRoundHalfAwayFromZeroAndAreReadFromText() {
        // Halves go away from zero on both signs: -1.25 becomes -1.3 and -2.5 becomes -3, while
        // 2.5 becomes 3.
        assertEquals(-1.3, Utilities.round(-1.25, 1), 1e-9);
        assertEquals(2.35, Utilities.round(2.345, 2), 1e-9);
        assertEquals(-3, Utilities.roundToInt(-2.5));
        assertEquals(3, Utilities.roundToInt(2.5));
        // getNumber reads the number starting at the given index, 4 being just past "lon="; with
        // nothing there it returns an empty string.
        assertEquals("-73.6", Utilities.getNumber("lon=-73.6&zm=6", 4));
        assertEquals("", Utilities.getNumber("lat=", 4));
        assertEquals("007", Utilities.zeroFill(7, 3));
        assertEquals(0.0, Utilities.parseDouble(""), 0);
        Position p = new Position();
        p.setAsString("45.5, x");
        // A pair with an unreadable part leaves the position at 0.0, 0.0, while spaces around the
        // numbers are ignored.
        assertEquals("0.0, 0.0", p.toString());
        p.setAsString(" 45.5 ,-73.6");
        assertEquals("45.5, -73.6", p.toString());
    }

    @Test
    public void storedRecipientsPairWithTheirNamesOrAreLookedUp() throws Exception {
        EmailController email = new EmailController(null, null);
        OptionElement names = new OptionElement("EMAIL_TO_NAME=Ann Lee||Smith");
        // The names split on "||" and pair with the addresses by position.
        Vector paired = email.getToAddressEmails("ann@example.com, smith@example.org", names);
        assertEquals(2, paired.size());
        assertEquals("Smith", ((OptionElement) paired.elementAt(1)).getName());
        assertEquals("smith@example.org", ((OptionElement) paired.elementAt(1)).getData());
        // One address against two names gives an empty result, not a partial pairing.
        assertEquals(0, email.getToAddressEmails("ann@example.com", names).size());
        java.io.File book = java.io.File.createTempFile("contacts", ".txt");
        java.nio.file.Files.write(book.toPath(), "Ann;Lee;ann@example.com\n".getBytes());
        // Sets device.contacts for the rest of this JVM, so later lookups read this one-line
        // address book.
        System.setProperty("device.contacts", book.getPath());
        // without names, the addresses are looked up in the address book, and unknown ones dropped
        Vector found = email.getToAddressEmails("ann@example.com,bob@example.com", null);
        assertEquals(1, found.size());
        assertEquals("Ann Lee", ((OptionElement) found.elementAt(0)).getName());
    }
}
