/*
 * Drives the email screen. It builds the send window once, with its three menu items, keeps the
 * recipient list, and sends the message through the device mail API. The recipient list is loaded
 * from saved options when the window is first built. It then grows by contact selection or is
 * emptied by the clear item, and after each change setToAddress writes it into the window's To
 * field. save stores the To string and the matching "||"-joined names only when writeAddress marks
 * a change, and getToAddressEmails parses that same pair back.
 */
package com.dradavex.bbpersvehtracker.control;

import com.dradavex.bbpersvehtracker.bo.OptionData;
import com.dradavex.bbpersvehtracker.bo.OptionElement;
import com.dradavex.bbpersvehtracker.gui.ContactListScreen;
import com.dradavex.bbpersvehtracker.gui.SendEmailWindow;
import com.dradavex.bbpersvehtracker.util.LocationListenerImpl;
import com.dradavex.ui.SaveListener;

import java.util.Vector;

import javax.microedition.pim.Contact;

import net.rim.blackberry.api.mail.Address;
import net.rim.blackberry.api.mail.AddressException;
import net.rim.blackberry.api.mail.Folder;
import net.rim.blackberry.api.mail.Message;
import net.rim.blackberry.api.mail.MessagingException;
import net.rim.blackberry.api.mail.Multipart;
import net.rim.blackberry.api.mail.Session;
import net.rim.blackberry.api.mail.Store;
import net.rim.blackberry.api.mail.TextBodyPart;
import net.rim.blackberry.api.mail.Transport;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;

