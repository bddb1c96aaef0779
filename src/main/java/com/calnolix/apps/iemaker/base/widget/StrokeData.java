/*
 * Holds one stroke's drawing settings, start point, current path and list of paths, tied to the
 * PaintView that owns it.
 */
package com.calnolix.apps.iemaker.base.widget;

import java.util.ArrayList;

public class StrokeData
{
    public String name;
    boolean   selected;
    int     type;
    int     color;
    int     width;
    float scale;
    float offset;
    
    float         startX;
    float         startY;
    StrokePath    path;
    
    ArrayList<StrokePath> points;
    final PaintView     owner;
    
    public StrokeData(PaintView p) {
        owner = p;
    }
}
