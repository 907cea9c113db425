/*
 * Shows a usage warning in a text field with two checkboxes, and lets the caller read back whether
 * the user accepted it and asked not to see it again.
 */
package com.dradavex.bbpersvehtracker.gui;

import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.component.CheckboxField;
import net.rim.device.api.ui.component.TextField;
import net.rim.device.api.ui.container.MainScreen;

public class LicenseWindow extends MainScreen {
    TextField    data  = new TextField();
    CheckboxField	cbAccept	= new CheckboxField("Accept this agreement", false);
    CheckboxField	cbDoNotShowAgain	= new CheckboxField("Do not show this window again", false);

    public LicenseWindow() {
        data.setText("USE AT YOUR OWN RISK!!!\r\n" +
        		"\r\n" +
        		"Your Blackberry MUST not be keyed into or held while you are driving a vehicle.\r\n" +
        		"\r\n" +
        		"Start the application before leaving and update the vehicle mileage before you leave (if required). Then set your Blackberry down" +
        		" and DO NOT pick it up or push buttons on it again until you arrive and are stopped. It is dangerous to operate a mobile device" +
        		" while driving and against the law in most jurisdictions. Set it and forget it.  " +
        		"BPVT will continue to track even if the screen locks.\r\n" +
        		"\r\n" +
        		"The maker of this program cannot be held responsible for accidents, injuries or expenses occurring from your use of the program.\r\n" +
        		"\r\n" +
        		"USE AT YOUR OWN RISK!!!\r\n");
        ((Screen) this).add(data);
        ((Screen) this).add(cbAccept);
        ((Screen) this).add(cbDoNotShowAgain);
    }

    /**
     * Both checkboxes start unchecked, so this is false unless the user ticks the box before the
     * caller reads it.
     */
    public boolean acceptedLicense() {
    	return cbAccept.getChecked();
    }

    /**
     * Read independently of acceptance; the caller decides how the two answers combine.
     */
    public boolean doNotShowAgain() {
    	return cbDoNotShowAgain.getChecked();
    }

    /**
     * Always false, so closing this screen never raises a save prompt, whatever the checkboxes
     * hold.
     */
    public boolean isDirty() { return false; }

}
