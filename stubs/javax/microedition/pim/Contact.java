/* Stand-in for a JSR-75 contact: a name (given and family) and an e-mail address. */
package javax.microedition.pim;

public interface Contact extends PIMItem {
    int EMAIL = 103;
    int NAME = 106;
    int NAME_FAMILY = 0;
    int NAME_GIVEN = 1;
}
