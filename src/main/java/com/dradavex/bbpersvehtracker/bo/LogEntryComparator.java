/*
 * Orders log entries by timestamp, oldest first, or newest first when built with reverse set.
 */
package com.dradavex.bbpersvehtracker.bo;

import net.rim.device.api.util.Comparator;

public class LogEntryComparator implements Comparator {

	private boolean reverse = false;

	public LogEntryComparator(boolean reverse) {
		super();
		this.reverse = reverse;
	}

	public LogEntryComparator() {
		reverse = false;
	}

	/**
	 * {@inheritDoc}
	 */
	public int compare(Object o1, Object o2) {
		if (o1 instanceof LogEntry && o2 instanceof LogEntry) {
			LogEntry log1 = (LogEntry) o1;
			LogEntry log2 = (LogEntry) o2;
			// Swapping the operands inverts the result, which gives newest-first order without
			// negating values.
			if (reverse) {
				log1 = (LogEntry) o2;
				log2 = (LogEntry) o1;
			}
			if (log1.getDateTime() < log2.getDateTime()) {
				return -1;
			} else if (log1.getDateTime() > log2.getDateTime()) {
				return 1;
			} else {
				return 0;
			}
		} else {
			// Any argument that is not a LogEntry, null included, fails here instead of being
			// ordered.
			throw new IllegalArgumentException("Can only compare LogEntry classes");
		}
	}
}
