/*
 * Callback notified with the new pen color value when it changes.
 */
package com.calnolix.apps.iemaker.base.widget;

public interface PenColorChangeListener
{
    void  onPenColorChanged(int pc);
}
