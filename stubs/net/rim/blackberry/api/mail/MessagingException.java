/* Stand-in for the handset's mail error. */
package net.rim.blackberry.api.mail;

public class MessagingException extends Exception {
    public MessagingException(String message) {
        super(message);
    }
}
