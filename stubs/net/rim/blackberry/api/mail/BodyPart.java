/* Stand-in for the handset's mail body part. */
package net.rim.blackberry.api.mail;

public abstract class BodyPart {
}
