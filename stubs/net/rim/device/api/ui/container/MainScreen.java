/*
 * Stand-in for the handset's main screen: a screen with a menu. Closing it while it is dirty asks
 * Save / Discard / Cancel, and Save calls save().
 */
package net.rim.device.api.ui.container;

import java.io.IOException;
import java.util.Vector;

import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.component.Dialog;

public class MainScreen extends Screen {
    private final Vector menu = new Vector();

    public MainScreen() {
        super(0L);
    }

    public void addMenuItem(MenuItem item) {
        menu.addElement(item);
    }

    public void removeMenuItem(MenuItem item) {
        menu.removeElement(item);
    }

    /** The menu items in ordinal order; items of one ordinal keep the order they were added in. */
    public Vector getMenu() {
        Vector sorted = new Vector();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = (MenuItem) menu.elementAt(i);
            int at = sorted.size();
            while (at > 0 && ordinal((MenuItem) sorted.elementAt(at - 1)) > ordinal(item)) {
                at--;
            }
            sorted.insertElementAt(item, at);
        }
        return sorted;
    }

    public boolean onClose() {
        if (isDirty() && !onSavePrompt()) {
            return false;
        }
        close();
        return true;
    }

    protected boolean onSavePrompt() {
        int answer = Dialog.ask(Dialog.D_SAVE, "Changes made!");
        if (answer == Dialog.SAVE) {
            try {
                save();
            } catch (IOException e) {
                System.out.println(e);
                return false;
            }
            return true;
        }
        return answer == Dialog.DISCARD;
    }

    public void save() throws IOException {
    }

    private static int ordinal(MenuItem item) {
        return item.getOrdinal();
    }
}
