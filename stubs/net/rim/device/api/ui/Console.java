/*
 * Part of the handset stand-in: the console that is the handset's screen and keypad. It reads one
 * command a line from standard input, runs queued runnables and due timers between commands, and
 * prints the active screen or dialog whenever one comes to the top and after every command.
 */
package net.rim.device.api.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.location.LocationProvider;

import net.rim.device.api.system.Clipboard;
import net.rim.device.api.system.KeyListener;
import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.component.CheckboxField;
import net.rim.device.api.ui.component.ChoiceField;
import net.rim.device.api.ui.component.DateField;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.ListField;

final class Console {
    private static final String END = new String("end of input");

    private final UiApplication app;
    private final LinkedBlockingQueue lines = new LinkedBlockingQueue();
    private boolean ended;
    private boolean show = true;

    Console(UiApplication app) {
        this.app = app;
        Thread reader = new Thread("console") {
            public void run() {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                try {
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        lines.put(line);
                    }
                } catch (IOException e) {
                    System.out.println(e);
                } catch (InterruptedException e) {
                    return;
                }
                lines.add(END);
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    void show() {
        show = true;
    }

    /** The event loop: runs until the modal screen closes, or until the end of input. */
    void run(Screen modal) {
        while (modal == null || app.stack.contains(modal)) {
            Runnable r = app.next();
            if (r != null) {
                call(r);
                continue;
            }
            if (ended) {
                if (modal != null) {
                    // Nobody is left to answer: the dialog is cancelled, the screen closed.
                    if (modal instanceof Dialog) {
                        ((Dialog) modal).answer("cancel");
                    }
                    // At the end of input the loop closes the modal screen itself, and a dialog
                    // gets the answer "cancel". On the handset a modal screen stays until the user
                    // or the application closes it.
                    app.popScreen(modal);
                }
                return;
            }
            if (show) {
                show = false;
                call(new Runnable() {
                    public void run() {
                        print();
                    }
                });
            }
            String line;
            try {
                long wait = app.timeToNext();
                line = (String) (wait < 0 ? lines.take() : lines.poll(wait, TimeUnit.MILLISECONDS));
            } catch (InterruptedException e) {
                line = END;
            }
            if (line == END) {
                ended = true;
            } else if (line != null) {
                final String command = line.trim();
                System.out.println("> " + command);
                call(new Runnable() {
                    public void run() {
                        command(command);
                    }
                });
                show = true;
            }
        }
    }

    private void call(Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }

    private void command(String line) {
        String verb = word(line, 0);
        String rest = line.length() > verb.length() ? line.substring(verb.length() + 1) : "";
        Screen top = app.getActiveScreen();
        if (verb.length() == 0 || verb.equals("show")) {
            return;
        } else if (verb.equals("menu")) {
            Vector menu = top.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.elementAt(i).toString().equals(rest)) {
                    ((MenuItem) menu.elementAt(i)).run();
                    return;
                }
            }
            System.out.println("no menu item " + rest);
        } else if (verb.equals("set")) {
            Field f = field(top, rest);
            String text = rest.indexOf(' ') < 0 ? "" : rest.substring(rest.indexOf(' ') + 1);
            if (!(f instanceof BasicEditField) || !f.isEditable()) {
                System.out.println("not an editable field");
                return;
            }
            top.focus = f;
            focus(f, FocusChangeListener.FOCUS_GAINED);
            ((BasicEditField) f).type(text);
            f.setDirty(true);
            focus(f, FocusChangeListener.FOCUS_LOST);
        } else if (verb.equals("choose")) {
            ChoiceField f = (ChoiceField) field(top, rest);
            f.setSelectedIndex(Integer.parseInt(word(rest, 1)));
            f.setDirty(true);
        } else if (verb.equals("check")) {
            CheckboxField f = (CheckboxField) field(top, rest);
            f.setChecked(!f.getChecked());
            f.setDirty(true);
        } else if (verb.equals("date")) {
            DateField f = (DateField) field(top, rest);
            try {
                f.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(rest.substring(rest.indexOf(' ') + 1)));
            } catch (java.text.ParseException e) {
                System.out.println("date as yyyy-MM-dd HH:mm");
                return;
            }
            f.setDirty(true);
        } else if (verb.equals("select")) {
            ListField f = (ListField) field(top, rest);
            f.setSelectedIndex(Integer.parseInt(word(rest, 1)));
            top.focus = f;
        } else if (verb.equals("key")) {
            char c = rest.length() > 0 ? rest.charAt(0) : ' ';
            int time = (int) System.currentTimeMillis();
            for (int i = 0; i < top.keyListeners.size(); i++) {
                // Key listeners only ever get keyDown here, and the focused field gets keyChar.
                // The handset also sends keyUp, keyRepeat, keyChar and keyStatus to listeners.
                if (((KeyListener) top.keyListeners.elementAt(i)).keyDown(Keypad.keycode(c), time)) {
                    return;
                }
            }
            if (top.focus != null) {
                top.focus.keyChar(c, 0, time);
            }
        } else if (verb.equals("close")) {
            if (top instanceof Dialog) {
                ((Dialog) top).answer("close");
            } else {
                top.onClose();
            }
        } else if (top instanceof Dialog && ((Dialog) top).answer(verb)) {
            return;
        } else if (verb.equals("gps")) {
            if (rest.equals("lost")) {
                LocationProvider.report(false, 0, 0, 0, 0);
            } else {
                LocationProvider.report(true, Double.parseDouble(word(rest, 0)), Double.parseDouble(word(rest, 1)),
                        word(rest, 2).length() > 0 ? Float.parseFloat(word(rest, 2)) : 0f,
                        word(rest, 3).length() > 0 ? Float.parseFloat(word(rest, 3)) : 0f);
            }
        } else if (verb.equals("clip")) {
            Clipboard.getClipboard().put(rest);
        } else if (verb.equals("wait")) {
            pass(Long.parseLong(rest));
        } else {
            System.out.println("unknown command: " + verb + " (show, menu, set, choose, check, date, select, key, close,"
                    + " ok, cancel, yes, no, save, discard, gps, clip, wait)");
        }
    }

    /** Lets ms milliseconds pass, running what falls due. */
    private void pass(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            Runnable r = app.next();
            if (r != null) {
                call(r);
                continue;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return;
            }
            long next = app.timeToNext();
            try {
                Thread.sleep(next < 0 ? left : Math.max(1, Math.min(left, next)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void focus(Field f, int event) {
        if (f.getFocusListener() != null) {
            f.getFocusListener().focusChanged(f, event);
        }
    }

    private static String word(String s, int n) {
        String[] words = s.trim().split(" +");
        return n < words.length ? words[n] : "";
    }

    private static Field field(Screen screen, String args) {
        Vector fields = new Vector();
        screen.collect(fields);
        return (Field) fields.elementAt(Integer.parseInt(word(args, 0)) - 1);
    }

    /**
     * Prints the fields of a manager numbered from first, and returns the next number. Columns
     * side by side in a horizontal manager are printed side by side, each keeping its numbers.
     */
    private static int print(Manager manager, int first) {
        for (int i = 0; i < manager.getFieldCount(); i++) {
            Field f = manager.getField(i);
            if (!(f instanceof Manager)) {
                System.out.println(" " + first++ + " " + f.describe());
            } else if (f instanceof net.rim.device.api.ui.container.HorizontalFieldManager && columns((Manager) f)) {
                Vector[] columns = new Vector[((Manager) f).getFieldCount()];
                int rows = 0;
                for (int c = 0; c < columns.length; c++) {
                    columns[c] = new Vector();
                    ((Manager) ((Manager) f).getField(c)).collect(columns[c]);
                    rows = Math.max(rows, columns[c].size());
                }
                for (int r = 0; r < rows; r++) {
                    StringBuffer line = new StringBuffer();
                    for (int c = 0, number = first; c < columns.length; number += columns[c++].size()) {
                        String cell = r < columns[c].size() ? " " + (number + r) + " " + ((Field) columns[c].elementAt(r)).describe() : "";
                        line.append(cell);
                        for (int pad = cell.length(); c < columns.length - 1 && pad < 24; pad++) {
                            line.append(' ');
                        }
                    }
                    System.out.println(line);
                }
                for (int c = 0; c < columns.length; c++) {
                    first += columns[c].size();
                }
            } else {
                first = print((Manager) f, first);
            }
        }
        return first;
    }

    private static boolean columns(Manager manager) {
        for (int i = 0; i < manager.getFieldCount(); i++) {
            if (!(manager.getField(i) instanceof Manager)) {
                return false;
            }
        }
        return true;
    }

    private void print() {
        Screen top = app.getActiveScreen();
        if (top == null) {
            return;
        }
        String name = top.getClass().getName();
        System.out.println("[" + name.substring(name.lastIndexOf('.') + 1) + "]");
        if (top instanceof Dialog) {
            System.out.println("  " + ((Dialog) top).getMessage());
        }
        print(top, 1);
        Vector menu = top.getMenu();
        if (menu.size() > 0) {
            StringBuffer sb = new StringBuffer("  menu:");
            for (int i = 0; i < menu.size(); i++) {
                sb.append(i == 0 ? " " : " | ").append(menu.elementAt(i));
            }
            System.out.println(sb);
        }
        if (top instanceof Dialog) {
            System.out.println("  answers: " + ((Dialog) top).getAnswers());
        }
    }
}
