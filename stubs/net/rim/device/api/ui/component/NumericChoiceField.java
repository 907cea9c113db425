/* Stand-in for the handset's numeric choice field: begin, begin + increment, ... up to end. */
package net.rim.device.api.ui.component;

public class NumericChoiceField extends ChoiceField {
    private final int begin;
    private final int end;
    private final int increment;

    public NumericChoiceField(String label, int begin, int end, int increment, int initialIndex) {
        super(label);
        this.begin = begin;
        this.end = end;
        this.increment = increment;
        setSelectedIndex(initialIndex);
    }

    public Object getChoice(int index) {
        return new Integer(begin + index * increment);
    }

    public int getSize() {
        return (end - begin) / increment + 1;
    }

    public int getSelectedValue() {
        return begin + getSelectedIndex() * increment;
    }

    public void setSelectedValue(int value) {
        setSelectedIndex((value - begin) / increment);
    }
}
