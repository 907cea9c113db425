/* Stand-in for the handset's keypad: a key code carries its character, upper case, in its high 16 bits. */
package net.rim.device.api.ui;

public final class Keypad {
    private Keypad() {}

    public static int key(int keycode) {
        return keycode >>> 16;
    }

    static int keycode(char c) {
        return Character.toUpperCase(c) << 16;
    }
}
