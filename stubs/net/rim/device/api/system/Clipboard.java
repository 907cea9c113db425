/* Stand-in for the handset's clipboard: the console's clip command puts text on it. */
package net.rim.device.api.system;

public final class Clipboard {
    private static final Clipboard CLIPBOARD = new Clipboard();
    private String text = "";

    public static Clipboard getClipboard() {
        return CLIPBOARD;
    }

    public void put(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
