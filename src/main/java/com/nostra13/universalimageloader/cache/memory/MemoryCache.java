package com.nostra13.universalimageloader.cache.memory;

/**
 * Interface for memory cache
 *
 */
public interface MemoryCache {
	/**
	 * Keys and values are untyped Objects; put reports its outcome as a boolean.
	 */
	boolean put(Object key, Object value);

	Object get(Object key);

}
