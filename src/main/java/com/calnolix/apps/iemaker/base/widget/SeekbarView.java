/*
 * Draws a SeekBar with custom progress and thumb drawables inside a FrameLayout and paints dots
 * over it at marked positions. setMaxAndMarks sets the range and marks and posts a refresh message
 * 200 ms later. onDraw places each dot along the track using barWidth, which is cached in
 * onWindowFocusChanged. Seek events go to a SeekbarListener built with this view, while
 * setOnSeekBarChangeListener only stores a callback in seekListener.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.calnolix.apps.res.Colors;
import com.calnolix.apps.res.Drawables;

import java.util.ArrayList;
import java.util.Iterator;

public class SeekbarView extends FrameLayout {
	SeekBar seekBar;
	private Context context;
	private long maxValue;
	/**
	 * Mark positions in the same units as maxValue; onDraw casts each element to Long, so other
	 * element types throw there.
	 */
	ArrayList points;
	private final static int REFRESH_SEEKBAR=0;
	int  barWidth;
	int thumbOffset;
	Handler handler = new SeekbarHandler(this);
	SeekCallback seekListener;
	
	public SeekbarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context=context;
		initView();
	}
	private void initView(){
		points = new ArrayList();
		setBackgroundColor(Color.TRANSPARENT);
		seekBar = new SeekBar(context);
		seekBar.setProgressDrawable(getResources().getDrawable(Drawables.seekbar_progress));
		Drawable thumb = getResources().getDrawable(Drawables.slide_button);
		// Half the thumb width is used as side padding, so the thumb's centre can reach both ends
		// of the track; onDraw insets marks by the same amount.
		thumbOffset = thumb.getIntrinsicWidth()/2;
		
		seekBar.setThumb(thumb);

		seekBar.setPadding(thumbOffset, 0, thumbOffset, 0);
		addView(seekBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		seekBar.setOnSeekBarChangeListener(new SeekbarListener(this));
	}
	public void setMaxAndMarks(long maxValue, ArrayList points) {
		this.maxValue = maxValue;
		// A null list keeps the previous marks, and only the maximum changes.
		if(points!=null){
			this.points = points;
		}
		seekBar.setMax((int)(this.maxValue));
		// The handler gets REFRESH_SEEKBAR 200 ms later, rather than at once.
		handler.sendEmptyMessageDelayed(REFRESH_SEEKBAR, 200);
	}
	
	public int getProgress(){
		return seekBar.getProgress();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(maxValue>0){
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(getResources().getColor(Colors.point));
			for (Iterator iterator = points.iterator(); iterator.hasNext();) {
				Long point = (Long) iterator.next();
				
				// The width times the Long mark is computed in long arithmetic and divided as
				// integers, so x is truncated to whole pixels. Example: barWidth 420, thumbOffset
				// 10, maxValue 1000 and mark 250 give 10 + 400 * 250 / 1000 = 110.
				float x = thumbOffset+(barWidth-thumbOffset*2)*point/maxValue;
				canvas.drawCircle(x, seekBar.getHeight()/2, 5, paint);
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// barWidth stays 0 until the window first gains focus, and is refreshed only on later
		// focus changes.
		super.onWindowFocusChanged(hasFocus);

		/* Cache the seek bar width */
		barWidth = seekBar.getWidth();
	}

	public void setOnSeekBarChangeListener(SeekCallback l) {
		seekListener = l;
	}
	
	public void setProgress(int p){
		seekBar.setProgress(p);
	}
}
