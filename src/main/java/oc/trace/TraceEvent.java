/*
 * Each event stamps uptimeMillis when it is created, not when it is handled. getKey groups events
 * by module and event code only and ignores pairCode.
 */
package oc.trace;

import android.os.SystemClock;

/**
 * The begin or end of one handled event: module and event code, and the sequence number
 * (pairCode) that pairs a begin with its end. A begin that matches an end gets the end's time, so
 * its cost is the time the event took.
 */
class TraceEvent {
	final String module;
	final int event;
	final long pairCode;
	private final long timestamp = SystemClock.uptimeMillis();
	private long endTime = -1;

	TraceEvent(String module, int event, long pairCode) {
		this.module = module;
		this.event = event;
		this.pairCode = pairCode;
	}

	boolean isValid() {
		return module != null;
	}

	/** True when end closes this begin; this begin then takes end's time. */
	boolean matches(TraceEvent end) {
		// endTime < 0 lets a begin match only once; a second end with the same codes is then
		// rejected.
		if (endTime < 0 && module.equals(end.module) && event == end.event && pairCode == end.pairCode) {
			endTime = end.timestamp;
			return true;
		}
		return false;
	}

	/** Milliseconds from begin to end; -1 while unmatched. */
	long getCost() {
		// For example, a begin at 1000 matched by an end at 1250 costs 250.
		return endTime < 0 ? -1 : endTime - timestamp;
	}

	long getTimestamp() {
		return timestamp;
	}

	String getKey() {
		return module + ":" + event;
	}
}
