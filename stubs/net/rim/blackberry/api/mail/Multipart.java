/* Stand-in for the handset's multipart mail content. */
package net.rim.blackberry.api.mail;

import java.util.Vector;

public class Multipart {
    final Vector parts = new Vector();

    public void addBodyPart(BodyPart part) {
        parts.addElement(part);
    }
}
