/* Stand-in for the handset's checkbox. */
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;

public class CheckboxField extends Field {
    private boolean checked;

    public CheckboxField(String label, boolean checked) {
        this(label, checked, 0L);
    }

    public CheckboxField(String label, boolean checked, long style) {
        super(style);
        setLabel(label);
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String describe() {
        return (checked ? "[x] " : "[ ] ") + getLabel();
    }
}
