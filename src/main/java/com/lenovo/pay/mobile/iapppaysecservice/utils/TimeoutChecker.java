/*
 * Compares the gap between two Dates with a fixed limit in milliseconds.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.util.Date;

/** Tells whether too long passed between two replies of a polling loop. */
public final class TimeoutChecker {
	private final long timeoutMillis;

	public TimeoutChecker(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	/** 1 when more than the time-out lies between start and end, else 0. */
	public int check(Date start, Date end) {
		if (start == null || end == null) {
			return 0;
		}
		// The comparison is strict: with a 30000 ms limit, a gap of exactly 30000 gives 0 and
		// 30001 gives 1. An end before start gives 0.
		return end.getTime() - start.getTime() > timeoutMillis ? 1 : 0;
	}
}
