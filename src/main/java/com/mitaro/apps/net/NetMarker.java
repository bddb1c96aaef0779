/*
 * Declares an empty marker interface with no methods.
 */
package com.mitaro.apps.net;

public interface NetMarker {
}
