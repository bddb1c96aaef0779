package oc.apps;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import oc.trace.PendingMessage;
import oc.trace.TracedWorker;

/** Base class for a message queue that can be paused. On resume the pending
 *  messages are dispatched again, delayed ones with their delay, and the
 *  pending list is cleared.
 */

public abstract class DeferredQueue extends TracedWorker {

	private boolean paused;
	private ArrayList pending = new ArrayList();
	
	protected DeferredQueue(Context context, String name) {
		super(context, name);
	}
	
	/** Stops processing. */
	protected void pause () {
		paused = true;
	}
	
	/** Starts processing again. */
	protected void resume () {
		paused = false;
		//read records from queue
		// re-dispatch
		synchronized(pending) {
			// Iterating and clearing under the same lock on pending.
			Iterator iter = pending.iterator();
			while (iter.hasNext()) {
				PendingMessage pm = (PendingMessage) iter.next();
				// A positive delay is re-applied in full; zero or negative is sent at once.
				if (pm.delay > 0) {
					sendMessageDelayed(pm.what, pm.obj, pm.delay);
				} else {
					sendMessage(pm.what, pm.obj);
				}
			}
			// Cleared in the same lock so each held message is dispatched only once.
			pending.clear();
		}
	}
}
