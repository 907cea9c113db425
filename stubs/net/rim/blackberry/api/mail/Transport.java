/* Stand-in for the handset's mail service: prints the message it is handed to send. */
package net.rim.blackberry.api.mail;

public class Transport {
    public static void send(Message message) throws MessagingException {
        System.out.println("[mail sent]");
        System.out.println("  to: " + message.recipients);
        System.out.println("  subject: " + message.subject);
        for (int i = 0; message.content != null && i < message.content.parts.size(); i++) {
            System.out.println("  part " + (i + 1) + ": " + message.content.parts.elementAt(i));
        }
    }
}
