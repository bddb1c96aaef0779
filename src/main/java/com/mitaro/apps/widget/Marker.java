/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.mitaro.apps.widget;

public interface Marker {

}
