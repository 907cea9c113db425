/* Stand-in for a JSR-75 PIM item. */
package javax.microedition.pim;

public interface PIMItem {
    int[] getFields();

    int countValues(int field);

    String getString(int field, int index);

    String[] getStringArray(int field, int index);
}
