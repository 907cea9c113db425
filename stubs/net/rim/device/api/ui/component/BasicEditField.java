/*
 * Stand-in for the handset's edit field. What is typed keeps only the characters that the
 * field's text filter, or its real-number style, accepts, and at most its maximum length.
 */
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.text.TextFilter;

public class BasicEditField extends TextField {
    /** Digits, the decimal point and the minus sign. */
    public static final long FILTER_REAL_NUMERIC = 0x0F000000L;

    private final int maxChars;
    private TextFilter filter;

    public BasicEditField(String label, String initialValue, int maxNumChars, long style) {
        super(style);
        setLabel(label);
        setText(initialValue);
        maxChars = maxNumChars;
    }

    public void setFilter(TextFilter filter) {
        this.filter = filter;
    }

    /** The person types text in place of the field's text. */
    public void type(String typed) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < typed.length() && sb.length() < maxChars; i++) {
            char c = typed.charAt(i);
            if (filter != null ? filter.validate(c)
                    : (style & FILTER_REAL_NUMERIC) != FILTER_REAL_NUMERIC || Character.isDigit(c) || c == '.' || c == '-') {
                sb.append(c);
            }
        }
        setText(sb.toString());
    }

    public String describe() {
        return getLabel() + "[" + getText() + "]" + (isEditable() ? "" : " (read-only)");
    }
}
