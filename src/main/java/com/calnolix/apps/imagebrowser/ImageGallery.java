/*
 * Gallery that moves one image per fling and lets a zoomed ZoomImageView be panned before the
 * gallery itself scrolls. A fling becomes a single DPAD key press, with a toast at the first or
 * last page or when there is only one page. A scroll pans the selected image until its edge meets
 * the screen edge and otherwise hands the scroll to Gallery. Touch events pass through a
 * double-tap detector first.
 */
package com.calnolix.apps.imagebrowser;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.Toast;

import com.lqwawa.apps.weike.mobile.R;

/**
 * Custom {@link Gallery} class which scrolls zoomed images before switching pages.
 */
public class ImageGallery extends Gallery {

	/** 手势检测 */
	private GestureDetector gestureDetector;
	/** 当前选中的图片 */
	ZoomImageView currentImage;

	public ImageGallery(Context context) {
		super(context);
	}

	/**
	 * This is the constructor that layout inflation calls. It wires the double-tap detector used
	 * by onTouchEvent and routes touches through GalleryPinchListener.
	 */
	public ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new GalleryDoubleTapListener(this));
		super.setOnTouchListener(new GalleryPinchListener(this));
	}

	public ImageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private boolean isSwipeRight(MotionEvent e1, MotionEvent e2)
    { 
        return e2.getX() > e1.getX();
    }

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) 
	{
		
		 int keyCode;
         // A swipe to the right shows the previous item, so it maps to DPAD_LEFT; the fling
         // velocity is ignored.
         if (isSwipeRight(e1, e2))
         {
             keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
             if(1 == getCount())
             {
            	 Toast.makeText(getContext(), R.string.just_one_page, Toast.LENGTH_SHORT).show();
             }
             else if(0 == getSelectedItemPosition())
             {
            	 Toast.makeText(getContext(), R.string.first_page, Toast.LENGTH_SHORT).show();
             }
         }
         else
         {
        	 keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;  
        	 if(1 == getCount())
             {
            	 Toast.makeText(getContext(), R.string.just_one_page, Toast.LENGTH_SHORT).show();
             }
        	 else if(getCount()-1 == getSelectedItemPosition())
             {
            	 Toast.makeText(getContext(), R.string.last_page, Toast.LENGTH_SHORT).show();
             }
         }
         onKeyDown(keyCode, null);
         return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		View v = getSelectedView();
		if (v instanceof ZoomImageView) {
			currentImage = (ZoomImageView) v;
			float[] m = new float[9];
			currentImage.getImageMatrix().getValues(m);
			
			// The displayed size is the image's pixel size times the suppMatrix scale that
			// getScale returns.
			float width = currentImage.getScale() * currentImage.getImageWidth();
			float height = currentImage.getScale() * currentImage.getImageHeight();
			/**
			 * 判断图像的实际分辨率是否大于屏幕分辨率
			 * 如果不大于，则使用相册默认的滑动事件
			 * 否则实现单张图像的滚屏事件，实际上是在相册的默认滚动事件中进行的判断
			 */
			if((int)width <= ImageBrowserActivity.screenWidth && (int)height <= ImageBrowserActivity.screenHeight) {
				super.onScroll(e1, e2, distanceX, distanceY);
			} else {
				// left is the image's x translation and right its right edge on screen. Example: a
				// 2000-pixel-wide image at scale 1 with left at -500 has right at 1500.
				float left = m[Matrix.MTRANS_X];
				float right = width + left;
				
				Rect rt = new Rect();
				currentImage.getGlobalVisibleRect(rt);
				
                // GestureDetector reports distanceX as previous x minus current x, so a positive
                // value means the finger moved left.
                if (distanceX > 0.0f) {
                    // rt.left above 0 means the gallery has already shifted this view, so the page
                    // scroll continues.
                    if (rt.left > 0) {
                    	super.onScroll(e1, e2, distanceX, distanceY);
                    } else {
                        // Continuing the example on a 1080-wide screen, right at 1500 pans the
                        // image left. Once right drops below 1080, the gallery scrolls to the next
                        // page instead.
                        if (right < ImageBrowserActivity.screenWidth) {
                        	super.onScroll(e1, e2, distanceX, distanceY);
                        } else {
                        	// Negated distances move the image with the finger, and the vertical
                        	// part is applied too.
                        	currentImage.translate(-distanceX, -distanceY); // 调用的是当前显示中的图片本身的移动方法
                        }
                    }
                } else if (distanceX < 0.0f) {
                    if (rt.right < ImageBrowserActivity.screenWidth) {
                    	super.onScroll(e1, e2, distanceX, distanceY);
                    } else {
                        // Mirror case for a finger moving right: the image pans until its left
                        // edge reaches the screen's left edge.
                        if (left > 0) {
                        	super.onScroll(e1, e2, distanceX, distanceY);
                        } else {
                        	currentImage.translate(-distanceX, -distanceY);
                        }
                    }
                }
			}
		} else {
			super.onScroll(e1, e2, distanceX, distanceY);
		}
		return false;
	}

	
	/**
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event before Gallery's own handling.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			View view = getSelectedView();
			if (view instanceof ZoomImageView) {
				currentImage = (ZoomImageView) view;
				float width = currentImage.getScale() * currentImage.getImageWidth();
				float height = currentImage.getScale() * currentImage.getImageHeight();
				/**
				 * 判断图像的实际分辨率是否大于屏幕分辨率
				 */
				if((int)width <= ImageBrowserActivity.screenWidth && (int)height <= ImageBrowserActivity.screenHeight) {
					break;
				}
				float[] m = new float[9];
				currentImage.getImageMatrix().getValues(m);
				float bottom = height + m[Matrix.MTRANS_Y];
			}
		}
		return super.onTouchEvent(event);
	}
}
