/*
 * Supplies a string key for maps, the decimal form of hashCode, so it follows whatever hashCode a
 * subclass defines.
 */
package com.mitaro.apps.data.base;

public class HashKeyed {
	public String getHashKey() {
		return String.valueOf(hashCode());
	}
}
