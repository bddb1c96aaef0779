/*
 * Runs a worker's looper. It prepares the looper, creates the handler, clears initializing, runs
 * initialize, wakes callers blocked in awaitReady, then loops. Messages posted early wait until
 * initialize finishes, since the loop starts after it.
 */
package oc.trace;

import android.os.Looper;

class WorkerThread extends Thread {
	@Override
	public void run() {
		Looper.prepare();
		
		owner.handler = new WorkerHandler(owner);
		
		synchronized(owner.thread) {
			owner.initializing = false;
		}
		
		try {
			owner.initialize(owner.context, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			synchronized(owner.thread) {
				owner.thread.notifyAll();
			}
		}
		catch (final IllegalMonitorStateException e) {
		}
			
		// A loop that throws is restarted, so one failing message does not end the worker; only
		// quitting the looper leaves the loop.
		boolean repeat;
		do {
			repeat = false;
			try {
				Looper.loop();
			}
			catch (Exception e) {
				e.printStackTrace();
				
				repeat = true;
			}
		} while(repeat);
		
		owner.closed = true;
		owner.destroyChildren();
	}
	
	final Worker owner;
	
	WorkerThread(Worker owner, final Object[] extras) {
		super();
		this.owner = owner;
		this.args = extras;
	}
	
	private final Object[] args;
}
