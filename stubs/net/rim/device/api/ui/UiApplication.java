/*
 * Stand-in for the handset's UI application: its stack of screens, with the console as the
 * handset's screen and keypad. enterEventDispatcher runs the console's event loop on the calling
 * thread; a modal screen runs the same loop until it closes. Closing the last screen ends the
 * program.
 */
package net.rim.device.api.ui;

import java.util.Vector;

import net.rim.device.api.system.Application;

public class UiApplication extends Application {
    private static UiApplication application;
    final Vector stack = new Vector();
    private Console console;

    public UiApplication() {
        application = this;
    }

    public static UiApplication getUiApplication() {
        return application;
    }

    public void pushScreen(Screen screen) {
        if (stack.contains(screen)) {
            throw new IllegalStateException("Screen is already pushed");
        }
        // A screen counts its changes from the moment it is shown.
        screen.setDirty(false);
        stack.addElement(screen);
        console().show();
    }

    public void pushModalScreen(Screen screen) {
        pushScreen(screen);
        console().run(screen);
    }

    public void popScreen(Screen screen) {
        if (stack.removeElement(screen)) {
            if (stack.isEmpty()) {
                System.out.println("[the last screen closed: the program ends]");
                System.exit(0);
            }
            console().show();
        }
    }

    public Screen getActiveScreen() {
        return stack.isEmpty() ? null : (Screen) stack.lastElement();
    }

    /** Runs the event loop until the end of input. */
    public void enterEventDispatcher() {
        console().run(null);
    }

    Runnable next() {
        return nextRunnable();
    }

    long timeToNext() {
        return timeToNextTimer();
    }

    private Console console() {
        if (console == null) {
            console = new Console(this);
        }
        return console;
    }
}
