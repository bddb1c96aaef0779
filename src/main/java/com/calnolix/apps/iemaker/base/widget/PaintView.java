/*
 * Replays strokes into an off-screen ARGB bitmap and paints that bitmap on screen; the strokes
 * arrive as touch-style events or point batches, each tagged with a source string. handlePathInfo
 * and handlePointListInfo scale the incoming coordinates and offset them by the clip rectangle.
 * They then find or create the StrokeData for that source and pass the points to startStroke,
 * continueStroke and endStroke, or to drawPointList, which extend a StrokePath and draw it onto
 * the cache canvas. redrawCache rebuilds the bitmap from every visible stored path after a clear,
 * a visibility change or a source clear. Until onSizeChanged or redrawCache creates the cache and
 * its canvas, strokes are only recorded and nothing reaches a bitmap.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calnolix.apps.iemaker.base.BaseUtils;

import java.util.ArrayList;
import java.util.List;

// Stroke modes: 1 straight line, 2 and 4 smoothed free-hand (3 and 4 erase),
// 5 laser pointer, 8 clears the strokes of a source.
public class PaintView extends View {
	/**
	 * Pen width in density-independent units, which getLineWidth scales by display density; init
	 * replaces this default with 5.
	 */
	public int lineWidth = PenSettingsView.penSizes[1];
	/**
	 * The 0x7F alpha byte makes the highlighter colour about half transparent.
	 */
	public int highliterColor = 0x7FF7F701;
	/**
	 * Unlike the line and eraser widths, setHighliterWidth applies this value to the paint as
	 * pixels, with no density scaling.
	 */
	public int highliterWidth = 40;
    /**
     * Eraser width in density-independent units; at density 2, getEraseWidth turns 30 into 60 px.
     */
    public int eraseWidth = 30;
    public int color ;
    public int laserColor ;
    /**
     * Mode of the local pen; onDraw shows the eraser outline for 4 and the laser dot for 5 at the
     * local touch point.
     */
    public int drawMode ;

	/**
	 * Reset to false by clear() when it removed anything.
	 */
	protected boolean edited;
	public final static int[] PALETTE = {0xFFFFFF00,0xFFFF0000,0xFF0000FF,0xFF000000};
	/**
	 * Laser dot size in pixels before applyScaleMatrix divides it by the zoom.
	 */
	protected final int defaultRadius = 30;
	/**
	 * strokePaint holds the local pen settings and is the template redrawCache copies, fillPaint
	 * draws laser dots, bitmapPaint copies the cache to the screen and outlinePaint draws eraser
	 * circles.
	 */
	protected Paint fillPaint, strokePaint, bitmapPaint, outlinePaint;
	/**
	 * Shared by every source's strokes and created lazily on first use, so its colour and width
	 * are those of the last stroke that set them.
	 */
	Paint userPaint;
	/**
	 * Holds every drawn stroke; onDraw blits it, and redrawCache and onSizeChanged replace it,
	 * recycling the old one.
	 */
	protected Bitmap cacheBitmap = null;
	/**
	 * Size of the current cache; onSizeChanged compares against it and redrawCache uses it as the
	 * rebuild size.
	 */
	protected int cacheWidth = 0;
	protected int cacheHeight = 0;
	/**
	 * Outer diameter of the laser dot; its inner core is drawn at half this size.
	 */
	protected int ovalWidth = defaultRadius;
	protected int ovalHeight = defaultRadius;
	protected StrokePath currentPath = null;
	int laserIndex = 0;


    /**
     * Reads display density first because the width setters depend on it, then builds the paints.
     * setColor needs strokePaint and setLaserColor needs fillPaint, so those calls must follow the
     * creation of each paint.
     */
    protected void init(Context context) {
        this.context = context;

        WindowManager wm = (WindowManager)this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // Takes the field's default width here; setLineWidth(5) below replaces it.
        strokePaint.setStrokeWidth(getLineWidth());

        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        setColor(initialColor);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);

        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setDither(true);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Paint.Style.STROKE);

        completedPaths = new ArrayList<StrokePath>();
        setLaserColor(initialColor);
        // At density 2 this gives strokePaint a 10 px width.
        setLineWidth(5);

        // Created last; handlePathInfo, onDraw and redrawCache all iterate this list, so it must
        // exist before any stroke arrives.
        paths = new ArrayList<StrokeData>();
    }

	public PaintView(Context context)
	{
		super(context);
		init(context);
	}

	/**
	 * Receives the two what=101 messages that clear() sends.
	 */
	protected Handler handler = null;

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	/**
	 * The x scale of the matrix and the top-left corner of the rectangle map incoming coordinates
	 * in handlePathInfo and handlePointListInfo; a null rectangle means no offset.
	 */
	public void setMatrixAndClip(Matrix matrix, RectF rect)
	{
		transformMatrix = matrix;
		clipRect = rect;
	}

    public int scratchState = 0;
    /**
     * Also replaces the view bounds as the source rectangle in getCurrentRect.
     */
    public RectF clipRect = null;
    /**
     * baseMatrix and extraMatrix are combined into imageMatrix by getImageViewMatrix.
     */
    protected Matrix baseMatrix = new Matrix();
    protected Matrix extraMatrix = new Matrix();
    protected final Matrix imageMatrix = new Matrix();
    /**
     * Set by applyScaleMatrix; null counts as scale 1.
     */
    protected Matrix scaleMatrix = null;
    protected Matrix transformMatrix = new Matrix();
    /**
     * Display density, filled by init and reread lazily by getDensity while it is still 0 or
     * below.
     */
    protected float density = 0;

    /**
     * Uses the x scale of the matrix, read through BaseUtils, as the uniform scale; a null matrix
     * counts as 1.
     */
    protected float computeScale(Matrix m)
    {
    	if(m == null)
    		return 1;
		RectF src = new RectF(0, 0, this.getWidth(), this.getHeight());
		m.mapRect(src);

    	float s = BaseUtils.getMatrixScaleX(m);
    	return s;
    }

    /**
     * Sizes the laser dot inversely to the scale, rounding to the nearest pixel: scale 2 gives
     * (int)(30/2 + 0.5) = 15, and scale 0.5 gives 60.
     */
    public void applyScaleMatrix(Matrix m)
    {
    	scaleMatrix = m;
		float scale = computeScale(scaleMatrix);
		ovalWidth = (int)(defaultRadius/scale + 0.5f);
		ovalHeight = (int)(defaultRadius/scale + 0.5f);
    }

    /**
     * After this, stroke methods skip bitmap drawing because canvas is null, until redrawCache, or
     * onSizeChanged at a new size, makes a new cache.
     */
    public void release()
    {
		canvas = null;
    	if(cacheBitmap != null && !cacheBitmap.isRecycled())
    	{
    		cacheBitmap.recycle();
    		cacheBitmap = null;
    	}
    }

	/**
	 * Returns the live cache bitmap, which is null until onSizeChanged or redrawCache creates it
	 * and null again after release.
	 */
	public Bitmap getCanvasBitmap()
	{
		return cacheBitmap;
	}

	public int getColor()
	{
		return color;
	}

	/**
	 * Maps the clip rectangle, or the view's bounds in parent coordinates when no clip is set,
	 * through base then extra matrix.
	 */
	public RectF getCurrentRect()
	{
    	Matrix m = getImageViewMatrix();
		RectF src;
		if(clipRect != null)
			src = new RectF(clipRect);
		else
			src = new RectF(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
    	m.mapRect(src);
    	return src;
	}


	/**
	 * Rereads the metrics only while the stored value is 0 or below, so later calls reuse the
	 * first reading.
	 */
	public float getDensity()
	{
		if(density <= 0)
		{
			WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			density = dm.density;
		}
		return density;
	}

	/**
	 * Rounds to the nearest pixel: 30 at density 1.5 gives (int)(45 + 0.5) = 45.
	 */
	public int getEraseWidth()
	{
		return (int)(eraseWidth*getDensity()+0.5f);
	}

	public int getHighliterColor()
	{
		return highliterColor;
	}

	public int getHighliterWidth()
	{
		return highliterWidth;
	}

	/**
	 * Returns the same shared object on every call, so a later call overwrites any matrix a caller
	 * still holds.
	 */
	public Matrix getImageViewMatrix()
	{
		imageMatrix.set(baseMatrix);
		imageMatrix.postConcat(extraMatrix);
		return imageMatrix;
	}

	/**
	 * Rounds to the nearest pixel: 5 at density 2.625 gives (int)(13.125 + 0.5) = 13.
	 */
	public int getLineWidth()
	{
		return (int)(lineWidth*getDensity()+0.5f);
	}

	/**
	 * Counts only completedPaths, not the per-source strokes in paths.
	 */
	public int getPathListSize()
	{
		return (completedPaths==null) ? 0 : completedPaths.size();
	}

	/**
	 * Paints the cache bitmap, then markers drawn straight to the screen: an outline circle for a
	 * source mid-eraser-stroke (type 4), a red dot for a laser source (type 5), and the same
	 * markers for the local touch while touching. The markers never enter the cache, so they
	 * vanish once endStroke clears selected or the touch ends.
	 */
	@Override
	protected void onDraw(Canvas currentCanvas)
	{
		Paint tempPaint = new Paint(strokePaint);

		for (StrokeData sd : paths)
		{
			int count = sd.points.size();
			if(cacheBitmap != null && !cacheBitmap.isRecycled())
				currentCanvas.drawBitmap(cacheBitmap,0,0,bitmapPaint);
			// The circle uses userPaint's width, which belongs to the last stroke any source
			// started.
			if(sd.type == 4 && sd.selected)
			{
				currentCanvas.drawCircle(sd.startX, sd.startY, userPaint.getStrokeWidth()/2, outlinePaint);
			}
			else if(sd.type == 5 && sd.selected)
			{
				// The faint 0x66 outer oval and the stronger 0xaa inner oval at half size form a
				// halo around a red core; they also overwrite any colour set by setLaserColor.
				fillPaint.setColor(0x66ff0000);
				currentCanvas.drawOval(new RectF(sd.startX - ovalWidth/2, sd.startY - ovalHeight/2, sd.startX + ovalWidth/2, sd.startY + ovalHeight/2), fillPaint);
				fillPaint.setColor(0xaaff0000);
				currentCanvas.drawOval(new RectF(sd.startX - ovalWidth/4, sd.startY - ovalHeight/4, sd.startX + ovalWidth/4, sd.startY + ovalHeight/4), fillPaint);
			}
		}
		completedPaths.size();

		if(cacheBitmap != null && !cacheBitmap.isRecycled())
			currentCanvas.drawBitmap(cacheBitmap,0,0,bitmapPaint);
		// Uses strokePaint's width, which setDrawMode sets to the eraser width for mode 4.
		if(drawMode == 4 && touching)
		 {
			  currentCanvas.drawCircle(touchX, touchY, strokePaint.getStrokeWidth()/2, outlinePaint);
		 }
		 else if(drawMode == 5 && touching)
		 {
			fillPaint.setColor(0x66ff0000);
			currentCanvas.drawOval(new RectF(touchX - ovalWidth/2, touchY - ovalHeight/2, touchX + ovalWidth/2, touchY + ovalHeight/2), fillPaint);
			fillPaint.setColor(0xaaff0000);
			currentCanvas.drawOval(new RectF(touchX - ovalWidth/4, touchY - ovalHeight/4, touchX + ovalWidth/4, touchY + ovalHeight/4), fillPaint);
		 }


	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Matches the cache bitmap to the view size. An existing cache is stretched onto a new bitmap,
	 * otherwise a blank one is created. A failed allocation is logged and keeps the previous
	 * bitmap, if any.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		BaseUtils.log("PaintView onSizeChanged", "w="+w+" h="+h);
		if(w <= 0 || h <= 0)
			return;

		// the cache is rebuilt when either dimension differs
		if(w == cacheWidth && h == cacheHeight)
			return;



		// Recorded before allocation; redrawCache also rebuilds at this size.
		cacheWidth = w;
		cacheHeight = h;

		if(cacheBitmap != null && !cacheBitmap.isRecycled())
		{
			Bitmap bmp = null;
			try
			{
				bmp = Bitmap.createBitmap(cacheWidth, cacheHeight, Bitmap.Config.ARGB_8888);
			}
			catch(OutOfMemoryError e)
			{
				BaseUtils.log("DecodeCache", "createStretchBitmap, OutOfMemoryError!");
			}

			if(bmp != null)
			{
				Canvas bmpCanvas = new Canvas(bmp);
				RectF src = new RectF(0,0,cacheWidth,cacheHeight);
				// Stretches the old contents to fill the new size, so a 400x300 cache copied into
				// 800x600 doubles every stroke.
				bmpCanvas.drawBitmap(cacheBitmap,null, src, null);
				cacheBitmap.recycle();
				cacheBitmap = bmp;
			}
		}
		else
		{
			try
			{
				cacheBitmap = Bitmap.createBitmap(cacheWidth, cacheHeight, Bitmap.Config.ARGB_8888);
			}
			catch(OutOfMemoryError e)
			{
				BaseUtils.log("PaintView onSizeChanged", "OutOfMemoryError");
			}
		}

		// All stroke drawing goes through this canvas, so it must be rebound after the bitmap
		// changes.
		if(cacheBitmap != null && !cacheBitmap.isRecycled())
			canvas = new Canvas(cacheBitmap);
	}
	/**
	 * Canvas over cacheBitmap that stroke methods draw into; release sets it to null.
	 */
	protected Canvas canvas;

	/**
	 * Local touch point where onDraw draws the eraser or laser marker.
	 */
	protected float touchX, touchY;


    /**
     * CLEAR makes eraser strokes wipe cache pixels to transparent instead of painting; every other
     * mode resets the paint to normal drawing.
     */
    public void applyXfermode(Paint p, int mode)
    {
		// modes 3 and 4 erase
		if(mode == 4 || mode == 3)
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		else
			p.setXfermode(null);
    }

    /**
     * Applies one remote touch event. Except in mode 8, coordinates are scaled by the matrix's x
     * scale (used for y too), shifted by the clip origin and written back into pathInfo: x 100 at
     * scale 1.5 with clip left 20 becomes 170. The first StrokeData whose name is null or equal to
     * the source takes the event, and a new one is appended when none matches, even for mode 8.
     */
    public void handlePathInfo(WBPathInfo pathInfo, int drawIndex)
    {
		if(pathInfo == null)
			return;

		if(pathInfo.mode != 8)
		{
			if(clipRect != null)
			{
				// The short cast drops the fraction and wraps values outside -32768..32767.
				pathInfo.x = (short)(pathInfo.x*BaseUtils.getMatrixScaleX(transformMatrix) + clipRect.left);
				pathInfo.y = (short)(pathInfo.y*BaseUtils.getMatrixScaleX(transformMatrix) + clipRect.top);
			}
			else
			{
				pathInfo.x = (short)(pathInfo.x*BaseUtils.getMatrixScaleX(transformMatrix));
				pathInfo.y = (short)(pathInfo.y*BaseUtils.getMatrixScaleX(transformMatrix));
			}
		}

		for (StrokeData sd : paths)
		{
			// A null-named entry is adopted by whichever source arrives first.
			if(sd.name == null || sd.name.equals(pathInfo.ip))
			{
				if(pathInfo.mode != 8)
				{
					if(sd.points == null)
						sd.points = new ArrayList<StrokePath>();
					// Each event refreshes type, colour and width from the message, so a source
					// can switch tools between strokes.
					sd.name = pathInfo.ip;
					sd.type = pathInfo.mode;
					sd.color = pathInfo.color;
					sd.width = pathInfo.width;
					dispatchAction(sd, pathInfo.action, pathInfo.x, pathInfo.y, drawIndex);
					return;
				}
				else
				{
					sd.points.clear();
					redrawCache();
					this.invalidate();
					return;
				}
			}
		}

		StrokeData sd = new StrokeData(this);
		sd.name = pathInfo.ip;
		sd.points = new ArrayList<StrokePath>();
		sd.type = pathInfo.mode;
		sd.color = pathInfo.color;
		sd.width = pathInfo.width;
		paths.add(sd);

		if(sd.type == 4)
		{
			BaseUtils.log("userTouchEvent", "eraser Path");
		}
		dispatchAction(sd, pathInfo.action, pathInfo.x, pathInfo.y, drawIndex);
    }

    /**
     * Uses the same coordinate mapping and source matching as handlePathInfo, but for a batch of
     * points drawn in one go by drawPointList. The list's elements are cast to PointF and
     * rewritten in place.
     */
    public void handlePointListInfo(WBPointListInfo pointListInfo, int drawIndex)
    {
		if(pointListInfo == null || pointListInfo.mPointList == null)
			return;

		if(pointListInfo.mode != 8)
		{
			for(int i = 0; i < pointListInfo.mPointList.size(); i++)
			{
				float x = ((PointF) pointListInfo.mPointList.get(i)).x;
				float y = ((PointF) pointListInfo.mPointList.get(i)).y;

				if(clipRect != null)
				{
					// Stored back as float, but the short cast has already dropped the fraction.
					x = (short)(x*BaseUtils.getMatrixScaleX(transformMatrix) + clipRect.left);
					y = (short)(y*BaseUtils.getMatrixScaleX(transformMatrix) + clipRect.top);
				}
				else
				{
					x = (short)(x*BaseUtils.getMatrixScaleX(transformMatrix));
					y = (short)(y*BaseUtils.getMatrixScaleX(transformMatrix));
				}
				((PointF) pointListInfo.mPointList.get(i)).x = x;
				((PointF) pointListInfo.mPointList.get(i)).y = y;
			}
		}

		for (StrokeData sd : paths)
		{
			if(sd.name == null || sd.name.equals(pointListInfo.ip))
			{
				if(pointListInfo.mode != 8)
				{
					if(sd.points == null)
						sd.points = new ArrayList<StrokePath>();
					sd.name = pointListInfo.ip;
					sd.type = pointListInfo.mode;
					sd.color = pointListInfo.color;
					sd.width = pointListInfo.width;
					drawPointList(sd, pointListInfo.mPointList);
					this.invalidate();
					return;
				}
				else
				{
					sd.points.clear();
					// The cleared strokes leave the cache too.
					redrawCache();
					this.invalidate();
					return;
				}
			}
		}

		StrokeData sd = new StrokeData(this);
		sd.name = pointListInfo.ip;
		sd.points = new ArrayList<StrokePath>();
		sd.type = pointListInfo.mode;
		sd.color = pointListInfo.color;
		sd.width = pointListInfo.width;
		paths.add(sd);
		drawPointList(sd, pointListInfo.mPointList);
		this.invalidate();
    }


	/**
	 * Detaches the current path for types 1, 2 and 4 while keeping it in sd.points, so the next
	 * DOWN starts a fresh StrokePath.
	 */
	protected void endStroke(StrokeData sd)
	{
		sd.selected = false;
		if(sd.path != null && (sd.type == 1 || sd.type == 2 || sd.type == 4))
		{
			sd.path = null;
		}
	}

	/**
	 * Extends the source's stroke to (x, y) and redraws the whole path on the cache; a MOVE with
	 * no open path first starts one at index 0. Type 5 only updates the marker position.
	 */
	protected void continueStroke(StrokeData sd, float x, float y)
	{
		if(sd.type != 5)
		{
			if(sd.path == null)
			{
				startStroke(sd, x, y,0);
			}

			// Quadratic smoothing: the previous point is the control point and the midpoint is the
			// end, so a move from (10,10) to (20,14) ends the curve at (15,12).
			if(sd.type == 2 || sd.type == 4)
			{
				float dx = Math.abs(x - sd.startX);
				float dy = Math.abs(y - sd.startY);
				// Moves under 4 px on both axes add no curve, but the previous point below still
				// advances.
				if (dx >= 4 || dy >= 4)
				{
					sd.path.quadTo(sd.startX, sd.startY, (x + sd.startX)/2, (y + sd.startY)/2);
				}
			}
			else if(sd.type == 1)
			{
				// straight line from the stroke's first point
				sd.path.reset();
				// sd.scale and sd.offset hold that first point, which startStroke saves for type
				// 1.
				sd.path.moveTo(sd.scale, sd.offset);
				sd.path.lineTo(x,y);
			}

		}

		sd.startX = x;
		sd.startY = y;

		if(sd.path != null)
		{
			// userPaint takes colour, width and mode here only when it is first created; otherwise
			// it keeps what startStroke last set.
			if(userPaint == null)
			{
				userPaint = new Paint();
				userPaint.setAntiAlias(true);
				userPaint.setDither(true);
				userPaint.setStyle(Paint.Style.STROKE);
				userPaint.setStrokeJoin(Paint.Join.ROUND);
				userPaint.setStrokeCap(Paint.Cap.ROUND);
				userPaint.setColor(sd.path.color);
				userPaint.setStrokeWidth(sd.path.width);
				applyXfermode(userPaint, sd.path.mode);
			}
			if(canvas != null && sd.path != null)
			canvas.drawPath(sd.path, userPaint);
		}

	}

	/**
	 * For types 1, 2 and 4, creates a StrokePath carrying index, mode, colour and density-scaled
	 * width (4 at density 2 gives 8 px); a path still open from an earlier DOWN is reused with a
	 * new moveTo. userPaint is then loaded with that path's colour and width, and the path is
	 * drawn.
	 */
	protected void startStroke(StrokeData sd, float x, float y, int index)
	{

		BaseUtils.log("PaintView user_touch_start", "x="+x+" y="+y);
		int type = sd.type;
		// Makes onDraw show this source's marker until endStroke clears it.
		sd.selected = true;
		if(type == 1 || type == 2 || type == 4)
		{
			if(sd.path == null)
			{
				sd.path = new StrokePath();
				sd.path.index = index;
				sd.path.mode = sd.type;
				sd.path.color = sd.color;

				BaseUtils.log("PaintView", "userPath penWidth="+sd.width);
				sd.path.width = (int)(sd.width*getDensity() + 0.5f);
				// Stored before any point is added, so redrawCache and setStrokeVisible see the
				// path at once; setStrokeVisible finds it by index.
				sd.points.add(sd.path);
				sd.path.reset();
			}
			sd.path.moveTo(x, y);
			if(sd.type == 1)
			{
				sd.scale = x;
				sd.offset = y;
			}
		}

		sd.startX = x;
		sd.startY = y;

		if(sd.path != null)
		{
			if(userPaint == null)
			{
				userPaint = new Paint();
				userPaint.setAntiAlias(true);
				userPaint.setDither(true);
				userPaint.setStyle(Paint.Style.STROKE);
				userPaint.setStrokeJoin(Paint.Join.ROUND);
				userPaint.setStrokeCap(Paint.Cap.ROUND);
			}
			userPaint.setColor(sd.path.color);
			BaseUtils.log("PaintView", "mUserPaint penWidth="+sd.path.width);
			userPaint.setStrokeWidth(sd.path.width);
			if(canvas != null && sd.path != null)
				canvas.drawPath(sd.path, userPaint);
			applyXfermode(userPaint, sd.path.mode);
		}
	}

	/**
	 * Maps DOWN, MOVE and UP to start, continue and end, invalidating after each; any other
	 * action, such as CANCEL, is ignored and leaves the stroke open.
	 */
	public void dispatchAction(StrokeData sd, int action, float x, float y, int index)
	{
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			startStroke(sd, x, y, index);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			endStroke(sd);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			continueStroke(sd,x, y);
			invalidate();
			break;
		default:
			break;
		}
	}

    /**
     * Applies the continueStroke geometry to every point, then draws the resulting path once. A
     * null or empty list does nothing. No endStroke follows, so the next batch from the same
     * source extends the same path.
     */
    protected void drawPointList(StrokeData sd, List<PointF> pointsList)
    {
    	if(sd == null || pointsList == null || pointsList.size() == 0)
    		return;

    	for(int i = 0; i < pointsList.size(); i++)
    	{
			float x = pointsList.get(i).x;
			float y = pointsList.get(i).y;

			if(sd.type != 5)
			{
				if(sd.path == null)
				{
					startStroke(sd, x, y, 0);
				}

				if(sd.type == 2 || sd.type == 4)
				{
					float dx = Math.abs(x - sd.startX);
					float dy = Math.abs(y - sd.startY);
					if (dx >= 4 || dy >= 4)
					{
						sd.path.quadTo(sd.startX, sd.startY, (x + sd.startX)/2, (y + sd.startY)/2);
					}
				}
				else if(sd.type == 1)
				{
					sd.path.reset();
					sd.path.moveTo(sd.scale, sd.offset);
					sd.path.lineTo(x,y);
				}
			}

			sd.startX = x;
			sd.startY = y;
    	}

		if(sd.path != null)
		{
			if(userPaint == null)
			{
				userPaint = new Paint();
				userPaint.setAntiAlias(true);
				userPaint.setDither(true);
				userPaint.setStyle(Paint.Style.STROKE);
				userPaint.setStrokeJoin(Paint.Join.ROUND);
				userPaint.setStrokeCap(Paint.Cap.ROUND);
				userPaint.setColor(sd.path.color);
				userPaint.setStrokeWidth(sd.path.width);
				applyXfermode(userPaint, sd.path.mode);
			}
			if(canvas != null)
				canvas.drawPath(sd.path, userPaint);
		}
    }



	protected Context context = null;

	/**
	 * Flat list of finished paths that redrawCache draws after the per-source strokes, skipping
	 * any marked erased or hidden.
	 */
	protected ArrayList<StrokePath> completedPaths = null;
	/**
	 * One entry per source name in arrival order; lookups take the first match.
	 */
	protected ArrayList<StrokeData> paths = null;


	/**
	 * Empties both lists. Only if something was removed does it rebuild a blank cache, send the
	 * handler what=101 with arg1 1 and then 3, and reset edited; the view is invalidated either
	 * way.
	 */
	public void clear()
	{
		boolean repaint = false;
		if(completedPaths.size() > 0) {
			completedPaths.clear();
			repaint = true;
		}

		if(paths.size() > 0) {
			paths.clear();
			repaint = true;
		}


		if (repaint)
		{
			redrawCache();
			Message msg = new Message();
			msg.what = 101;
			msg.arg1 = 1;

			if (handler != null)
				handler.sendMessage(msg);

			msg = new Message();
			msg.what = 101;
			msg.arg1 = 3;

			if (handler != null)
				handler.sendMessage(msg);
			setEdited(false);
		}
		invalidate();
	}

	/**
	 * Changes only the first path with the given index in the first source with that name, then
	 * rebuilds the cache even when nothing matched.
	 */
	public void setStrokeVisible(String name, int index, boolean visible)
	{
		for (StrokeData sd : paths)
		{
			if(sd.name != null && sd.name.equals(name))
			{
				for(int i = 0; i< sd.points.size(); i++)
				{
					StrokePath p = sd.points.get(i);
					if(p.index == index)
					{
						p.visible = visible;
						this.invalidate();
						break;
					}
				}
				break;
			}
		}
		redrawCache();
	}

	/**
	 * Rebuilds the cache from scratch: per-source paths first, in source and stroke order, then
	 * completedPaths. Each path uses its own colour, width and transfer mode, so an eraser stroke
	 * clears only what was drawn before it.
	 */
	protected void redrawCache()
    {
    	// When no size is known yet, the view's current size is used.
    	if(cacheWidth <= 0 ||  cacheHeight <= 0)
    	{
    		cacheWidth = getWidth();
    		cacheHeight = getHeight();
    	}

		// The old bitmap is recycled only once its replacement exists; without memory for one, the
		// old bitmap and its canvas stay in use.
		Bitmap fresh = null;
		try
		{
			fresh = Bitmap.createBitmap(cacheWidth, cacheHeight, Bitmap.Config.ARGB_8888);
		}
		catch(OutOfMemoryError e)
		{}
		if(fresh == null)
			return;
		if(cacheBitmap != null && !cacheBitmap.isRecycled())
			cacheBitmap.recycle();
		cacheBitmap = fresh;

		Canvas c = new Canvas(cacheBitmap);

		// The copy keeps strokePaint's style, joins and caps; colour, width and transfer mode are
		// set again for every path.
		Paint tempPaint = new Paint(strokePaint);

		for (StrokeData sd : paths)
		{
			int count = sd.points.size();
			for (int i = 0; i < count; i++)
			{
				StrokePath p = sd.points.get(i);
				if(!p.visible)
					continue;
				tempPaint.setColor(p.color);
				tempPaint.setStrokeWidth(p.width);
				applyXfermode(tempPaint, p.mode);
				c.drawPath(p, tempPaint);
			}
		}

		int count = completedPaths.size();
		for (int i = 0; i < count; i++)
		{
			StrokePath path = completedPaths.get(i);
			if(path.erased || !path.visible)
				continue;
			applyXfermode(tempPaint, path.mode);
			tempPaint.setColor(path.color);
			tempPaint.setStrokeWidth(path.width);
			c.drawPath(completedPaths.get(i), tempPaint);
		}

		// Moves the stroke canvas onto the new bitmap so later strokes land on it.
		if(canvas == null)
			canvas = new Canvas(cacheBitmap);
		else
			canvas.setBitmap(cacheBitmap);

		invalidate();
    }



    /**
     * Applies the width to strokePaint immediately, whatever the draw mode: 5 at density 3 gives
     * 15 px. The paint gets the exact product, while getLineWidth rounds it.
     */
    public void setLineWidth(int lineWidth)
    {
    	strokePaint.setStrokeWidth(lineWidth*getDensity());
    	this.lineWidth = lineWidth;
    }

    /**
     * Replaces strokePaint's width at once, even when the pen is not in an erasing mode.
     */
    public void setEraserWidth(int eraseWidth)
    {
    	strokePaint.setStrokeWidth(eraseWidth*getDensity());
    	this.eraseWidth = eraseWidth;
    }

    /**
     * Applied to the paint as pixels, without density scaling.
     */
    public void setHighliterWidth(int highliterWidth)
    {
    	strokePaint.setStrokeWidth(highliterWidth);
    	this.highliterWidth = highliterWidth;
    }

    /**
     * setColor and setHighliterColor both write strokePaint's colour, so the last call wins.
     */
    public void setColor(int color)
    {
    	strokePaint.setColor(color);
    	this.color = color;
    }

    /**
     * onDraw overwrites fillPaint with fixed reds whenever it draws a laser marker.
     */
    public void setLaserColor(int color)
    {
    	fillPaint.setColor(color);
    	this.laserColor = color;
    }

    public void setHighliterColor(int color)
    {
    	strokePaint.setColor(color);
    	this.highliterColor = color;
    }

    /**
     * Modes 3 and 4 switch strokePaint to clearing at the eraser width, and mode 2 switches it
     * back to normal drawing at the line width; other modes only store the mode and leave the
     * paint as it was.
     */
    public void setDrawMode(int mode)
    {
    	this.drawMode = mode;
		if(mode == 4 || mode == 3)
		{
			strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			strokePaint.setStrokeWidth(getEraseWidth());
		}
    	else if(mode == 2)
		{
			strokePaint.setXfermode(null);
			strokePaint.setStrokeWidth(getLineWidth());
		}
    }

    public void setEdited(boolean b)
    {
    	edited = b;
    }

    /**
     * onDraw shows the local eraser or laser marker only while this is true.
     */
    protected boolean touching = false;
    /**
     * Opaque red that init applies to both the pen colour and the laser colour.
     */
    protected int initialColor = 0xFFFF0000;

}
