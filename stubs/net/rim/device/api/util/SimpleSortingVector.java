/*
 * Stand-in for the handset's sorting vector: while sorting is on, add and addElement put each
 * element after those that its comparator orders before or equal to it.
 */
package net.rim.device.api.util;

import java.util.Vector;

public class SimpleSortingVector extends Vector {
    private Comparator comparator;
    private boolean sort;

    public void setSortComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    public void setSort(boolean sort) {
        this.sort = sort;
    }

    public synchronized void addElement(Object element) {
        if (!sort || comparator == null) {
            super.addElement(element);
            return;
        }
        int at = size();
        while (at > 0 && comparator.compare(elementAt(at - 1), element) > 0) {
            at--;
        }
        insertElementAt(element, at);
    }

    public synchronized boolean add(Object element) {
        addElement(element);
        return true;
    }

    public synchronized void removeAll() {
        removeAllElements();
    }

    public Object getAt(int index) {
        return elementAt(index);
    }
}
