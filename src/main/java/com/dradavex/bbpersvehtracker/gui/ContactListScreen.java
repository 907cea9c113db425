package com.dradavex.bbpersvehtracker.gui;

import com.dradavex.ui.TextListField;
import com.dradavex.ui.TwoColumnListElement;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.container.MainScreen;

/**
 * gui window listing the contacts of the device address book, so that one can be picked
 */
public class ContactListScreen extends MainScreen {

	TextListField list = new TextListField();

	/**
	 * The contacts in list order, so a list index is also an index here.
	 */
	private Vector contacts = new Vector();

	/**
	 * The contact picked by the user, null until one is picked.
	 */
	private Contact selectedContact;

	/**
	 * constructor
	 */
	public ContactListScreen() {
		add(list);

		addMenuItem(new MenuItem("Select", 100, 10) {
			public void run() {
				selectContact();
			}
		});

		try {
			ContactList contactList = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
			Enumeration items = contactList.items();
			while (items.hasMoreElements()) {
				Contact contact = (Contact) items.nextElement();
				contacts.addElement(contact);
				list.add(new TwoColumnListElement(50, 50, getName(contact), getEmail(contact)));
			}
			contactList.close();
		} catch (PIMException e) {
			System.err.println(e.toString());
		}
	}

	/**
	 * Picks the highlighted contact and closes the screen.
	 */
	void selectContact() {
		int index = list.getSelectedIndex();
		if (list.indexInRange(index)) {
			selectedContact = (Contact) contacts.elementAt(index);
			close();
		}
	}

	/**
	 * @return the contact picked, null when the screen was closed without picking
	 */
	public Contact getSelectedContact() {
		return selectedContact;
	}

	/**
	 * @return the contact with this email address, null if there is none
	 */
	public Contact findContact(String email) {
		for (int i = 0; i < contacts.size(); i++) {
			Contact contact = (Contact) contacts.elementAt(i);
			if (email.equals(getEmail(contact))) {
				return contact;
			}
		}
		return null;
	}

	public boolean onClose() {
		// Closed without picking
		selectedContact = null;
		return super.onClose();
	}

	private String getName(Contact contact) {
		if (contact.countValues(Contact.NAME) == 0) {
			return "";
		}
		String[] name = contact.getStringArray(Contact.NAME, 0);
		StringBuffer sb = new StringBuffer();
		if (name[Contact.NAME_GIVEN] != null) {
			sb.append(name[Contact.NAME_GIVEN]);
		}
		if (name[Contact.NAME_FAMILY] != null) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(name[Contact.NAME_FAMILY]);
		}
		return sb.toString();
	}

	private String getEmail(Contact contact) {
		if (contact.countValues(Contact.EMAIL) == 0) {
			return "";
		}
		return contact.getString(Contact.EMAIL, 0);
	}
}
