/*
 * Settings panel with one button per pen width and one per pen colour. onClick finds the clicked
 * view's id in the id tables to get an index. setPenWidth or setPenColor then looks up the value
 * at that index, reports it to the optional listener and repaints every button's background so
 * that only the chosen one is highlighted. The value and id tables are shared static arrays, so
 * the layout must contain every id they list.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnolix.apps.res.Drawables;
import com.calnolix.apps.res.Ids;

/**
 * User interface of choosing color and width of pen.
 * 
 */
public class PenSettingsView extends LinearLayout implements View.OnClickListener
{    
    /**
     * penSizes and penColors pair by index with penWidthIds and penColorIds. Each value array must
     * be at least as long as its id array.
     */
    public static final int[]   penSizes =      { 3, 6, 9 };
    /**
     * Android colour ints that are passed unchanged to the listener; there are nine, one per
     * colour button.
     */
    public static final int[]   penColors =     { -2748928, 
                                                  -16777216,  
                                                  -1,                                     
                                                  -8882056,
                                                  -16754986,
                                                  -10439639,
                                                  -30207,
                                                  -3471941,
                                                  -13391442 };
    
    /**
     * Resource ids of the width buttons; position i selects penSizes[i].
     */
    final static int[] penWidthIds = { Ids.pen_width0, Ids.pen_width1, Ids.pen_width2 };
    final static int[] penColorIds = { Ids.color0, 
        Ids.color1,
        Ids.color2,
        Ids.color3,
        Ids.color4,
        Ids.color5,
        Ids.color6, Ids.color7, Ids.color8 };
    
    /**
     * Either listener may be null; then the choice is only highlighted, not reported.
     */
    private PenWidthChangeListener penWidthListener;    
    private PenColorChangeListener penColorListener;    
    
    protected PenSettingsView()
    {
        super(null);
    }
    
    /**
     * An index at or past the end falls back to 0. The listener is told first, then only the
     * chosen button is highlighted.
     */
    private void setPenColor(int index)
    {
        // Example: index 9 is past the nine colours, so colour 0 is chosen and its button
        // highlighted.
        if (index >= penColorIds.length)
            index = 0;
        final int penColor = penColors[index];
        if (penColorListener != null)
            penColorListener.onPenColorChanged(penColor);
        
        for (int i = 0; i < penColorIds.length; i++) {
            // Every color id must resolve to a view in this layout, since the result is used
            // unchecked.
            View view = findViewById(penColorIds[i]);
            if (i == index) {
                view.setBackgroundResource(Drawables.bg_top_hl);
            } else {
                view.setBackgroundResource(Drawables.top_btn_bg);
            }
        }
    }
    
    private void setPenWidth(int index)
    {
        if (index >= penWidthIds.length)
            index = 0;
        // Example: a click on pen_width2 gives index 2, so the listener receives penSizes[2],
        // which is 9.
        final int penWidth = penSizes[index];           
        if (penWidthListener != null)
            penWidthListener.onPenWidthChanged(penWidth);

        for (int i = 0; i < penWidthIds.length; i++) {
            // Every width id must resolve to an ImageView here.
            ImageView view = (ImageView) findViewById(penWidthIds[i]);
            if (i == index) {
                view.setBackgroundResource(Drawables.bg_top_hl);
            } else {
                view.setBackgroundResource(Drawables.top_btn_bg);
            }
        }
    }
    
    /**
     * Width ids are checked first; a match skips the color scan. Unknown ids are ignored.
     */
    public void onClick(View v) 
    {
        final int id = v.getId();

        boolean matched = false;
        for (int i = 0; i < penWidthIds.length; i++) {
            if (id == penWidthIds[i]) {
                matched = true;
                setPenWidth(i);
                break;
            }
        }
        if (matched)
            return;
        
        // Example: a click on Ids.color4 finds index 4, so penColors[4] is reported and only
        // color4 gets the highlight background.
        for (int i = 0; i < penColorIds.length; i++) {
            if (id == penColorIds[i]) {
                setPenColor(i);
                break;
            }
        }
    }
    
    /**
     * Replaces any earlier listener; null stops colour reports.
     */
    public void setPenColorChangeListener(PenColorChangeListener listener)
    {
        penColorListener = listener;
    }
    
    /**
     * Replaces any earlier listener; null stops width reports.
     */
    public void setPenWidthChangeListener(PenWidthChangeListener listener)
    {
        penWidthListener = listener;
    }
}
