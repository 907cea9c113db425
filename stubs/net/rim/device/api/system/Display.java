/* Stand-in for the handset's display: 320 pixels wide. */
package net.rim.device.api.system;

public final class Display {
    private Display() {}

    public static int getWidth() {
        return 320;
    }
}
