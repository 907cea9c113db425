/*
 * Modal OK/Cancel dialog with a prompt and one editable text field of at most 50 characters; set
 * an optional filter, then display blocks and returns the typed text, or null unless OK was
 * pressed.
 */
package com.dradavex.ui;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.text.TextFilter;

public class InputDialog extends Dialog {

  private EditField textField = new EditField("", "", 50, Field.EDITABLE);

  public InputDialog(String title, String prompt, String defaultValue) {
    super(Dialog.D_OK_CANCEL, prompt, Dialog.OK, null, 0L);
    add(textField);
    // A null default shows an empty field.
    if (defaultValue == null)
      textField.setText("");
    else textField.setText(defaultValue);
  }

  public void setFieldFilter(TextFilter filter) {
    textField.setFilter(filter);
  }

  public String display() {
    // Display the dialog
    int rc = doModal();

    switch (rc) {
    case Dialog.OK:
      return textField.getText();
    default:
      return null;
    }
  }

  /**
   * Resets the text the same way the constructor does.
   */
  public void clearField(String data) {
    if (data == null)
      textField.setText("");
    else
      textField.setText(data);
  }
}
