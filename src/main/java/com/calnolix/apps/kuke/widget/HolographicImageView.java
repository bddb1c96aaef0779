/*
 * An ImageView that hands itself, its highlight color and its default color to an ImageStateHelper
 * after its normal drawing on every draw. Antialiasing and bitmap filtering are set on the canvas
 * each time. setDefaultColor also resets the helper for this view, while setHighlightColor only
 * stores the color for later draws.
 */
package com.calnolix.apps.kuke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HolographicImageView extends ImageView {

    private ImageStateHelper renderer;

    private int defaultColor;

    private int highlightColor;

    public HolographicImageView(Context context) {
        this(context, null);
    }

    /**
     * The highlight is set after the chained constructors finish; the other constructors leave it
     * at 0.
     */
    public HolographicImageView(Context context, int highlightColor) {
        this(context, null);
        this.highlightColor = highlightColor;
    }

    public HolographicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolographicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultColor = 0x36b9af;
        renderer = new ImageStateHelper(context);
    }

    void bindRenderer() {
        renderer.reset(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        renderer.applyStateColors(this, highlightColor, defaultColor);
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        bindRenderer();
    }

    public void setHighlightColor(int highlightColor) {
        // Unlike setDefaultColor, this does not reset the helper or ask for a redraw.
        this.highlightColor = highlightColor;
    }
}
