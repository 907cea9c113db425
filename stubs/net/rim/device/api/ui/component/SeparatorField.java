/* Stand-in for the handset's separator line. */
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;

public class SeparatorField extends Field {
    public SeparatorField() {
        super(READONLY);
    }

    public String describe() {
        return "----------";
    }
}
