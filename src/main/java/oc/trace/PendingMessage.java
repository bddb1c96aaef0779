/*
 * A plain mutable record of a message's what code, payload and delay, with no behaviour.
 */
package oc.trace;

/**
 * A message held while a queue is paused, sent again on resume after delay ms.
 */
public class PendingMessage {
	public int what;
	public Object obj;
	public long delay;

	public PendingMessage(int what, Object obj, long delay) {
		this.what = what;
		this.obj = obj;
		this.delay = delay;
	}
}
