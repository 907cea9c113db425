/* Stand-in for the handset's mail address: an address needs text on both sides of one '@'. */
package net.rim.blackberry.api.mail;

public class Address {
    private final String address;
    private final String name;

    public Address(String address, String name) throws AddressException {
        int at = address == null ? -1 : address.indexOf('@');
        if (at <= 0 || at == address.length() - 1 || address.indexOf('@', at + 1) >= 0 || address.indexOf(' ') >= 0) {
            throw new AddressException("Invalid address: " + address);
        }
        this.address = address;
        this.name = name;
    }

    public String toString() {
        return name == null || name.length() == 0 ? address : name + " <" + address + ">";
    }
}
