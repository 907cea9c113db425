/*
 * Walks the program through its first starts on one Handset folder. The first start asks for a
 * storage root, writes options.prop and the list files there, and stops at the license window. A
 * second start accepts the license and reaches the main screen. After that, the license stays out
 * of the way. Each h.run is a new start that sees what the one before it saved.
 */
package com.dradavex.bbpersvehtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class StartTest {

    @Test
    public void firstStartSetsUpTheStoreAndTheLicenseGuardsTheMainScreen() throws Exception {
        Handset h = new Handset();
        String out = h.run("choose 1 " + h.root("SDCard"), "ok", "close");
        assertTrue(out.contains("Select storage location"));
        assertTrue(out.contains("store/") && out.contains("SDCard/"));
        File dir = new File(h.folder, "SDCard/BlackBerry/bbpersvehtracker");
        assertEquals("UNITS_OF_MEASURE=0\r\nVERSION=1.1\r\n",
                new String(java.nio.file.Files.readAllBytes(new File(dir, "options.prop").toPath())));
        assertTrue(new File(dir, "categories.dat").length() > 12);
        assertTrue(new File(dir, "expensetypes.dat").length() > 12);
        assertTrue(new File(dir, "sizes.dat").length() > 12);
        // closed without accepting: the program ended before the main screen
        assertTrue(out.contains("[LicenseWindow]"));
        assertFalse(out.contains("[BbPersVehTrckMainScreen]"));

        // Ticking both license boxes before closing stores DO_NOT_SHOW_LICENSE=1, and that value
        // is what lets the third start skip the window.
        out = h.run("check 2", "check 3", "close", "close");
        assertTrue(out.contains("menu: Start Tracking | Add Expense | Show Log Entries | Report | Add Vehicle"
                + " | Edit Vehicle | Show Locations | Options"));
        assertTrue(out.contains("[the last screen closed: the program ends]"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(dir, "options.prop").toPath()))
                .contains("DO_NOT_SHOW_LICENSE=1"));

        out = h.run("show");
        assertFalse(out.contains("[LicenseWindow]") || out.contains("Select storage location"));
        assertTrue(out.contains("[BbPersVehTrckMainScreen]"));
    }

    @Test
    public void cancellingTheStorageChoiceEndsTheProgram() throws Exception {
        Handset h = new Handset();
        // The show after cancel must not bring up the license window, because the program has
        // already ended.
        String out = h.run("cancel", "show");
        assertFalse(out.contains("[LicenseWindow]"));
        assertFalse(new File(h.folder, "store/BlackBerry").exists());
    }
}
