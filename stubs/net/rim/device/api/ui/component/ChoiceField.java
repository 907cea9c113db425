/* Stand-in for the handset's choice field: a list of choices with one selected. */
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;

public abstract class ChoiceField extends Field {
    private int selected;

    protected ChoiceField(String label) {
        super(0L);
        setLabel(label);
    }

    public abstract Object getChoice(int index);

    public abstract int getSize();

    public int getSelectedIndex() {
        return selected;
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index >= getSize()) {
            throw new IllegalArgumentException("no choice " + index + " of " + getSize());
        }
        selected = index;
    }

    /** Keeps the selection within the choices after they change. */
    protected void choicesChanged() {
        if (selected >= getSize()) {
            selected = 0;
        }
    }

    public String describe() {
        if (getSize() == 0) {
            return getLabel() + "(no choices)";
        }
        StringBuffer sb = new StringBuffer(getLabel()).append(getChoice(selected)).append(" [").append(selected);
        if (getSize() > 12) {
            return sb.append(" of 0..").append(getSize() - 1).append("]").toString();
        }
        sb.append(" of:");
        for (int i = 0; i < getSize(); i++) {
            sb.append(i == 0 ? " " : ", ").append(getChoice(i));
        }
        return sb.append("]").toString();
    }
}
