/*
 * Singleton cache of category records, filled from the store on first read and seeded with two
 * defaults when the store holds none. Lookups scan the cached Vector by record number, add writes
 * and then appends, and update only writes.
 */
package com.dradavex.bbpersvehtracker.bo;

public class CategoryData extends DataCollection {

    private static final Category dummy = new Category();

    private static CategoryData instance;

    private CategoryData() {
    }

    public static CategoryData getInstance() {
        if (instance == null) {
            instance = new CategoryData();
        }
        return instance;
    }

    /**
     * Reloads only while the cache is empty. The seeding goes through add, so the two defaults are
     * also written to the store.
     */
    public void read() {
        if (data == null || data.size() == 0) {
            readData(dummy);
        }
        if (data.size() == 0) {
            add(new Category("Personal"));
            add(new Category("Business"));
        }
    }

    public Category get(int i) {
        return (Category) data.elementAt(i);
    }

    public int getIndexById(int id) {
        read();
        for (int i = 0; i < data.size(); i++) {
            if (((Category) data.elementAt(i)).getRecordNumber() == id) {
                return i;
            }
        }
        // No match yields index 0, not -1, so getById returns the first category instead of null.
        return 0;
    }

    public Category getById(int id) {
        int i = getIndexById(id);
        if (i >= 0) {
            return (Category) data.elementAt(i);
        }
        return null;
    }

    public Category add(Category object) {
        writeRecord(object);
        data.addElement(object);
        return object;
    }

    public Category update(Category object) {
        writeRecord(object);
        return object;
    }
}
