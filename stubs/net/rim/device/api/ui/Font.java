/* Stand-in for the handset's font: accepted and otherwise ignored. */
package net.rim.device.api.ui;

public class Font {
    private final int style;
    private final int height;

    private Font(int style, int height) {
        this.style = style;
        this.height = height;
    }

    public static Font getDefault() {
        // A fixed font of style 0 and height 16, not the handset's configured default.
        return new Font(0, 16);
    }

    public Font derive(int style, int height) {
        return new Font(style, height);
    }

    public int getStyle() {
        return style;
    }

    public int getHeight() {
        return height;
    }
}
