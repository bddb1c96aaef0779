/*
 * ImageView that shows one bitmap through a matrix so it can be fitted, zoomed and panned. The
 * displayed matrix is baseMatrix followed by suppMatrix. Zooming and panning change only
 * suppMatrix, and the current scale is read from its x scale. Setting a bitmap fits it to
 * ImageBrowserActivity's screen size and centers it. Later zooms are clamped between minScale and
 * maxScale and then pushed back inside the view, and a Back press first undoes any zoom above 1.
 */
package com.calnolix.apps.imagebrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * 图像查看类
 */
public class ZoomImageView extends ImageView {

	/** base mapping from bitmap to view. 这是图像定位的基础矩阵 */
	protected Matrix baseMatrix = new Matrix();
	/** 这个矩阵是图像缩放、平移的连接矩阵，即现实采用的矩阵 */
	protected Matrix suppMatrix = new Matrix();
	/** 用于计算的矩阵，由getImageViewMatrix()返回 */
	private final Matrix imageViewMatrix = new Matrix();
	/** 用于读取矩阵值的float数组，并没有特定意义 */
	private final float[] matrixValues = new float[9];
	
	protected Bitmap bitmap = null;
	/** 图像原始高度，非缩放、平移后的高度 */
	private int imageHeight;
	/** 图像原始宽度，非缩放、平移后的宽度 */
	private int imageWidth;
	/** 上一次宽度，该值似乎没有意义 */
	int lastWidth = -1;
	/** 上一次高度，该值似乎没有意义 */
	int lastHeight = -1;
	/** 最小缩放程度 */
	float minScale;
	/** 最大缩放程度 */
	float maxScale = 3.0f;
	/** 整个图像缩放比例 */
	private float scaleRate;
	/** 用于延时处理的Handler */
	protected Handler handler = new Handler();
	
	float startScale = 0.0f;
	
	
	/**
	 * 获得缩放：X方向缩放比例
	 * @param supportMatrix 矩阵
	 */
	protected float getMatrixScaleX(Matrix supportMatrix) {
		return getMatrixValue(supportMatrix, Matrix.MSCALE_X);
	}
	
	/**
	 * 获得矩阵中指定位置的值，同时更新最小缩放程度
	 * @param supportMatrix 矩阵
	 */
	protected float getMatrixValue(Matrix supportMatrix, int whichValue) {
		supportMatrix.getValues(matrixValues);
		// Side effect: every scale read recomputes minScale as half the screen width over the
		// image width. For example, a 2160-wide image on a 1080-wide screen gives 0.25.
		minScale = ImageBrowserActivity.screenWidth/2.0f / imageWidth;
		return matrixValues[whichValue];
	}
	
	/**
	 * 计算缩放比例
	 */
	private void computeScaleRate() {
		
		// The fit scale keeps the whole image on screen. Example: a 2160x1440 image on a 1080x1920
		// screen gives 0.5 and 1.33, so scaleRate is 0.5.
		float scaleX =  ImageBrowserActivity.screenWidth / (float)imageWidth;
		float scaleY = ImageBrowserActivity.screenHeight/  (float)imageHeight;
		scaleRate = Math.min(scaleX, scaleY);
		
	}
	
	private void setMatrixScaleType() {
		setScaleType(ImageView.ScaleType.MATRIX);
	}
	
	public ZoomImageView(Context context, int imageWidth, int imageHeight) {
		super(context);
		this.imageHeight = imageHeight;
		this.imageWidth = imageWidth;
		
		setMatrixScaleType();
	}
	
	/**
	 * 平移图像，使小于屏幕的图像居中显示
	 */
	public void centerImage() {
		float width = imageWidth*getScale();
		float height = imageHeight*getScale();
		float w = ImageBrowserActivity.screenWidth - width;
		float h = ImageBrowserActivity.screenHeight - height;
		 
		// The shift is added to the current translation and moves the image by half of any
		// leftover space. An axis that fills the screen is not moved; for example, a 1000-wide
		// image on a 1080 screen moves 40 right.
		translate((w > 0.0f ? (w / 2.0f) : 0.0f),
				(h > 0.0f ? (h / 2.0f) : 0.0f));
		
		setImageMatrix(getImageViewMatrix());
	}
	
