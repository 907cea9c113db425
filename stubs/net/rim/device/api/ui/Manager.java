/* Stand-in for the handset's manager: a field that holds fields in order. */
package net.rim.device.api.ui;

import java.util.Vector;

public abstract class Manager extends Field {
    private final Vector fields = new Vector();

    protected Manager(long style) {
        super(style);
    }

    public void add(Field field) {
        fields.addElement(field);
        field.manager = this;
    }

    public void delete(Field field) {
        fields.removeElement(field);
        field.manager = null;
    }

    public void deleteRange(int start, int count) {
        for (int i = 0; i < count; i++) {
            delete(getField(start));
        }
    }

    public int getFieldCount() {
        return fields.size();
    }

    public Field getField(int index) {
        return (Field) fields.elementAt(index);
    }

    /** Dirty when any field inside is dirty. */
    public boolean isDirty() {
        for (int i = 0; i < fields.size(); i++) {
            if (getField(i).isDirty()) {
                return true;
            }
        }
        return false;
    }

    public void setDirty(boolean dirty) {
        for (int i = 0; i < fields.size(); i++) {
            getField(i).setDirty(dirty);
        }
    }

    /** The fields inside, managers opened, in order: the console numbers them from 1. */
    public void collect(Vector into) {
        for (int i = 0; i < fields.size(); i++) {
            Field f = getField(i);
            if (f instanceof Manager) {
                ((Manager) f).collect(into);
            } else {
                into.addElement(f);
            }
        }
    }
}
