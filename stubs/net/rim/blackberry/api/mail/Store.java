/* Stand-in for the handset's mail store: one folder of each type. */
package net.rim.blackberry.api.mail;

public class Store {
    public Folder[] list(int type) {
        return new Folder[] {new Folder()};
    }
}
