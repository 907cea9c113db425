package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.bbpersvehtracker.bo.OptionData;
import com.dradavex.bbpersvehtracker.bo.OptionElement;
import com.dradavex.ui.SaveListener;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.component.CheckboxField;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.NumericChoiceField;
import net.rim.device.api.ui.container.MainScreen;

/**
 * This class extends the MainScreen class.
 * <p/>
 * Lets the user enter the address, subject and body of an email and whether
 * the location should be attached. The settings are stored in the options
 * when the screen is closed.
 */
public class SendEmailWindow extends MainScreen {
	public static final String OPT_TO = "EMAIL_TO";
	
	public static final String OPT_TO_NAME = "EMAIL_TO_NAME";
	
	public static final String OPT_INTERVAL = "EMAIL_INTERVAL";

	public static final String OPT_SUBJECT = "EMAIL_SUBJECT";

	public static final String OPT_BODY = "EMAIL_BODY";

	public static final String OPT_LOCATION = "EMAIL_LOCATION";

	private EditField toField = new EditField("To: ", "", 200,
	Field.READONLY|Field.NON_FOCUSABLE);
	
	/**
	 * The choices run from 1 to 60 in steps of 5 (1, 6, 11 ... 56), starting at index 0.
	 */
	private NumericChoiceField intervalField = new NumericChoiceField("Interval(s): "
			, 1, 60, 5, 0);

	private EditField subjectField = new EditField("Subject: ", "", 50,
			Field.EDITABLE);

	private EditField bodyField = new EditField("Body: ", "", 200,
			Field.EDITABLE);

	private CheckboxField attachLocationField = new CheckboxField(
			"Attach Location: ", true);

	/**
	 * The old values mirror what was last stored, so onClose writes only the settings that
	 * changed.
	 */
	private String oldSubject = "";

	private String oldBody = "";

	private boolean oldAttachLocation = true;
	
	private int oldInterval = 0;

	private SaveListener saveListener;

	/**
	 * Creates a new SendEmailWindow object
	 * 
	 * @param saveListener
	 */
	public SendEmailWindow(SaveListener saveListener) {
		this.saveListener = saveListener;

		add(toField);
		add(subjectField);
		add(bodyField);
		add(attachLocationField);
		add(intervalField);
		
		OptionData options = OptionData.getInstance();
		
		// A missing option leaves the field default and an empty old value.
		OptionElement oe = options.getByName(OPT_SUBJECT);
		if (oe != null) {
			oldSubject = oe.getData();
			subjectField.setText(oe.getData());
		}
		
		oe = options.getByName(OPT_BODY);
		if (oe != null) {
			oldBody = oe.getData();
			bodyField.setText(oe.getData());
		}
		
		oe = options.getByName(OPT_LOCATION);
		if (oe != null) {
			// Any stored value other than "Y" unchecks the box. With no stored option the box
			// stays checked, as oldAttachLocation says, so unchecking it is stored as "N".
			if (oe.getData().equals("Y")) {
				attachLocationField.setChecked(true);
				oldAttachLocation = true;
			} else {
				attachLocationField.setChecked(false);
				oldAttachLocation = false;
			}
		}
		
		oe = options.getByName(OPT_INTERVAL);
		if (oe != null) {
			// The interval is stored as a choice index, not as the chosen value, matching what
			// onClose writes. Integer.parseInt throws on non-numeric stored data.
			oldInterval = Integer.parseInt(oe.getData());
			intervalField.setSelectedIndex(oldInterval);
		}
	}
	
	/**
	 * gets the to address the email will be sent to
	 * @return the to address
	 */
	public String getToAddress() {
		return toField.getText();
	}
	
	public void setToAddress(String toData) {
		toField.setText(toData);
	}

	/**
	 * gets the subject
	 * @return the subject
	 */
	public String getSubject() {
		return subjectField.getText();
	}
	
	public int getInterval() {
		return intervalField.getSelectedValue();
	}

	/**
	 * determines if the location data should be attatched to the email
	 * @return true if location should be attached, false if not.
	 */
	public boolean getAttachLocation() {
		return attachLocationField.getChecked();
	}

	/**
	 * gets the body of the email
	 * @return the body
	 */
	public String getBody() {
		return bodyField.getText();
	}

	/**
	 * stores changed settings in the options and passes the to address to the save listener
	 */
	public boolean onClose() {
		OptionData options = OptionData.getInstance();
		// update the options with the current settings
		boolean write = false;
		if (!oldSubject.equals(subjectField.getText())) {
			options.updateOptionNoWrite(OPT_SUBJECT, subjectField.getText());
			oldSubject = subjectField.getText();
			write = true;
		}

		if (!oldBody.equals(bodyField.getText())) {
			options.updateOptionNoWrite(OPT_BODY, bodyField.getText());
			oldBody = bodyField.getText();
			write = true;
		}

		// "Y" or "N" is written only when the checkbox differs from the stored state.
		if (attachLocationField.getChecked()) {
			if (!oldAttachLocation) {
				options.updateOptionNoWrite(OPT_LOCATION, "Y");
				oldAttachLocation = true;
				write = true;
			}
		} else {
			if (oldAttachLocation) {
				options.updateOptionNoWrite(OPT_LOCATION, "N");
				oldAttachLocation = false;
				write = true;
			}
		}		
		
		if (oldInterval != intervalField.getSelectedIndex()) {
			options.updateOptionNoWrite(OPT_INTERVAL, String.valueOf(intervalField.getSelectedIndex()));
			oldInterval = intervalField.getSelectedIndex();
			write = true;
		}		

		// write back the changes
		if (write) {
			options.writeData();
		}

		// The to address goes to the save listener on every close, changed or not. It is not
		// stored in the options.
		saveListener.save(toField.getText());

		return super.onClose();
	}

	/**
	 * If the user selects the Close menu item, close this screen. Make the
	 * onSavePrompt() method return true and the screen will close without any
	 * user prompts.
	 */
	protected boolean onSavePrompt() {
		return true;
	}
}
