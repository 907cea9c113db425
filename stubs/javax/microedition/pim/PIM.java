/*
 * Stand-in for the handset's address book (JSR-75 PIM). Its contacts come from the text file
 * named by the device.contacts setting, one a line as given;family;email, an empty part being a
 * missing value. Without the file there are no contacts.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;

    private static final PIM INSTANCE = new PIM();

    public static PIM getInstance() {
        return INSTANCE;
    }

    /**
     * listType and mode are ignored and each call rereads the file, whereas JSR-75 rejects invalid
     * values.
     */
    public PIMList openPIMList(int listType, int mode) throws PIMException {
        final Vector contacts = new Vector();
        String file = System.getProperty("device.contacts");
        if (file != null) {
            try {
                BufferedReader in = new BufferedReader(new FileReader(file));
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (line.trim().length() > 0) {
                        contacts.addElement(new FileContact((line + ";;;").split(";", -1)));
                    }
                }
                in.close();
            } catch (IOException e) {
                throw new PIMException(e.toString());
            }
        }
        return new ContactList() {
            public Enumeration items() {
                return contacts.elements();
            }

            // Does nothing, so the list stays usable after close, unlike JSR-75, where later calls
            // throw PIMException.
            public void close() {
            }
        };
    }

    private static class FileContact implements Contact {
        private final String[] name = new String[5];
        private final String email;

        FileContact(String[] parts) {
            name[NAME_GIVEN] = value(parts[0]);
            name[NAME_FAMILY] = value(parts[1]);
            email = value(parts[2]);
        }

        private static String value(String part) {
            return part.trim().length() == 0 ? null : part.trim();
        }

        public int[] getFields() {
            Vector fields = new Vector();
            if (countValues(NAME) > 0) {
                fields.addElement(new Integer(NAME));
            }
            if (countValues(EMAIL) > 0) {
                fields.addElement(new Integer(EMAIL));
            }
            int[] ret = new int[fields.size()];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = ((Integer) fields.elementAt(i)).intValue();
            }
            return ret;
        }

        public int countValues(int field) {
            if (field == NAME) {
                return name[NAME_GIVEN] != null || name[NAME_FAMILY] != null ? 1 : 0;
            }
            return field == EMAIL && email != null ? 1 : 0;
        }

        /**
         * The index is ignored here and in getStringArray, so index 1 still returns the value,
         * whereas JSR-75 throws IndexOutOfBoundsException.
         */
        public String getString(int field, int index) {
            if (field != EMAIL || email == null) {
                throw new IndexOutOfBoundsException("no value");
            }
            return email;
        }

        public String[] getStringArray(int field, int index) {
            if (field != NAME || countValues(NAME) == 0) {
                throw new IndexOutOfBoundsException("no value");
            }
            return (String[]) name.clone();
        }
    }
}
