/*
 * Worker under a fixed ID that turns begin and end timings into messages 0 and 1, which the
 * registry's handlers record and pair on the worker's own thread. The registry is created in
 * onInitialize on that thread and emptied on destroy.
 */
package oc.trace;

import android.content.Context;

public class TraceWorker extends Worker {
	
	public TraceWorker(final Context context) {
		super(context, ID, false, null);
	}
	
	
	@Override
	protected void onInitialize(final Context context) {
		registry = new TraceRegistry(this);
	}
	
	
	public void recordBegin(final String module, final int code, final long timestamp) {
		if (module == null)
			return;
		
		sendMessage(0, 
				new TraceEvent(module, code, timestamp));
	}
	
	public void recordEnd(final String module, final int code, final long timestamp) {
		if (module == null)
			return;
		
		sendMessage(1, 
				new TraceEvent(module, code, timestamp));
	}


	@Override
	public void destroy() {
		super.destroy();
		
		if (registry != null)
			registry.clear();
	}

	TraceRegistry	registry;
	
	static boolean debugEnabled = false;
	static final String ID = "Internal:" + "Futrue";
}
