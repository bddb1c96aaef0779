/*
 * Declares an empty class with no fields or methods.
 */
package com.mitaro.apps.net;

public class NetPlaceholder {
}
