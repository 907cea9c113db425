/* Stand-in for the handset's focus listener: the console's set command sends focus gained, then lost. */
package net.rim.device.api.ui;

public interface FocusChangeListener {
    int FOCUS_GAINED = 1;
    int FOCUS_CHANGED = 2;
    int FOCUS_LOST = 3;

    void focusChanged(Field field, int eventType);
}
