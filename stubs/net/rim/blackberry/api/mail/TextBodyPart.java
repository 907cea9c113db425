/* Stand-in for the handset's text body part. */
package net.rim.blackberry.api.mail;

public class TextBodyPart extends BodyPart {
    private final String text;

    public TextBodyPart(Multipart multipart, String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
