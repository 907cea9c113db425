/*
 * Stand-in for the JSR-238 formatter: formats with java.text in the default locale. Date style 0
 * is a short date, 4 a short date and time.
 */
package javax.microedition.global;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;

public class Formatter {
    public static final int DATETIME_SHORT = 4;

    public String formatCurrency(double number) {
        return NumberFormat.getCurrencyInstance().format(number);
    }

    public String formatNumber(double number, int decimals) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        return format.format(number);
    }

    public String formatDateTime(Calendar dateTime, int style) {
        DateFormat format = style == DATETIME_SHORT
                ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                : DateFormat.getDateInstance(DateFormat.SHORT);
        format.setTimeZone(dateTime.getTimeZone());
        return format.format(dateTime.getTime());
    }
}