public class EmailController
       extends LocationBasedController
       implements SaveListener
{
   private SendEmailWindow sendEmailWindow;
   /**
    * Recipients in display order; each OptionElement holds the contact name as its name and the
    * email address as its data.
    */
   private Vector invitees = new Vector();
   private ContactListScreen contactListScreen;
   /**
    * Set whenever the recipient list changes, so save writes the options only after a change and
    * then clears it.
    */
   private boolean writeAddress;

   public EmailController(UiApplication theApplication,
                          LocationListenerImpl theLocationListener)
   {
      super(theApplication, theLocationListener);
   }
   
   public void displayWindow()
   {
      application.pushScreen(getSendEmailWindow());
   }
   
   void clearTo()
   {
      // The To field is refreshed at once and the flag set, so the empty list is stored on the
      // next save.
      invitees.removeAllElements();
      setToAddress();
      writeAddress = true;
   }

   /**
    * Lists the contact list of the BlackBerry device and adds the selected
    * contact to the recipients.
    */
   void inviteContact()
   {
      contactListScreen = getContactListScreen();
      // pushModalScreen returns only after the contact screen is closed, so the selection is read
      // once the user has chosen; a null selection does nothing.
      application.pushModalScreen(contactListScreen);
      
      Contact contact;
      if ((contact = contactListScreen.getSelectedContact()) != null) {
         if (contactHasField(contact, Contact.EMAIL)) {
            OptionElement contElement = new OptionElement();
            contElement.setName(getContactName(contact));
            contElement.setData(contact.getString(Contact.EMAIL, 0));
            // Vector.contains compares with equals, so a contact already listed leaves the list
            // and writeAddress unchanged; the To field is refreshed either way.
            if (!invitees.contains(contElement)) {
               invitees.addElement(contElement);
               writeAddress = true;
            }
            setToAddress();
         } 
         else {
            Runnable error =
               new Runnable() {
                  public void run()
                  {
                     Dialog.alert("Contact does not have an email address");
                  }
               };
            // invokeLater queues the alert on the application's event thread instead of showing it
            // within this call.
            application.invokeLater(error);
         }
      }

   }
   
   ContactListScreen getContactListScreen()
   {
      if (contactListScreen == null) {
         contactListScreen = new ContactListScreen();
      }
      return contactListScreen;
   }
   
   
   SendEmailWindow getSendEmailWindow()
   {
      if (sendEmailWindow == null) {
         // The field is set before setToAddress runs below, so its call back into this getter
         // returns this window instead of building another.
         sendEmailWindow = new SendEmailWindow(this);
         sendEmailWindow.addMenuItem(
            new SendMenuItem(this, "Send", 110, 10));
         sendEmailWindow.addMenuItem(
            new SelectContactsMenuItem(this, "Select Contacts", 114, 10));
         sendEmailWindow.addMenuItem(
            new ClearToMenuItem(this, "Clear To Addresses", 124, 10));
         
         OptionData options = OptionData.getInstance();
         OptionElement names = options.getByName(SendEmailWindow.OPT_TO_NAME);
         OptionElement oe = options.getByName(SendEmailWindow.OPT_TO);
         // Saved recipients are loaded only here, when the window is first built; without a stored
         // To option the list keeps its current contents.
         if (oe != null) {
            invitees = getToAddressEmails(oe.getData(), names);
         }
         
         // Write initial To address string
         setToAddress();
      }

      return sendEmailWindow;
   }
   
   
   /**
    * Sends the email, optionally with a link to the current location.
    */
   public void sendEmail()
   {
      Store store = Session.getDefaultInstance().getStore();      
      // Folder type 4 is the sent folder
      Folder[] folders = store.list(4);
      // Requires the store to list at least one folder of that type; the message is created in the
      // first.
      Folder sentfolder = folders[0];
      
      // Code for all the information on the email.
      Message msg = new Message(sentfolder);
      Multipart multipart = new Multipart();
      TextBodyPart tbp = new TextBodyPart(multipart, getSendEmailWindow().getBody() + "\r\n");
      multipart.addBodyPart(tbp);
      
      // The link is added only when the listener reports a valid fix and the window's attach
      // option is on; the same coordinates fill both q and g, e.g. q=45.1,-75.2&g=45.1,-75.2.
      if (getLocationListener().isValid() 
         && getSendEmailWindow().getAttachLocation())
      {                   
         // Use Google maps to attach a link to the email.
         tbp = new TextBodyPart(multipart, 
                     "http://maps.google.ca/maps?f=q&hl=en&geocode=&q=" 
                     + getLocationListener().getCurrentLatitude()
                     + "," 
                     + getLocationListener().getCurrentLongitude()
                     + "&g=" 
                     + getLocationListener().getCurrentLatitude()
                     + "," 
                     + getLocationListener().getCurrentLongitude()
                     + "&ie=UTF8&z=14&iwloc=addr");
         multipart.addBodyPart(tbp);   
      }
      

      try {
         Address[] toAdds = getToAddresses();
         // Null means an address failed to parse and empty means no recipients; both stop before
         // anything is sent.
         if (toAdds == null || toAdds.length == 0) {
            Runnable error =
               new Runnable() {
                  public void run()
                  {
                     Dialog.alert("Could not send mail: Address Error");
                  }
               };
            application.invokeLater(error);
            return;
         }

         // Recipient type 0 is TO
         msg.addRecipients(
            0,
            toAdds);
         msg.setContent(multipart);
         msg.setSubject(getSendEmailWindow().getSubject());
         Transport.send(msg);
         
         // Remove the window.
         getSendEmailWindow().onClose();
      }      
      catch (MessagingException e) {
         // Any MessagingException from addressing, content or transport lands here, and onClose is
         // not reached, so the window stays open.
         System.out.println("Attachment adding exception");
         Runnable error =
            new Runnable() {
               public void run()
               {
                  Dialog.alert("Could not send mail: Send Error");
               }
            };
         application.invokeLater(error);
      }
   }
   
   /**
    * One Address per recipient in list order, email as address and name as display name; one
    * AddressException makes the whole result null, never a partial array.
    */
   Address[] getToAddresses()
   {
      Address[] addresses = new Address[invitees.size()];
      try {
         for (int i = 0; i < invitees.size(); i++) {
            OptionElement cont = (OptionElement)invitees.elementAt(i);
            String name = cont.getName();
            String saddr = cont.getData(); 
            addresses[i] = new Address(saddr, name);
         }
         return addresses;
      }
      catch (AddressException e) {
         System.err.println(e);
      }
      
      return null;
   }
   
   void setToAddress()
   {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < invitees.size(); i++) {
         OptionElement cont = (OptionElement)invitees.elementAt(i);
         String saddr = cont.getData();
         
         if (sb.length() > 0) {
            sb.append(", ");
         }
         sb.append(saddr);
      }
      
      // Send information to the send mail window
      getSendEmailWindow().setToAddress(sb.toString());
   }
   
   boolean contactHasField(Contact contact, int field)
   {
      int[] fields = contact.getFields();
      for (int i = 0; i < fields.length; i++) {
         if (fields[i] == field) {
            return true;
         }
      }
      return false;
   }

   
   /**
    * Joins the given and family names with a space and skips missing parts. A contact with neither,
    * or with no name field, yields "".
    */
   String getContactName(Contact contact)
   {
      if (!contactHasField(contact, Contact.NAME)) {
         return "";
      }
      String[] name =
                 contact.getStringArray(Contact.NAME,
                                                   0);
      boolean found = false;
      StringBuffer sb = new StringBuffer();
      String nameseg;
      if ((nameseg = name[Contact.NAME_GIVEN]) != null) {
         if (found) {
            sb.append(' ');
         }
         sb.append(nameseg);
         found = true;
      }
      if ((nameseg = name[Contact.NAME_FAMILY]) != null) {
         if (found) {
            sb.append(' ');
         }
         sb.append(nameseg);
      }
      
      return sb.toString();
   }

   public Vector getToAddressEmails(String emails, OptionElement nameE)
   {
      Vector ret = new Vector();
      Vector emailV = new Vector();
      Vector nameV = new Vector();
      
      String names = null;
      if (nameE != null) {
         names = nameE.getData();
      }

      
      // Build the array of email addresses
      while(emails != null && emails.length() > 0) {
         // A comma at index 0 does not split; the remainder is trimmed, which drops the space
         // setToAddress writes after each comma.
         int pos = emails.indexOf(",");
         String thisEmail = emails;
         if (pos > 0) {
            thisEmail = emails.substring(0, pos);
            emails = emails.substring(pos+1).trim();
         }
         else {
            emails = null;
         }
         if (thisEmail != null && thisEmail.length() > 0) {
            emailV.addElement(thisEmail);
         }
      }
      
      // Build the array of names; an empty name keeps its place, so names pair with emails
      while(names != null) {
         // Unlike the email loop, an empty string still yields one empty name, so names "" with
         // one email pairs them.
         int pos = names.indexOf("||");
         String thisName = names;
         if (pos >= 0) {
            thisName = names.substring(0, pos);
            names = names.substring(pos+2).trim();
         }
         else {
            names = null;
         }
         if (thisName != null) {
            nameV.addElement(thisName);
         }
      }

      //  No names, match the emails to the contacts
      if (emailV.size() > 0 && nameV.size() == 0) {
         
         for (int i = 0; i < emailV.size(); i++) {
            // The element takes its name and first email from the matched contact, not from the
            // saved string.
            Contact contact = getContactListScreen().findContact(emailV.elementAt(i).toString());
            if (contact != null) {
               OptionElement contElement = new OptionElement();
               contElement.setName(getContactName(contact));
               contElement.setData(contact.getString(Contact.EMAIL, 0));
               ret.addElement(contElement);               
            }
         }
      }
      
      // Names match the number of emails, match them together
      if (emailV.size() > 0 && nameV.size() == emailV.size()) {
         for (int i = 0; i < emailV.size(); i++) {
            OptionElement contElement = new OptionElement();
            contElement.setName(nameV.elementAt(i).toString());
            contElement.setData(emailV.elementAt(i).toString());
            ret.addElement(contElement);               
         }
      }
      
      return ret;
   }

   
   /**
    * Names are written beside the To value in invitee order, so getToAddressEmails can pair them
    * back by position.
    */
   public void save(Object obj)
   {
      if (writeAddress) {
         OptionData options = OptionData.getInstance();
         options.updateOption(SendEmailWindow.OPT_TO, obj.toString());
         options.updateOption(SendEmailWindow.OPT_TO_NAME, buildNames());
         writeAddress = false;
      }
   }

   
   /**
    * Joins invitee names with "||", e.g. Ann||Bob; an empty list gives "".
    */
   private String buildNames()
   {
      StringBuffer sb = new StringBuffer();
      
      for (int i = 0; i < invitees.size(); i++) {
         OptionElement oe = (OptionElement)invitees.elementAt(i);
         if (sb.length() > 0) {
            sb.append("||");
         }
         sb.append(oe.getName());
      }
      
      return sb.toString();
   }
}
