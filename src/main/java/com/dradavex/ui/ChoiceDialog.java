/*
 * Modal OK/Cancel dialog with a prompt and a drop-down; display blocks and returns the chosen
 * string, or null unless OK was pressed.
 */
package com.dradavex.ui;

import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.ObjectChoiceField;

public class ChoiceDialog extends Dialog {

  private ObjectChoiceField choiceField = new ObjectChoiceField("", null);

  public ChoiceDialog(String title, String prompt, String[] values) {
    super(Dialog.D_OK_CANCEL, prompt, Dialog.OK, null, 0L);
    add(choiceField);
    // A null array becomes one placeholder choice, leaving the field something to select.
    if (values == null)
      choiceField.setChoices(new String[] { "????" });
    else
      choiceField.setChoices(values);
  }

  public String display() {
    // Display the dialog
    int rc = doModal();

    switch (rc) {
    case Dialog.OK:
      // Get the choice selected by the user
      return choiceField.getChoice(choiceField.getSelectedIndex()).toString();
    default:
      return null;
    }
  }
}
