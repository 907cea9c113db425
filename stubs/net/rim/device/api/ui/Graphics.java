/* Stand-in for the handset's graphics: collects the text drawn, which the console prints. */
package net.rim.device.api.ui;

public class Graphics {
    private final StringBuffer text = new StringBuffer();

    public Graphics() {
    }

    public int drawText(String s, int x, int y, int flags, int width) {
        if (text.length() > 0) {
            text.append(" | ");
        }
        text.append(s);
        return width;
    }

    public String toString() {
        return text.toString();
    }
}
