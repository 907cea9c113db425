/* Stand-in for the handset's label. */
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;

public class LabelField extends Field {
    public LabelField(Object text) {
        super(READONLY);
        setLabel(String.valueOf(text));
    }
}
