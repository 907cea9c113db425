/*
 * Stand-in for the handset's dialog. It blocks as on the handset: doModal runs the console's
 * event loop until the dialog is answered. Type D_OK takes ok, D_YES_NO yes or no, D_OK_CANCEL
 * ok or cancel, and D_SAVE (the prompt of a changed screen) save, discard or cancel.
 */
package net.rim.device.api.ui.component;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;

public class Dialog extends Screen {
    public static final int D_OK = 0;
    public static final int D_YES_NO = 3;
    public static final int D_OK_CANCEL = 4;
    public static final int D_SAVE = 5;

    public static final int OK = 0;
    public static final int CANCEL = -1;
    public static final int YES = 4;
    public static final int NO = -1;
    public static final int SAVE = 1;
    public static final int DISCARD = 2;

    private final int type;
    private final String message;
    private int answer = CANCEL;

    public Dialog(int type, String message, int defaultChoice, Bitmap bitmap, long style) {
        super(style);
        this.type = type;
        this.message = message;
    }

    public static int ask(int type, String message) {
        return new Dialog(type, message, 0, null, 0L).doModal();
    }

    public static void alert(String message) {
        ask(D_OK, message);
    }

    public int doModal() {
        UiApplication.getUiApplication().pushModalScreen(this);
        return answer;
    }

    public String getMessage() {
        return message;
    }

    public String getAnswers() {
        switch (type) {
        case D_OK: return "ok";
        case D_YES_NO: return "yes, no";
        case D_SAVE: return "save, discard, cancel";
        default: return "ok, cancel";
        }
    }

    /** Answers the dialog and closes it; close is the escape key. False when it takes no such answer. */
    public boolean answer(String name) {
        if (name.equals("close")) {
            name = type == D_OK ? "ok" : "cancel";
        }
        if (getAnswers().indexOf(name) < 0 && !name.equals("cancel")) {
            return false;
        }
        if (name.equals("ok")) {
            answer = OK;
        } else if (name.equals("yes")) {
            answer = YES;
        } else if (name.equals("save")) {
            answer = SAVE;
        } else if (name.equals("discard")) {
            answer = DISCARD;
        } else {
            answer = CANCEL;
        }
        close();
        return true;
    }
}
