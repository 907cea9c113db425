/* Stand-in for the handset's screen: a manager on the display stack that hears keys and closes. */
package net.rim.device.api.ui;

import java.util.Vector;

import net.rim.device.api.system.KeyListener;

public abstract class Screen extends Manager {
    final Vector keyListeners = new Vector();
    Field focus;

    protected Screen(long style) {
        super(style);
    }

    public void addKeyListener(KeyListener listener) {
        keyListeners.addElement(listener);
    }

    public boolean scroll(int direction) {
        return false;
    }

    /** Takes the screen off the display stack. */
    public void close() {
        UiApplication.getUiApplication().popScreen(this);
    }

    /** The close key: closes the screen. */
    public boolean onClose() {
        close();
        return true;
    }

    /** The menu items, in ordinal order; none on a plain screen. */
    public Vector getMenu() {
        return new Vector();
    }
}
