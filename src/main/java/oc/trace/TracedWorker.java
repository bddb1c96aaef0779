/*
 * Worker base whose hooks report each handled event to the shared trace worker: a begin before the
 * handler runs and an end after it.
 */
package oc.trace;

import android.content.Context;
import android.os.Message;

public abstract class TracedWorker extends Worker {
	@Override
	protected void onBeforeEvent(int seq, Message m, EventHandler h) {
		TraceWorker tw = null;
		
		// If no worker is registered under the trace ID, one is created and registers itself; a
		// different worker type under that ID means nothing is recorded.
		Worker worker = WorkerRegistry
				.getInstance()
				.find(TraceWorker.ID);
				
		if (worker instanceof TraceWorker) {
			tw = ((TraceWorker)worker);
		}
		else if (worker == null)
			tw = new TraceWorker(context);
		
		if (tw != null)
			tw.recordBegin(getName(), m.what, seq);
	}
	
	@Override
	protected void onAfterEvent(int seq, Message m, EventHandler h) {
		TraceWorker	tw = null;
		
		Worker worker = WorkerRegistry
				.getInstance()
				.find(TraceWorker.ID);
				
		if (worker instanceof TraceWorker) {
			tw = ((TraceWorker)worker);
		}
		else if (worker == null)
			tw = new TraceWorker(context);
		
		if (tw != null)
			tw.recordEnd(getName(), m.what, seq);
	}
	
	protected TracedWorker(Context context, String name) {
		super(context, name, false, null);
	}
}
