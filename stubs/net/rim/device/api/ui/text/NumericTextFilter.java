/* Stand-in for the handset's numeric text filter: keeps digits only. */
package net.rim.device.api.ui.text;

public class NumericTextFilter extends TextFilter {
    public boolean validate(char character) {
        return Character.isDigit(character);
    }
}
