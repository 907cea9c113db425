/*
 * Stand-in for the handset's field. The console prints a field through describe() and reaches
 * its value through the public members of each kind of field.
 */
package net.rim.device.api.ui;

public abstract class Field {
    public static final long EDITABLE = 1L << 52;
    public static final long READONLY = 1L << 53;
    public static final long NON_FOCUSABLE = 1L << 55;

    protected final long style;
    private String label = "";
    private boolean dirty;
    private int editable = -1;
    private FocusChangeListener focusListener;
    Manager manager;

    protected Field(long style) {
        this.style = style;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    /** Editable unless made read-only by its style; setEditable overrides the style. */
    public boolean isEditable() {
        if (editable >= 0) {
            return editable == 1;
        }
        return (style & READONLY) == 0;
    }

    public void setEditable(boolean editable) {
        this.editable = editable ? 1 : 0;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setFocusListener(FocusChangeListener listener) {
        focusListener = listener;
    }

    public FocusChangeListener getFocusListener() {
        return focusListener;
    }

    public void setFont(Font font) {
    }

    public Screen getScreen() {
        Field f = this;
        while (f != null && !(f instanceof Screen)) {
            f = f.manager;
        }
        return (Screen) f;
    }

    public boolean keyChar(char key, int status, int time) {
        return false;
    }

    /** The field as the console prints it: its label and value. */
    public String describe() {
        return label;
    }
}