	protected void zoomToCenter(float f) {
		zoomTo(f, getWidth() / 2.0f, getHeight() / 2.0f);
	}

	/**
	 * 图像平移，以x、y轴浮点组表示（x轴向右为正，y轴向下为正）
	 * @param x
	 * @param y
	 */
	public void translate(float x, float y) {
		suppMatrix.postTranslate(x, y);
		setImageMatrix(getImageViewMatrix());
	}
	

	protected void zoomTo(float scale, float centerX, float centerY) {
		if (scale > maxScale) {
			scale = maxScale;
		} else if (scale < minScale) {
			scale = minScale;
		}
		float oldScale = getScale();
		// postScale is relative, so the ratio to the current scale is applied. Example: going from
		// 1.0 to 2.0 around (540, 960) doubles the image while that point stays fixed.
		float deltaScale = scale / oldScale;
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		constrainToBounds(true, true);
	}

	protected void animateZoom(float scale, float centerX, float centerY, float interpCount) {
		// interpCount is used by ZoomAnimation as the animation length in milliseconds, so
		// scaleSpan is the scale change per millisecond.
		float scaleSpan = (scale - getScale()) / interpCount;
		float oldScale = getScale();
		long startTime = System.currentTimeMillis();
		handler.post( new ZoomAnimation(this, interpCount, startTime, oldScale, scaleSpan, centerX, centerY));
	}

	protected void constrainToBounds(boolean xAdjustable, boolean yAdjustable) {
		if (bitmap == null) {
			return;
		}
		Matrix m = getImageViewMatrix();
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0;
		float deltaY = 0;
		if (yAdjustable) {
			int viewHeight = getHeight();
			// A dimension smaller than the view is centered, and a larger one has any gap at its
			// edges closed. Example: for a view height of 1920 and an image height of 1000 with
			// top at 100, deltaY is 360.
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = getHeight() - rect.bottom;
			}
		}
		if (xAdjustable) {
			int viewWidth = getWidth();
			if (width < viewWidth) {
				deltaX = (viewWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		translate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * @return the imageHeight
	 */
	public int getImageHeight() {
		return imageHeight;
	}

	protected Matrix getImageViewMatrix() {
		// The same Matrix instance is returned each time, so its values change on the next call.
		imageViewMatrix.set(baseMatrix);
		imageViewMatrix.postConcat(suppMatrix);
		return imageViewMatrix;
	}

	/**
	 * @return the imageWidth
	 */
	public int getImageWidth() {
		return imageWidth;
	}

	protected float getScale() {
		return getMatrixScaleX(suppMatrix);
	}

	/**
	 * @return the scaleRate
	 */
	public float getScaleRate() {
		return scaleRate;
	}

	/**
	 * @see android.view.KeyEvent.Callback#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * @see android.view.KeyEvent.Callback#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			// A zoomed image is reset to scale 1 about the view center and the key is consumed;
			// otherwise Back gets the default handling.
			if (getScale() > 1) {
				zoomToCenter(1);
			} else {
				result = super.onKeyUp(keyCode, event);
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * @param bitmap 用于获取图像尺寸的位图
	 */
	public void setBitmap(Bitmap bitmap) {
		// Only records the bitmap's dimensions for the scale math and does not display it. A null
		// bitmap leaves the dimensions unchanged.
		if(bitmap!=null) {
			imageHeight = bitmap.getHeight();
			imageWidth = bitmap.getWidth();
			setMatrixScaleType();
		}
	}

	/**
	 * 设置图像
	 * @see android.widget.ImageView#setImageBitmap(android.graphics.Bitmap)
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		this.bitmap = bitmap;
		// The fit scale uses imageWidth and imageHeight rather than the new bitmap's size, so the
		// constructor or setBitmap must already have set them to match.
		computeScaleRate();
		zoomTo(scaleRate, (float)ImageBrowserActivity.screenWidth/2.0f, (float)ImageBrowserActivity.screenHeight/2.0f);
		centerImage();
	}

	/**
	 * @param imageHeight the imageHeight to set
	 */
	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	/**
	 * @param imageWidth the imageWidth to set
	 */
	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}
}
