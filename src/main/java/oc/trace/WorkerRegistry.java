/*
 * Process-wide map from name to worker, created on the first getInstance call; all map access
 * holds one lock.
 */
package oc.trace;

import java.util.HashMap;

public class WorkerRegistry {
	private WorkerRegistry() {
		
	}
	
	void unregister(final String name) {
		if (name == null)
			return;
		
		synchronized (lock) {
			workers.remove(name);
		}
	}
	
	void register(final String name, final Worker w) {
		if (name == null || w == null)
			return;
		
		synchronized (lock) {
			// Replacing a name destroys the previous worker first; its destroy unregisters the
			// name under this same reentrant lock before the new worker is stored.
			if (workers.containsKey(name)) {
				workers.get(name).destroy();
			}
			workers.put(name, w);
		}
	}
	
	Worker find(final String name) {
		if (name == null)
			return null;
		
		synchronized (lock) {
			return workers.get(name);
		}
	}

	
	public static WorkerRegistry getInstance() {
		if (instance == null)
			instance = new WorkerRegistry();
		
		return instance;
	}
	
	private Object lock = new Object();
	private HashMap<String, Worker> workers = new HashMap<String, Worker>();
	
	static WorkerRegistry instance = null;
}
