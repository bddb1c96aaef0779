/*
 * Owns the per-key EventStats map shared by the record and report handlers. It builds those
 * handlers and registers them with the trace worker on construction, and renders all stats as
 * text.
 */
package oc.trace;

import java.util.HashMap;
import java.util.Set;

class TraceRegistry {
	TraceRegistry(TraceWorker traceWorker) {
		this.traceWorker = traceWorker;
		
		// Filter -1 makes both handlers match whatever the worker's filter code is.
		recordHandler = new RecordHandler(this, -1);
		reportHandler = new ReportHandler(this, -1);
		this.traceWorker.addHandler(recordHandler);
		this.traceWorker.addHandler(reportHandler);
	}
	
	void clear() {
		synchronized (statsByName) {
			statsByName.clear();
		}
	}
	
	@Override
	public String toString() {
		synchronized (statsByName) {
			Set<String> names = statsByName.keySet();
			
			String buffer = "";
			//Headline to indicate total stats registered
			buffer += "Total: " + statsByName.size();
			for (String moduleName : names) {
				// Keys starting with "Internal:" count toward the total but are left out of the
				// listing.
				if (!moduleName.startsWith("Internal:")) {
					EventStats stats = statsByName.get(moduleName);
					if (stats != null) {
						buffer += "\n" + stats.toString();
					}
				}
			}
			
			return buffer;
		}
	}

	HashMap<String, EventStats> 	statsByName = new HashMap<String, EventStats>();
	private TraceWorker		traceWorker;
	private RecordHandler	recordHandler;

	private ReportHandler	reportHandler;
}
