/* Stand-in for the handset's list: rows drawn by its callback, one row selected. */
package net.rim.device.api.ui.component;

import net.rim.device.api.system.Display;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Graphics;

public class ListField extends Field {
    private ListFieldCallback callback;
    private int size;
    private int selected = -1;

    public ListField() {
        super(0L);
    }

    public void setCallback(ListFieldCallback callback) {
        this.callback = callback;
    }

    public int getSize() {
        return size;
    }

    /** A list with rows always has one selected, the first by default. */
    public void setSize(int size) {
        this.size = size;
        if (selected >= size) {
            selected = size - 1;
        }
        if (selected < 0 && size > 0) {
            selected = 0;
        }
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index >= getSize()) {
            throw new IllegalArgumentException("no row " + index + " of " + getSize());
        }
        selected = index;
    }

    /**
     * This stub finds the row itself by testing the text of each row from callback.get against the
     * prefix, whereas the handset's ListField passes the search to the callback's indexOfList.
     */
    public int indexOfList(String prefix, int start) {
        for (int i = start; i < getSize(); i++) {
            if (String.valueOf(callback.get(this, i)).startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    public String describe() {
        StringBuffer sb = new StringBuffer(getLabel()).append("list of ").append(getSize());
        for (int i = 0; i < getSize(); i++) {
            Graphics graphics = new Graphics();
            callback.drawListRow(this, graphics, i, 0, Display.getWidth());
            sb.append("\n    ").append(i).append(i == selected ? " > " : "   ").append(graphics);
        }
        return sb.toString();
    }
}
