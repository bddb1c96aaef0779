/*
 * A drawable path that also carries its own mode, alpha, width, color, visibility and erased flag,
 * plus an index that starts at -1.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.graphics.Color;
import android.graphics.Path;

public class StrokePath extends Path
{
    public int mode = 0;
    public float alpha = 1.0f;
    public int width;
    public int color = Color.TRANSPARENT;
    
    public boolean visible = true;
    public boolean erased = false; 
    
    public int index = -1;
}
