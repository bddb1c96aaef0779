/*
 * Handles end messages (code 1). It looks up the EventStats for the event's key and lets it pair
 * the event with a stored begin. An end whose key was never recorded is dropped and is logged only
 * when debugging is on.
 */
package oc.trace;

import android.os.Message;
import android.util.Log;

class ReportHandler extends EventHandler {
	public ReportHandler(TraceRegistry registry, int filter) {
		super(1, filter);
		this.registry = registry;
	}

	@Override
	public void handle(Message msg) {
		if (msg.obj instanceof TraceEvent) {
			TraceEvent e = (TraceEvent)msg.obj;
			
			String name = e.getKey();
			EventStats stats;
			synchronized (registry.statsByName) {
				stats = registry.statsByName.get(name);
				if (stats == null) {
					if (TraceWorker.debugEnabled) {
						Log.w(TraceWorker.ID,
								"Event: " + e.event + "\n" +
								"Module" + e.module + "\n" +
								"Paire Code: " + e.pairCode + "\n" +
								"Not exist!");
					}
					
					return;
				}
			}
			stats.matchEvent(e);
		}
	}

	TraceRegistry registry;
}
