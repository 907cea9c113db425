/*
 * Drives the Send Email window through console commands on a fresh handset and checks the screens,
 * the mails handed to the mail service and the stored options. Picking, clearing and closing the
 * contact list are traced screen by screen. Sending is checked with and without a GPS fix. Closing
 * the window persists the message and its recipients, so a later run without an address book still
 * sends to them.
 */
package com.dradavex.bbpersvehtracker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EmailTest {

    private static Handset withContacts() throws Exception {
        Handset h = new Handset();
        // Each line is given name; family name; email, so Bob has no address and the last contact
        // has no given name.
        h.contacts = "Ann;Lee;ann@example.com\nBob;;\n;Smith;smith@example.org\n";
        return h;
    }

    @Test
    public void contactsArePickedOnceAndCleared() throws Exception {
        Handset h = withContacts();
        String out = h.install("menu Send Email", "menu Select Contacts", "menu Select", "menu Select Contacts",
                "menu Select", "menu Select Contacts", "select 1 1", "menu Select", "ok", "menu Select Contacts",
                "close", "menu Select Contacts", "select 1 2", "menu Select", "menu Clear To Addresses");
        assertTrue(out.contains("list of 3\n    0 > Ann Lee | ann@example.com\n    1   Bob | \n    2   Smith | smith@example.org"));
        assertTrue(out.contains("Contact does not have an email address"));
        // the console prints the screen after each command: install types 5 commands first
        String[] screens = out.split("\n> ");
        assertTrue(screens[10].startsWith("menu Select\n[SendEmailWindow]\n 1 To: [ann@example.com] (read-only)"));
        assertTrue(screens[16].startsWith("close\n[SendEmailWindow]\n 1 To: [ann@example.com] (read-only)"));
        assertTrue(screens[19].contains(" 1 To: [ann@example.com, smith@example.org] (read-only)"));
        assertTrue(screens[20].contains(" 1 To: [] (read-only)"));
    }

    @Test
    public void sendHandsTheMessageWithTheLocationToTheMailService() throws Exception {
        Handset h = withContacts();
        String out = h.installWithCar("menu Send Email", "menu Send", "ok", "menu Select Contacts", "menu Select",
                "set 2 Here", "set 3 Come", "menu Send", "menu Start Tracking", "gps 45.5 -73.6", "wait 600", "close",
                "menu Send Email", "menu Send");
        // The first Send, with no recipient yet, fails, and its ok dismisses the error.
        assertTrue(out.contains("Could not send mail: Address Error"));
        String[] mails = out.split("\\[mail sent]\n");
        // Two sends succeed, giving three pieces; only the second, made after the 45.5, -73.6 fix,
        // carries a map link as part 2.
        assertTrue(mails.length == 3);
        assertTrue(mails[1].startsWith("  to: [Ann Lee <ann@example.com>]\n  subject: Here\n  part 1: Come\r\n\n[BbPersVehTrckMainScreen]"));
        assertTrue(mails[2].startsWith("  to: [Ann Lee <ann@example.com>]\n  subject: Here\n  part 1: Come\r\n\n"
                + "  part 2: http://maps.google.ca/maps?f=q&hl=en&geocode=&q=45.5,-73.6&g=45.5,-73.6&ie=UTF8&z=14&iwloc=addr\n"));
    }

    @Test
    public void closingStoresTheMessageAndItsRecipients() throws Exception {
        Handset h = withContacts();
        h.contacts += ";;nn@example.com\n";
        h.install("menu Send Email", "menu Select Contacts", "menu Select", "menu Select Contacts", "select 1 2",
                "menu Select", "menu Select Contacts", "select 1 3", "menu Select", "set 2 Subject A",
                "set 3 Body B", "check 4", "choose 5 2", "close");
        String options = h.read("options.prop");
        assertTrue(options.contains("EMAIL_SUBJECT=Subject A\r\nEMAIL_BODY=Body B\r\nEMAIL_LOCATION=N\r\nEMAIL_INTERVAL=2\r\n"));
        // Names line up with addresses by position and are joined with "||", so the nameless third
        // recipient leaves an empty slot at the end.
        assertTrue(options.contains("EMAIL_TO=ann@example.com, smith@example.org, nn@example.com\r\n"
                + "EMAIL_TO_NAME=Ann Lee||Smith||\r\n"));
        // With no address book the stored names still pair the recipients; the unnamed one is sent
        // bare, and the unchecked location gives no part 2.
        h.contacts = null;
        String out = h.run("menu Send Email", "menu Send");
        assertTrue(out.contains(" 1 To: [ann@example.com, smith@example.org, nn@example.com] (read-only)\n"
                + " 2 Subject: [Subject A]\n 3 Body: [Body B]\n 4 [ ] Attach Location: \n 5 Interval(s): 11 [2 of: "));
        assertTrue(out.contains("  to: [Ann Lee <ann@example.com>, Smith <smith@example.org>, nn@example.com]\n"));
        assertFalse(out.contains("part 2"));
    }
}
