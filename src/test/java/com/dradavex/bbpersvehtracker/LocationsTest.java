/*
 * Checks the Locations screens and the stored location records. One case sets positions from a
 * clipboard map link and from the current GPS fix, then edits a name. The other forges a version
 * 1.0 store with stray record numbers and shows that the next start renumbers the records in order
 * and raises the stored version to 1.1.
 */
package com.dradavex.bbpersvehtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradavex.bbpersvehtracker.bo.Location;
import com.dradavex.bbpersvehtracker.bo.LocationData;

import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Test;

public class LocationsTest {

    @Test
    public void locationsAreAddedFromTheClipboardOrTheGpsAndEdited() throws Exception {
        Handset h = new Handset();
        String out = h.installWithCar("menu Start Tracking", "gps 45.4 -73.5", "wait 600", "close",
                "menu Show Locations", "menu Add", "set 1 Home", "choose 2 1",
                "clip http://maps.BlackBerry.com?lat=45.5&lon=-73.6&zm=6", "menu Set to Clipboard Position",
                "clip 45.1, -73.1", "menu Set to Clipboard Position", "check 7", "close", "save",
                "menu Add", "set 1 Shop", "menu Set to Current Position", "close", "save",
                "select 1 1", "menu Edit", "set 1 Store", "close", "save");
        // The list shows longitude before latitude; Home took its position from the map link's lat
        // and lon, and Shop took the 45.4, -73.5 fix.
        assertTrue(out.contains("0 > Home | Medium | -73.6, 45.5\n    1   Shop | Small | -73.5, 45.4"));
        assertTrue(out.contains("1 > Store | Small | -73.5, 45.4"));

        out = h.run("menu Show Locations", "menu Edit");
        assertTrue(out.contains("Name: [Home]\n 2 Size: Medium"));
        assertTrue(out.contains("Longitude: [-73.6]\n 4 Latitude: [45.5]\n 5 [x] Record Arrived: \n"
                + " 6 [x] Record Departed: \n 7 [ ] Record Drove By: "));
        assertTrue(out.contains("1   Store | Small"));
    }

    @Test
    public void aVersion10StoreHasItsLocationsRenumbered() throws Exception {
        Handset h = new Handset();
        h.install("menu Show Locations", "menu Add", "set 1 A", "set 3 1", "set 4 1", "close", "save",
                "menu Add", "set 1 B", "set 3 2", "set 4 2", "close", "save");
        try (RandomAccessFile f = new RandomAccessFile(h.file("locations.dat"), "rw")) {
            // The test takes the file as a 12-byte header followed by two records of equal size,
            // and overwrites the first int of each record with 7 and 3.
            int recordSize = (int) ((f.length() - 12) / 2);
            f.seek(12);
            f.writeInt(7);
            f.seek(12 + recordSize);
            f.writeInt(3);
        }
        Files.write(h.file("options.prop").toPath(), h.read("options.prop").replace("VERSION=1.1", "VERSION=1.0").getBytes());

        // Starting the program once is enough to upgrade the store.
        h.run("show");
        assertTrue(h.read("options.prop").contains("VERSION=1.1"));
        h.open();
        LocationData locations = LocationData.getInstance();
        locations.read();
        Location a = locations.get(0);
        Location b = locations.get(1);
        assertEquals("A", a.getName());
        assertEquals(0, a.getRecordNumber());
        assertEquals("B", b.getName());
        assertEquals(1, b.getRecordNumber());
    }
}
