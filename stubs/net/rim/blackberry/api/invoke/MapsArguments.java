/* Stand-in for the arguments of the handset's maps application. */
package net.rim.blackberry.api.invoke;

public class MapsArguments extends ApplicationArguments {
    private final String type;
    private final String document;

    public MapsArguments(String type, String document) {
        this.type = type;
        this.document = document;
    }

    public String toString() {
        return type + ": " + document;
    }
}
