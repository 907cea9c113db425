/*
 * Cache of expense types, read from the store on first use and seeded with two default types when
 * none are stored. add writes and then appends, and update only writes.
 */
package com.dradavex.bbpersvehtracker.bo;

public class ExpenseTypeData extends DataCollection {

    private static final ExpenseType dummy = new ExpenseType();

    public void read() {
        if (data == null || data.size() == 0) {
            readData(dummy);
        }
        if (data.size() == 0) {
            add(new ExpenseType("Groceries"));
            add(new ExpenseType("Dining Out"));
        }
    }

    public ExpenseType get(int i) {
        read();
        return (ExpenseType) data.elementAt(i);
    }

    /**
     * Loads the cache first. No match returns 0, so getById yields the first type rather than
     * null.
     */
    public int getIndexById(int id) {
        read();
        for (int i = 0; i < data.size(); i++) {
            if (((ExpenseType) data.elementAt(i)).getRecordNumber() == id) {
                return i;
            }
        }
        return 0;
    }

    public ExpenseType getById(int id) {
        int i = getIndexById(id);
        if (i >= 0) {
            return (ExpenseType) data.elementAt(i);
        }
        return null;
    }

    public ExpenseType add(ExpenseType object) {
        writeRecord(object);
        data.addElement(object);
        return object;
    }

    public ExpenseType update(ExpenseType object) {
        writeRecord(object);
        return object;
    }
}
