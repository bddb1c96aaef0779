/*
 * Base of a message-driven worker. The constructor registers it by name, then either binds a
 * handler to the main looper and initializes at once, or starts a WorkerThread that creates the
 * handler on its own looper. The send and cancel methods wait for readiness and then act on the
 * handler. WorkerHandler runs the negative control codes and passes other codes to the
 * EventHandler list. destroy posts a shutdown message, clears the handlers and unregisters.
 */
package oc.trace;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedList;

abstract class Worker {
	public Worker(final Context context, final String name, boolean onMainThread, final Object[] extras) {
		if (context == null)
			throw new IllegalArgumentException();
		
		this.context = context;
		this.name = name;
		this.parent = null;
		
		// Registering first destroys any earlier worker under the same name.
		WorkerRegistry
			.getInstance()
			.register(name, this);
		
		if (onMainThread) {
			this.thread = null;
			handler = new WorkerHandler(Looper.getMainLooper(), this);
			this.initializing = false;
			this.closed = false;
			try {
				initialize(this.context, extras);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			this.closed = false;
			this.thread = new WorkerThread(this, extras);
			this.thread.setName(this.name);
			this.thread.start();
		}
	}

	public void destroy() {
		// awaitReady returns 0 only when waiting throws; in that case, or once the worker is
		// closed, no shutdown message is posted.
		if (awaitReady() != 0) 
			if (!closed)
				handler.sendEmptyMessage(-1);
		
		synchronized (handlers) {
			handlers.clear();
		}
		
		WorkerRegistry
			.getInstance()
			.unregister(name);
	}

	public void sendMessage(final int what, final Object data) {
		if (closed)
			return;
		
		// Waits until the worker thread has created the handler, so handler is non-null when
		// posting.
		awaitReady();
		handler.obtainMessage(what, data).sendToTarget();
	}

	void destroyChildren() {
		stopping = true;
		for (Worker worker : children) {
			// Setting closed first makes the child's destroy skip posting a shutdown message.
			worker.closed = true;
			worker.destroy();
			worker.interval = 0; 
			worker.tickCount = 0;
			worker.destroyChildren();
		}
		children.clear();
	}

	/**
	 * Returns 2 with no thread or once the handler exists, 1 after waking from the thread's
	 * notify, and 0 if waiting throws.
	 */
	public int awaitReady() {
		int result;
		if (thread != null)
			synchronized(thread) {
				if (!initializing) {
					return 2;
				}

				try {
					synchronized(thread) {
						thread.wait();
					}
					result = 1;
				}
				catch (Exception e) {
					result = 0;
				}
			}
		else
			result = 2;
		
		return result;
	}

	public void sendMessageDelayed(final int what, final Object data, final long delay) {
		if (closed)
			return;
		
		awaitReady();
		handler.sendMessageDelayed(handler.obtainMessage(what, data), delay);
	}

	public void cancelMessages(final int what) {
		if (closed)
			return;
		
		awaitReady();
		handler.removeMessages(what);
	}
	
	protected abstract void onInitialize(final Context context);
	protected void initialize(final Context context, final Object[] extras) {
		onInitialize(context);
	}
	

	protected void onBeforeEvent(int seq, Message m, EventHandler h) {
		//Dummy
	}
	
	protected void onAfterEvent(int seq, Message m, EventHandler h) {
		//Dummy
	}
	
	protected void onCodeChanged(int before, int after) {
		//Dummy
	}
	
	public void addHandler(EventHandler h) {
		if (h == null)
			return;
		
		synchronized (handlers) {
			boolean found = false;
			for (EventHandler existing : handlers) {
				// A handler with the same code and filter replaces the old one at the end of the
				// list; otherwise the new one is appended.
				if (existing.code == h.code && existing.filter == h.filter) {
					handlers.remove(existing);
					handlers.add(h);
					found = true;
					break;
				}
			}
			
			if (!found)
				handlers.add(h);		
		}
	}
	
	Worker parent = null;
	ArrayList<Worker> children = new ArrayList<Worker>();

	boolean stopping = false;

	public String getName() {
		return name;
	}
	
	Thread thread;
	private String name = null;
	int tickCount = 0;
	int interval = 0;

	boolean closed = false;

	boolean initializing = true;
	
	boolean timingEnabled = false;
	ArrayList<Probe> probes = new ArrayList<Probe>();

	protected WorkerHandler handler;

	protected Context context;
	LinkedList<EventHandler> handlers = new LinkedList<EventHandler>();
	
	protected int filterCode = 0;
}
