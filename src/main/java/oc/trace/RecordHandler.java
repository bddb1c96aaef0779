/*
 * Handles begin messages (code 0). It finds or creates the EventStats for the event's key in the
 * registry's shared map, then appends the event outside the map lock.
 */
package oc.trace;

import android.os.Message;

class RecordHandler extends EventHandler {
	public RecordHandler(TraceRegistry registry, int filter) {
		super(0, filter);
		this.registry = registry;
	}

	@Override
	public void handle(Message msg) {
		if (msg.obj instanceof TraceEvent) {
			TraceEvent e = (TraceEvent) msg.obj;
			
			String name = e.getKey();
			EventStats stats;
			synchronized (registry.statsByName) {
				stats = registry.statsByName.get(name);
				if (stats == null) {
					stats = new EventStats();
					registry.statsByName.put(name, stats);
				}
			}
			stats.add(e);
		}
	}

	TraceRegistry registry;
}
