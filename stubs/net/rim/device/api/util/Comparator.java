/* Stand-in for the handset's comparator. */
package net.rim.device.api.util;

public interface Comparator {
    int compare(Object o1, Object o2);
}
