/*
 * Runs a worker's messages on its looper. Negative codes control shutdown, child creation, the
 * timing tick, probes and the filter code; any other code goes to the first matching EventHandler.
 */
package oc.trace;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class WorkerHandler extends Handler {
	public WorkerHandler(Looper looper, Worker worker) {
		super(looper);
		this.worker = worker;
	}
	
	public WorkerHandler(Worker worker) {
		super();
		this.worker = worker;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1: // shut down
			worker.cancelMessages(-5);
			worker.interval = 0;
			worker.tickCount = 0;
			if (worker.parent != null)
				if (!worker.stopping)
					worker.parent.children.remove(worker);
			
			// Quitting the looper ends WorkerThread's loop, which then marks the worker closed and
			// destroys its children; a main-thread worker destroys them here instead.
			if (worker.thread != null) {
				Looper.myLooper().quit();
			}
			else {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					worker.destroyChildren();
				}
			}
			break;
		case -8: // create child worker
			if (msg.obj instanceof Worker) {
				final Worker w = (Worker)msg.obj;
				worker.children.add(w);
				// The child's handler uses the current thread's looper, so its messages run on
				// this worker's thread; it is initialized with no extras and errors are ignored.
				w.handler = new WorkerHandler(w);
				w.initializing = false;
				w.closed = false;
				try {
					w.initialize(w.context, null);
				} catch (Exception e) {
					//Nothing to do
				}				
			}
			break;
		case -3: // enable timing
			int v = msg.arg1;
			worker.timingEnabled = true;
			// Clamps the interval to 100 through 86400000 ms; e.g. arg1 50 becomes 100.
			v = Math.max(100, v);
			v = Math.min(86400000, v); 
			
			// Only a changed interval resets probe start times and schedules a tick, in place of
			// a pending one.
			if (worker.interval != v) {
				worker.interval = v;
				
				long timestamp = SystemClock.uptimeMillis();
				for (Probe p : worker.probes)
					p.startTime = timestamp;			
				
				worker.cancelMessages(-5);
				worker.sendMessageDelayed(-5, null, v);
			}
			
			break;
		case -4: { // disable timing
				worker.cancelMessages(-5);
				worker.timingEnabled = false;
				worker.interval = 0;
				worker.tickCount = 0;
				break;
			}
		case -5: // progress tick
			worker.tickCount++;
			
			long timestamp = SystemClock.uptimeMillis();
			for (Probe p : worker.probes)
				p.tick(timestamp);			
			// Each tick schedules the next, so ticking continues until -4 or a shutdown cancels
			// pending ticks.
			worker.sendMessageDelayed(-5, null, worker.interval);
			
			break;
		case -6: { // add or update probe
					final Probe p = (Probe)msg.obj;
					long t = SystemClock.uptimeMillis();
					boolean found = false;
					for (Probe p0 : worker.probes) {
						// Probe identity follows Probe.equals; a matching probe takes the new
						// values, and its start time resets only while timing is on.
						if (p0.equals(p)) {
							p0.update(p);
							if (worker.timingEnabled)
								p0.startTime = t;
							
							found = true;
							break;
						}
					}
					
					if (!found) {
						worker.probes.add(p);
						if (worker.timingEnabled)
							p.startTime = t;
					}
				}
			break;
		case -7: // close probe
			final String name = (String)msg.obj;
			for (Probe p : worker.probes)
				if (p.getName().equals(name)) {
					worker.probes.remove(p);
					break;
				}
			break;
		case -2: // set filter code
			if (worker.filterCode != msg.arg1) {
				int before = worker.filterCode;
				worker.filterCode = msg.arg1;
				worker.onCodeChanged(before, msg.arg1);
			}
			break;
		default: 
			//Dispatch event
			synchronized (worker.handlers) {
				for (EventHandler handler : worker.handlers) {
					if (handler.dispatch(worker, msg, worker.filterCode)) {						
						// With more than two handlers, the matched one moves to the front so it is
						// checked first next time; e.g. [A,B,C] with C matching becomes [C,A,B].
						// Only one handler runs per message.
						if (worker.handlers.size() > 2) {
							worker.handlers.remove(handler);
							worker.handlers.addFirst(handler);
						}
						
						break;
					}
				}
			}
			break;
		}
	}
	
	private Worker worker;
}
