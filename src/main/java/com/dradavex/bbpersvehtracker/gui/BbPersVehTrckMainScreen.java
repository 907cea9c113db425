/*
 * Shows the tracker's vehicles as a list and decides what happens when the screen is closed.
 * Vehicles are wrapped as VehicleElement entries on the way in, and getSelectedVehicle hands the
 * highlighted entry back. Closing consults isDirty first: with no alert message and no tracker
 * exit message it finishes the tracker there and reports clean, otherwise onSavePrompt asks the
 * user before letting the screen go.
 */
package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.bbpersvehtracker.BbPersonalVehicleTracker;
import com.dradavex.bbpersvehtracker.bo.Vehicle;
import com.dradavex.ui.TextListField;

import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.container.MainScreen;

public class BbPersVehTrckMainScreen extends MainScreen {
    TextListField           list       = new TextListField();
    String                  alertMsg;
    BbPersonalVehicleTracker tracker;

    public BbPersVehTrckMainScreen(BbPersonalVehicleTracker tracker) {
        add(list);
        this.tracker = tracker;
    }

    public void setAlertMessage(String msg) { alertMsg = msg;  }

    public void addVehicle(Vehicle vehicle) {
        VehicleElement vehElement = new VehicleElement(vehicle);
        list.add(vehElement);
    }

    /**
     * The cast holds for entries added through addVehicle, which only ever adds VehicleElement
     * objects.
     */
    public VehicleElement getSelectedVehicle() {
        return (VehicleElement) list.getSelected();
    }

    /**
     * Has a side effect: when nothing needs confirming it calls aboutToClose itself, because a
     * clean screen closes without reaching onSavePrompt, which otherwise makes that call.
     */
    public boolean isDirty() {
        if (alertMsg == null && tracker.getExitMessage() == null) {
            tracker.aboutToClose();
            return false;
        }
        return true;
    }

    /**
     * The alert message takes precedence over the tracker's exit message. The screen closes, after
     * aboutToClose, only when the answer is OK. With neither message it always closes.
     */
    protected boolean onSavePrompt() {
        if (alertMsg != null) {
            int answer = Dialog.ask(Dialog.D_OK_CANCEL, alertMsg);
            if (answer == Dialog.OK)
                tracker.aboutToClose();
            return answer == Dialog.OK;
        }

        String msg = tracker.getExitMessage();
        if (msg != null) {
            int answer = Dialog.ask(Dialog.D_OK_CANCEL, msg);
            if (answer == Dialog.OK)
                tracker.aboutToClose();
            return answer == Dialog.OK;
        }
        tracker.aboutToClose();
        return true;
    }
}
