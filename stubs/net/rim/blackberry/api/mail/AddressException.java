/* Stand-in for the handset's address error. */
package net.rim.blackberry.api.mail;

public class AddressException extends MessagingException {
    public AddressException(String message) {
        super(message);
    }
}
