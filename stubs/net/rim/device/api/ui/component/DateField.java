/* Stand-in for the handset's date field. */
package net.rim.device.api.ui.component;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.rim.device.api.ui.Field;

public class DateField extends Field {
    private long date;

    public DateField(String label, long date, long style) {
        super(style);
        setLabel(label);
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDate(Date date) {
        this.date = date.getTime();
    }

    public String describe() {
        return getLabel() + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(date));
    }
}
