/*
 * Probes are equal by name alone. update takes another probe's limit and clears expired until the
 * next tick.
 */
package oc.trace;

/**
 * A named watch on a worker: on each timing tick it notes how long it has run since startTime,
 * and whether that passed its limit.
 */
public class Probe {
	private final String name;
	private long limit;
	long startTime;
	long elapsed;
	boolean expired;

	public Probe(String name, long limit) {
		this.name = name;
		this.limit = limit;
	}

	public String getName() {
		return name;
	}

	void tick(long now) {
		elapsed = now - startTime;
		// A limit of 0 or less never expires. For example, limit 500, startTime 1000 and now 1600
		// give elapsed 600 and expired true.
		expired = limit > 0 && elapsed >= limit;
	}

	void update(Probe other) {
		limit = other.limit;
		expired = false;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Probe && name.equals(((Probe) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
