/* Stand-in for the handset's edit field. */
package net.rim.device.api.ui.component;

public class EditField extends BasicEditField {
    public EditField(String label, String initialValue, int maxNumChars, long style) {
        super(label, initialValue, maxNumChars, style);
    }
}
