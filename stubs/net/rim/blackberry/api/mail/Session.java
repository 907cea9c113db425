/* Stand-in for the handset's mail session. */
package net.rim.blackberry.api.mail;

public class Session {
    private static final Session SESSION = new Session();
    private final Store store = new Store();

    public static Session getDefaultInstance() {
        // Never null here, unlike the handset without mail service.
        return SESSION;
    }

    public Store getStore() {
        return store;
    }
}
