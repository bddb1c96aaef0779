/*
 * Base for handlers that a Worker dispatches messages to. Each matching message is counted and
 * handled between the worker's onBeforeEvent and onAfterEvent hooks, which receive that count.
 */
package oc.trace;

import android.os.Message;

public abstract class EventHandler implements Comparable {
	public EventHandler(int code, int filter) {
		this.code = code;
		this.filter = filter;
	}
	
	int sequence;
	public abstract void handle(Message msg);
	
	boolean dispatch(Worker worker, Message msg, int filter) {
		// A negative handler filter matches any worker filter code; e.g. code 0 with filter -1
		// accepts what 0 under filter code 7.
		boolean result = (msg.what == this.code) && (((filter == this.filter) || (this.filter < 0)));
		
		if (result) {
			++sequence;
			int seq = sequence;
			worker.onBeforeEvent(seq, msg, this);
			handle(msg);
			worker.onAfterEvent(seq, msg, this);
		}
		
		return result;
	}
	
	public int compareBySequence(EventHandler another) {
		return sequence - another.sequence;
	}
	
	@Override
	public int compareTo(Object another) {
		return compareBySequence((EventHandler)another);
	}
	
	int 	code = -1;
	int 	filter = -1;
}
