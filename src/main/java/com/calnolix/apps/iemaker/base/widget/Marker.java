/*
 * Empty marker interface with no methods to implement.
 */
package com.calnolix.apps.iemaker.base.widget;

public interface Marker
{
}
