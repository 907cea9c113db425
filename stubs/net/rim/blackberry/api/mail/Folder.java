/* Stand-in for the handset's mail folder. */
package net.rim.blackberry.api.mail;

public class Folder {
}
