/*
 * A RelativeLayout that shows a bitmap in an ImageView with a PaintView drawing layer on top, and
 * zooms and pans both layers together by drawing its children through one matrix. dispatchDraw
 * concatenates getImageViewMatrix, which is baseMatrix followed by suppMatrix. zoomAround and
 * translate change only suppMatrix. Content comes either as a bitmap through setBitmap or as bare
 * dimensions through setBitmapSize. onLayout, and those setters once the view is laid out,
 * letterbox the content into the view, producing bitmapRect and bitmapMatrix as the PaintView's
 * clip and matrix. Pen, eraser and path calls are forwarded to the PaintView.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnolix.apps.iemaker.base.BaseUtils;

public class BaseTouchView extends RelativeLayout {
	protected Context context = null;
	
	protected ImageView imageView = null;
	protected PaintView paintView = null;
	protected ImageView hiddenImageView = null;
	protected Bitmap bitmap = null;

	/**
	 * A multiplier folded into the fit scale in fitBitmapToView and fitBitmapSize. setBitmap sets
	 * it to defaultScale; setBitmapSize and resetView set it to 1.
	 */
	protected float scale = 1.0F;
	protected boolean scaleEnabled = false;
	protected boolean translateEnabled = false;
	protected PointF lastPoint = new PointF();
	
	/**
	 * This class only reads baseMatrix, so it keeps its initial identity value and serves as the
	 * reset value for the other matrices.
	 */
	protected Matrix baseMatrix = new Matrix();
	/**
	 * Holds the user's zoom and pan. translate and zoomAround change it; setBitmap, setBitmapSize,
	 * resetView and commitMatrix reset it.
	 */
	protected Matrix suppMatrix = new Matrix();
	
	/**
	 * The result buffer reused by getImageViewMatrix. Callers receive this same instance, so its
	 * value changes on the next call.
	 */
	protected final Matrix imageMatrix = new Matrix();
	/**
	 * A scratch array shared by getMatrixValue; each call overwrites it.
	 */
	protected final float[] matrixValues = new float[9];

	protected int activePointer = -1;
	

	

	/**
	 * Maps content pixels into the fitted rectangle. Together with bitmapRect, it is what the
	 * PaintView receives as its matrix and clip.
	 */
	protected Matrix bitmapMatrix = new Matrix();
	protected RectF bitmapRect = null;
	
	protected boolean eraseMode = false;
	/**
	 * Set true by onLayout and never cleared here. setBitmap and setBitmapSize fit immediately
	 * only once it is true.
	 */
	protected boolean laidOut = false;
	
	/**
	 * Dimensions from setBitmapSize, used by onLayout when there is no bitmap. setBitmap and
	 * resetView zero them, so a bitmap takes precedence.
	 */
	protected int bitmapWidth = 0;
	protected int bitmapHeight = 0;
	
	
	protected boolean dirty = false;
	protected Handler handler = null;
	/**
	 * The previous ImageView bitmap is detached and then recycled, so no other holder may draw it
	 * afterwards. The PaintView is released rather than cleared.
	 */
	public void resetView() {
		removeAllViews();
		// The image and paint views go back at once, so a later setBitmap or setBitmapSize shows.
		LayoutParams params = 
			new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(imageView, params);
		addView(paintView, params);
		scale = 1.0f;
		suppMatrix.set(baseMatrix);
		bitmap = null;
		bitmapWidth = 0;
		bitmapHeight = 0;
		Bitmap b = getImageBitmap();
		if (imageView != null) {
			imageView.setImageBitmap(null);
		}
		
		if (b != null && !b.isRecycled()) {
			b.recycle();
		}
		
		if (paintView != null) {
			paintView.release();
		}
	}
	
	protected float getMatrixScale(Matrix matrix) {
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}
	
	/**
	 * Copies all nine values into the shared matrixValues array and returns the one at the given
	 * index.
	 */
	public float getMatrixValue(Matrix paramMatrix, int paramInt) {
		paramMatrix.getValues(matrixValues);
		return matrixValues[paramInt];
	}
	
	public void zoomTo(float paramFloat) {
		zoomAround(paramFloat, getWidth() / 2, getHeight() / 2);
	}
	
	/**
	 * Returns the X scale of the combined base and user matrix.
	 */
	protected float getRatio() {
		Matrix matrix = getImageViewMatrix();
		RectF localRectF = new RectF(0.0F, 0.0F, getWidth(), getHeight());
		matrix.mapRect(localRectF);
		return getMatrixScale(matrix);
	}
	
	protected void translate(float x, float y) {
		suppMatrix.postTranslate(x, y);
	}
	
	/**
	 * Zoom is absolute. suppMatrix is post-scaled by the target divided by the value
	 * BaseUtils.getMatrixScaleX returns for it: if that value is 2.0 and the target is 3.0, it
	 * scales by 1.5 around the focus point. centerImage then removes any gaps at the edges.
	 */
	protected void zoomAround(float targetScale, float focusX, float focusY) {
		float scale = targetScale / BaseUtils.getMatrixScaleX(suppMatrix);
		suppMatrix.postScale(scale, scale, focusX, focusY);
		centerImage(true, true);
		invalidate();
	}
	
	public void setBitmapSize(int imageWidth, int imageHeight) {
		scale = 1.0f;
		suppMatrix.set(baseMatrix);
		bitmap = null;
		Bitmap b = getImageBitmap();
		if (imageView != null) {
			imageView.setImageBitmap(null);
		}
		
		if (b != null && !b.isRecycled()) {
			b.recycle();
		}
		
		// The dimensions are stored, so onLayout fits them at each layout; before the first one the
		// view has no size to fit them to.
		bitmapWidth = imageWidth;
		bitmapHeight = imageHeight;
		if (laidOut) {
			fitBitmapSize(imageWidth, imageHeight);
		}
		
		// Creates the PaintView if it is missing; otherwise clears it and marks it unedited.
		if (paintView == null) {
			paintView = new PaintView(context);
			LayoutParams params = 
				new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			addView(paintView, params);
		} else {
			paintView.clear();
			paintView.setEdited(false);
		}
	}
	
	/**
	 * Letterboxes the bitmap: it fills the full width or the full height, whichever comes first,
	 * and centres the other axis. A 2000x1000 bitmap in a 1000x1000 view has ratio 2 > 1, so
	 * height becomes 500, left 0 and top 250. That gives bitmapRect (0,250,1000,750) and s =
	 * 1000/2000 * scale = 0.5 at scale 1.
	 */
	public void fitBitmapToView(Bitmap bitmap) {
		if (bitmap != null) {
			float width = getWidth();
			float height = getHeight();
			float imageSizeRatio = (float) bitmap.getWidth() / bitmap.getHeight();

			float top, left;
			
			if (imageSizeRatio > width / height) {
				// imageRatio > screenRatio
				height = width / imageSizeRatio;
				left = 0;
				top = Math.abs(getHeight() - height) / 2;
			} else {
				// imageRatio < screenRatio
				width = height * imageSizeRatio;
				left = (getWidth() - width) / 2;
				top = 0;
			}

			bitmapRect = new RectF(left, top, left + width, top + height);
			
			float s = width / bitmap.getWidth() * scale;
			
			// The scale is applied about the origin first and the translation to (left, top) after
			// it, so the offset itself is not scaled.
			bitmapMatrix.set(baseMatrix);
			bitmapMatrix.postScale(s, s, 0, 0);
			bitmapMatrix.postTranslate(left, top);
			
			if (paintView != null) {
				paintView.setMatrixAndClip(bitmapMatrix, bitmapRect);
			}
		}
	}
	
	/**
	 * Applies the same fitting as fitBitmapToView, using stored dimensions instead of a bitmap. A
	 * zero dimension leaves bitmapRect and bitmapMatrix unchanged.
	 */
	public void fitBitmapSize(int imageWidth, int imageHeight) {
		if (imageWidth != 0 && imageHeight != 0) {
			float width = getWidth();
			float height = getHeight();
			float imageSizeRatio = (float) imageWidth / imageHeight;

			float top, left;
			
			if (imageSizeRatio > width / height) {
				// imageRatio > screenRatio
				height = width / imageSizeRatio;
				left = 0;
				top = Math.abs(getHeight() - height) / 2;
			} else {
				// imageRatio < screenRatio
				width = height * imageSizeRatio;
				left = (getWidth() - width) / 2;
				top = 0;
			}

			bitmapRect = new RectF(left, top, left + width, top + height);
			
			float s = width / imageWidth * scale;
			
			bitmapMatrix.set(baseMatrix);
			bitmapMatrix.postScale(s, s, 0, 0);
			bitmapMatrix.postTranslate(left, top);
			
			if (paintView != null) {
				paintView.setMatrixAndClip(bitmapMatrix, bitmapRect);
			}
		}
	}

	/**
	 * A recycled bitmap, or the one already set, returns with no reset at all. null is accepted
	 * and clears the image.
	 */
	public void setBitmap(Bitmap bitmap, float defaultScale) {
		if (bitmap != null) {
			if (bitmap.isRecycled()) {
				return;
			}
		}
		
		if (bitmap == this.bitmap) {
			return;
		}
		
		this.scale = defaultScale;
		suppMatrix.set(baseMatrix);
		
		this.bitmap = bitmap;
		bitmapWidth = 0;
		bitmapHeight = 0;
		// The old bitmap is fetched before setImageBitmap replaces it, so it is recycled only
		// after the swap and never while it is still displayed.
		Bitmap b = getImageBitmap();
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
		
		if (b != null && !b.isRecycled()) {
			b.recycle();
		}
		
		if (laidOut) {
			fitBitmapToView(this.bitmap);
		}
		
		if (paintView == null) {
			paintView = new PaintView(context);
			LayoutParams params = 
				new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			addView(paintView, params);
		} else {
			paintView.clear();
			paintView.setEdited(false);
		}
		
		invalidate();
	}
	
	public Matrix getImageViewMatrix() {
		imageMatrix.set(baseMatrix);
		imageMatrix.postConcat(suppMatrix);
		return imageMatrix;
	}
	
	/**
	 * This and the next two methods forward to the PaintView and do nothing while paintView is
	 * null.
	 */
	public void addPathInfo(WBPathInfo pathInfo, int mode) {
		if (paintView != null) {
			paintView.handlePathInfo(pathInfo, mode);
		}
	}
	
	public void addPointListInfo(WBPointListInfo wbPointListInfo, int mode) {
		if (paintView != null) {
			paintView.handlePointListInfo(wbPointListInfo, mode);
		}
	}
	
	public void addStringItem(String filePath, int penIndex, boolean visible) {
		if (paintView != null) {
			paintView.setStrokeVisible(filePath, penIndex, visible);
		}
	}
	
	/**
	 * Maps the view's own bounds through the combined matrix. On each enabled axis, it centres
	 * them if they are smaller than the view; otherwise it pulls a gapped edge back to the view
	 * edge. For example, a height of 2000 at top 50 in a 1000-high view gives deltaY = -50.
	 */
	public void centerImage(boolean horizontal, boolean vertical) {
		RectF localRectF = null;
		Matrix localMatrix = getImageViewMatrix();
		
		localRectF = new RectF(0, 0, getWidth(), getHeight());
		
		localMatrix.mapRect(localRectF);

		float height = localRectF.height();
		float width = localRectF.width();

		float deltaX = 0f, deltaY = 0f;

		if (vertical) {
			int screenHeight = getHeight();
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - localRectF.top;
			} else if (localRectF.top > 0) {
				deltaY = -localRectF.top;
			} else if (localRectF.bottom < screenHeight) {
				deltaY = getHeight() - localRectF.bottom;
			}
		}

		if (horizontal) {
			int screenWidth = getWidth();
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - localRectF.left;
			} else if (localRectF.left > 0) {
				deltaX = -localRectF.left;
			} else if (localRectF.right < screenWidth) {
				deltaX = screenWidth - localRectF.right;
			}
		}
		
		translate(deltaX, deltaY);
	}
	
	/**
	 * Resets suppMatrix, imageMatrix and bitmapMatrix to baseMatrix, then passes the now-reset
	 * combined matrix to the PaintView.
	 */
	public void commitMatrix() {
		imageMatrix.set(baseMatrix);
		suppMatrix.set(baseMatrix);
		bitmapMatrix.set(baseMatrix);
		if (paintView != null) {
			paintView.applyScaleMatrix(getImageViewMatrix());
		}
		invalidate();
	}
	
	public void translateBy(float x, float y) {
		translate(x, y);
		invalidate();
	}

	/**
	 * Refits on every layout pass, so a size change re-letterboxes the content. A bitmap wins over
	 * stored dimensions. With neither, bitmapRect takes l, t, r, b as given.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		laidOut = true;
		
		if (bitmap != null) {
			fitBitmapToView(bitmap);
		} else {
			if (bitmapWidth > 0 && bitmapHeight > 0) {
				fitBitmapSize(bitmapWidth, bitmapHeight);
			} else {
				bitmapRect = new RectF(l, t, r, b);
			}
		}
	}
	
	/**
	 * Casts the ImageView's drawable to BitmapDrawable, so any other drawable type would throw
	 * ClassCastException.
	 */
	public Bitmap getImageBitmap() {
		if (imageView != null) {
			BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
			if (drawable != null) {
				return drawable.getBitmap();
			}
		}
		return null;
	}
	
	/**
	 * The image layer is added before the PaintView, so the paint layer draws on top.
	 * hiddenImageView is created with visibility GONE and is not added to the layout.
	 */
	public BaseTouchView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);

		context = ctx;

		LayoutParams params = 
			new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		imageView = new ImageView(ctx);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, params);
		
		hiddenImageView = new ImageView(ctx);
		hiddenImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		hiddenImageView.setVisibility(View.GONE);
		

		if (paintView != null) {
			paintView.clear();
		}
		paintView = new PaintView(context);

		addView(paintView, params);

	}
	
	public BaseTouchView(Context context) {
		this(context, null);
	}
	
	/**
	 * Concatenating the combined matrix before drawing children applies zoom and pan to the image
	 * and the paint layer alike, without changing their layout.
	 */
	@Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.concat(getImageViewMatrix());
        super.dispatchDraw(canvas);
    }
	
	/**
	 * Returns the fit scale from the last fit, without user zoom. After commitMatrix it reads
	 * baseMatrix's value.
	 */
	public float getBitmapOriginScale() {
		return getMatrixScale(bitmapMatrix);
		
	}
	
	public RectF getBitmapRect() {
		return bitmapRect;
	}
	
	/**
	 * Returns a new copy of bitmapRect mapped through the current zoom and pan, so callers may
	 * modify it. It is null before any layout or fit.
	 */
	public RectF getCurrentBitmapRect() {
		if (bitmapRect == null) {
			return null;
		}
		
		RectF rect = new RectF();
		rect.set(bitmapRect);
		Matrix m = getImageViewMatrix();
		if (m != null) {
			m.mapRect(rect);
		}
		return rect;
	}
	
	public PaintView getPaintView() {
		if (paintView != null) {
			return paintView;
		}
		return null;
		
	}
	
	/**
	 * Only mode 0 clears eraseMode; any other value sets it. The value is passed to the PaintView
	 * unchanged.
	 */
	public void setDrawMode(int mode) {
		if (mode == 0) {
			eraseMode = false;
		} else {
			eraseMode = true;
		}
		
		if (paintView != null) {
			paintView.setDrawMode(mode);
		}
	}
	
	public void setEraserWidth(int width) {
		if (paintView != null) {
			paintView.setEraserWidth(width);
		}
	}
	
	public void setHandler(Handler h) {
		handler = h;
	}

	public void setLineColor(int color) {
		if (paintView != null) {
			paintView.setColor(color);
		}
	}
	
	public void setLineWidth(int width) {
		if (paintView != null) {
			paintView.setLineWidth(width);
		}
	}

	
}
