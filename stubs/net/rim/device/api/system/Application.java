/*
 * Stand-in for the handset's application: its queue of runnables and its timers. Loading it
 * starts the device: the folder named by the device.fs setting (default "device") gets the roots
 * store/ and SDCard/, and MicroEmulator's file system is registered on it before any application
 * code runs.
 */
package net.rim.device.api.system;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Application {

    static {
        File folder = new File(System.getProperty("device.fs", "device"));
        new File(folder, "store").mkdirs();
        new File(folder, "SDCard").mkdirs();
        Map map = new HashMap();
        map.put("fsRoot", folder.getAbsolutePath());
        new org.microemu.cldc.file.FileSystem().registerImplementation(map);
        InPlaceFileConnector.register(folder.getAbsoluteFile());
    }

    private final Vector queue = new Vector();
    private final Vector timers = new Vector();
    private int nextId = 1;

    public void invokeLater(Runnable runnable) {
        queue.addElement(runnable);
    }

    /** Runs the runnable after time ms, and again every time ms when repeat is set. */
    public int invokeLater(Runnable runnable, long time, boolean repeat) {
        Timer timer = new Timer();
        timer.id = nextId++;
        timer.runnable = runnable;
        timer.period = repeat ? Math.max(1, time) : 0;
        timer.due = System.currentTimeMillis() + time;
        timers.addElement(timer);
        return timer.id;
    }

    public void cancelInvokeLater(int id) {
        for (int i = timers.size() - 1; i >= 0; i--) {
            if (((Timer) timers.elementAt(i)).id == id) {
                timers.removeElementAt(i);
            }
        }
    }

    /** Takes the next queued runnable, or a timer that has fallen due; null when none is ready. */
    protected Runnable nextRunnable() {
        if (!queue.isEmpty()) {
            Runnable r = (Runnable) queue.elementAt(0);
            queue.removeElementAt(0);
            return r;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < timers.size(); i++) {
            Timer timer = (Timer) timers.elementAt(i);
            if (timer.due <= now) {
                if (timer.period > 0) {
                    timer.due = Math.max(timer.due + timer.period, now);
                } else {
                    timers.removeElementAt(i);
                }
                return timer.runnable;
            }
        }
        return null;
    }

    /** Milliseconds until the next timer falls due, or -1 without timers. */
    protected long timeToNextTimer() {
        long next = -1;
        long now = System.currentTimeMillis();
        for (int i = 0; i < timers.size(); i++) {
            long wait = Math.max(0, ((Timer) timers.elementAt(i)).due - now);
            if (next < 0 || wait < next) {
                next = wait;
            }
        }
        return next;
    }

    private static class Timer {
        int id;
        Runnable runnable;
        long period;
        long due;
    }
}
