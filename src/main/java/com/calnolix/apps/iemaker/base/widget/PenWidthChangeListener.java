/*
 * Callback notified with the new pen width when it changes.
 */
package com.calnolix.apps.iemaker.base.widget;

public interface PenWidthChangeListener
{
    void  onPenWidthChanged(int w);
}
