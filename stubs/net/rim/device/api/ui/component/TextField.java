/* Stand-in for the handset's text field: a label and a text, read-only unless made editable. */
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;

public class TextField extends Field {
    private String text = "";

    public TextField() {
        this(READONLY);
    }

    public TextField(long style) {
        super(style);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String describe() {
        return getLabel() + getText();
    }
}
