/* Stand-in for the handset's menu item: the console lists items in ordinal order and runs one by its label. */
package net.rim.device.api.ui;

public abstract class MenuItem implements Runnable {
    private final String text;
    private final int ordinal;

    public MenuItem(String text, int ordinal, int priority) {
        this.text = text;
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String toString() {
        return text;
    }
}
