/*
 * Keeps up to 500 recent trace events for one key and pairs end events with stored begin events to
 * track the lowest and highest matched cost. RecordHandler feeds add and ReportHandler feeds
 * matchEvent, and all access locks the events list. toString renders a summary plus each stored
 * event's timestamp and cost.
 */
package oc.trace;

import android.util.Log;

import java.util.ArrayList;

class EventStats {
	void add(TraceEvent e) {
		if (e == null || !e.isValid())
			return;
		
		synchronized (events) {
			if (firstEvent != null) {
				// At the cap the oldest event is dropped before appending, so the 501st add leaves
				// 500 events and firstEvent moves to the new head.
				if (events.size() >= 500) {
					events.remove(0);
					firstEvent = events.get(0);
				}
				
				events.add(e);
			}
			else {
				firstEvent = e;
				events.add(e);
			}
			
			lastEvent = e;
		}
	}
	
	void matchEvent(TraceEvent e) {
		if (e == null || !e.isValid())
			return;
		
		synchronized (events) {
			// Only the first valid stored event that matches is used, because of the break.
			for (TraceEvent ve : events) {
				if (ve.isValid() && ve.matches(e)) {
					if (TraceWorker.debugEnabled) {
						Log.v(TraceWorker.ID, 
								"M:[" + ve.module + "]" + 
								"E:[" + ve.event + "]" +
								"P:[" + ve.pairCode + "]" +
								"C:[" + ve.getCost() + "]");
					}
					
					//Update min event
					if (minEvent == null)
						minEvent = ve;
					else {
						// Negative costs never replace an existing minimum, but the first match
						// sets it whatever its cost; for the maximum, <= lets a later match of
						// equal cost win.
						long duration = ve.getCost();
						if (duration >= 0 &&
								minEvent.getCost() >= duration)
							minEvent = ve;
					}
					
					//Update max event
					if (maxEvent == null)
						maxEvent = ve;
					else if (maxEvent.getCost() <= ve.getCost())
						maxEvent = ve;					
					
					break;
				}
			}
		}
	}
	
	@Override
	public String toString() {
		String buffer = "-Empty-";
		synchronized (events) {
			if (events.size() > 0) {
				buffer = "-------------------------------\n";
				buffer += "Module: " + firstEvent.module + "\n";				
				buffer += "Event: " + firstEvent.event + "\n";				
				buffer += "Start: " + firstEvent.getTimestamp() + "\n";				
				buffer += "End: " + lastEvent.getTimestamp() + "\n";				
				// Before any end event matches, Max and Min show "-".
				buffer += "Max: " + (maxEvent == null ? "-" : String.valueOf(maxEvent.getCost())) + "\n";				
				buffer += "Min: " + (minEvent == null ? "-" : String.valueOf(minEvent.getCost()));
				
				for (TraceEvent e : events) {
					buffer += "\n" + e.getTimestamp() + " : " + e.getCost();
				}
			}
		}
		
		return buffer;
	}

	ArrayList<TraceEvent> events = new ArrayList<TraceEvent>();

	TraceEvent firstEvent = null;
	TraceEvent lastEvent = null;
	
	TraceEvent minEvent = null;
	TraceEvent maxEvent = null;
}
