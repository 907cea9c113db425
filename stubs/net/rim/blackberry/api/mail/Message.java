/* Stand-in for the handset's mail message. */
package net.rim.blackberry.api.mail;

import java.util.Vector;

public class Message {
    final Vector recipients = new Vector();
    Multipart content;
    String subject;

    public Message(Folder folder) {
    }

    /**
     * The type is ignored; the handset keeps to, cc and bcc apart.
     */
    public void addRecipients(int type, Address[] addresses) throws MessagingException {
        for (int i = 0; i < addresses.length; i++) {
            recipients.addElement(addresses[i]);
        }
    }

    public void setContent(Multipart content) throws MessagingException {
        this.content = content;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
