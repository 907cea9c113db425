/* Stand-in for the handset's backlight: accepted and otherwise ignored. */
package net.rim.device.api.system;

public final class Backlight {
    private Backlight() {}

    public static void enable(boolean on, int seconds) {
    }
}
