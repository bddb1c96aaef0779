/*
 * Shows an image with a drawing overlay and lets the user pinch to zoom and pan it. setBitmap or
 * setBitmapSize fit the bitmap inside the view, storing the fitted rectangle in bitmapRect and a
 * bitmap-to-view matrix in fitMatrix, which the paint view receives; onLayout reruns that fit on
 * every layout. dispatchTouchEvent turns two-finger gestures into changes of supplementMatrix,
 * keeps the content inside the view with constrainToBounds and pushes the combined matrix to the
 * paint view. In draw mode, single-finger events go to the children instead. notifyMatrixChanged
 * reports scale and centre offset to the share manager and the recorder.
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
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnolix.apps.iemaker.base.BaseUtils;
import com.calnolix.apps.iemaker.base.share.ShareController;
import com.calnolix.apps.iemaker.base.recorder.ActionRecorder;

/**
 * RelativeLayout holding an ImageView and a TouchPaintView overlay. Both are drawn through
 * baseMatrix followed by supplementMatrix. Pinch zooms and pans the content, and on finger lift the
 * zoom is held between 1 and 3.
 */
public class TouchView extends RelativeLayout {

    /**
     * Last single-touch position or two-finger midpoint; each ACTION_MOVE pans by the distance
     * from here.
     */
    float lastX, lastY;
    /**
     * Finger spacing at the last applied zoom step; a move zooms only when the spacing differs
     * from this by more than 10 px.
     */
    private float lastDistance;
    private ImageView imageView = null;
    /**
     * Set when a pinch starts while already zoomed in; ACTION_UP then calls notifyMatrixChanged
     * and clears it.
     */
    private boolean pendingFit = false;
    /**
     * True from a second finger going down until ACTION_UP; while set, no event is passed to the
     * children.
     */
    private boolean multiTouch = false;
    /**
     * Midpoint of both fingers when the pinch began; every zoom step and the clamp on finger lift
     * scale around this fixed pivot.
     */
    private PointF midPoint = new PointF();

    /**
     * Applied before supplementMatrix and copied into fitMatrix. No code here changes it, so it
     * stays identity unless a subclass sets it.
     */
    protected Matrix baseMatrix = new Matrix();
    /**
     * Collects every pan and zoom from gestures, translateBy and constrainToBounds.
     */
    private Matrix supplementMatrix = new Matrix();
    /**
     * Reused by getImageViewMatrix, which overwrites it on each call, so a caller must copy it
     * before keeping it.
     */
    private final Matrix imageViewMatrix = new Matrix();
    /**
     * Maps bitmap pixels to view coordinates for the fitted, unzoomed placement. Its X scale
     * converts view distances back to bitmap pixels in notifyMatrixChanged.
     */
    private Matrix fitMatrix = new Matrix();
    /**
     * Scratch array shared by getMatrixValue, which overwrites it on every call.
     */
    private final float[] matrixValues = new float[9];

    private GestureDetector gestureDetector = null;
    private Context context = null;

    private int activePointerId = -1;

    private Bitmap bitmap = null;

    private int bitmapWidth = 0;

    private int bitmapHeight = 0;

    private RectF bitmapRect = null;

    private boolean laidOut = false;

    private TouchPaintView paintView = null;

    private boolean drawMode = false;

    private ShareController shareManager = null;

    private Handler handler = null;

    private boolean pendingRedraw = false;

    private ImageView hintView = null;
    
    /**
     * Multiplies the fit scale in setBitmap and setBitmapSize; this class leaves it at 1.
     */
    private float zoomScale = 1.0f;
    TouchTapListener clickListener = null;

    private ActionRecorder recorder = null;

    private PointF currentMidPoint = new PointF();


    public TouchView(Context context) {
        this(context, null);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
        
        // The detector sees every event in dispatchTouchEvent, including those in draw mode,
        // before the pinch handling runs.
        gestureDetector = new GestureDetector(context, new TouchViewGestureListener(this));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, layoutParams);
        
        hintView = new ImageView(context);
        hintView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        hintView.setVisibility(View.GONE);
        
        if (paintView != null) {
            paintView.resetCanvas(false);
        }
        
        // Added after the image view, so it is drawn over it and is offered touches first.
        paintView = new TouchPaintView(this.context);
        addView(paintView, layoutParams);

        if (recorder != null) {
            paintView.setRecorder(recorder);
        }

        if (shareManager != null) {
            paintView.setShareManager(shareManager);
        }
    }

    private float getMatrixScale(Matrix matrix) {
        // Reads only the X scale; every postScale here uses one factor for both axes, so it stands
        // for the whole zoom.
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    /**
     * Distance from point1 to point2
     * 
     * @param event Motion Event
     * @return distance from point1 to point2
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Needs at least two pointers. Example: fingers at (0,0) and (30,40) give 50.
        return FloatMath.sqrt(x * x + y * y);
    }
    
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void translate(float deltaX, float deltaY) {
        supplementMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Returns the X scale of the combined matrix; with an identity baseMatrix, 1 is the fitted
     * size and 2 is twice that.
     */
    private float getRatio() {
        Matrix m = getImageViewMatrix();
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        m.mapRect(bounds);
        return getMatrixScale(m);
    }

    public float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /**
     * Sends the current scale and offset to the share manager and the recorder
     */
    public void notifyMatrixChanged() {

        // bitmapRect must already be set, which onLayout or a fit call always does.
        RectF current = new RectF();
        current.set(bitmapRect);
        Matrix matrix = getImageViewMatrix();

        if (matrix != null) {
            matrix.mapRect(current);
        }

        // Gives the view centre's offset from the shown bitmap's corner, converted to bitmap
        // pixels. Example: view 1000x600, mapped rect left -200, top 0 and fit scale 0.5 give x =
        // 700 / 0.5 = 1400 and y = 300 / 0.5 = 600.
        float x = getWidth() / 2.0f - current.left;
        float y = getHeight() / 2.0f - current.top;
        
        float originScale = BaseUtils.getMatrixScaleX(fitMatrix);
        x /= originScale;
        y /= originScale;
        float scale = getRatio();
        if (shareManager != null) {
            shareManager.sendHandScale(scale, x, y);
        }

        // The recorder gets the values only while its state is 1.
        if (recorder != null && recorder.getState() == 1) {
            recorder.recordHandScale(scale, x, y);
        }
    }

    public void translateBy(float x, float y) {
        translate(x, y);
        invalidate();
    }
    
    public void setBitmapSize(int width, int height) {
        // A zero side would make the aspect ratio divide by zero, so such sizes are ignored.
        if ((width == 0) || (height == 0)) {
            return;
        }
        // Kept so that onLayout fits it again at the view's new size.
        this.bitmapWidth = width;
        this.bitmapHeight = height;

        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float bitmapWidth = width;
        float bitmapHeight = height;
        float bitmapRatio = (float) bitmapWidth / bitmapHeight;
        float viewRatio = viewWidth / viewHeight;

        float bitmapDefaultLeft;
        float bitmapDefaultTop;

        float bitmapDefaultWidth;
        float bitmapDefaultHeight;

        float scale;

        // A bitmap wider in proportion than the view fills the width and is centred vertically.
        // Example: 1600x900 in a 1000x800 view gives width 1000, height 562.5 and top 118.75.
        if (bitmapRatio > viewRatio) {
            bitmapDefaultLeft = 0;
            bitmapDefaultWidth = viewWidth;
            bitmapDefaultHeight = viewWidth / bitmapRatio;
            bitmapDefaultTop = Math.abs(viewHeight - bitmapDefaultHeight) / 2.0f;
        }
        else {
            // A proportionally taller bitmap fills the height and is centred horizontally.
            // Example: 600x1200 in a 1000x800 view gives height 800, width 400 and left 300.
            bitmapDefaultTop = 0;
            bitmapDefaultHeight = viewHeight;
            bitmapDefaultWidth = viewHeight * bitmapRatio;
            bitmapDefaultLeft = (viewWidth - bitmapDefaultWidth) / 2;
        }

        bitmapRect = new RectF(bitmapDefaultLeft, bitmapDefaultTop, bitmapDefaultLeft
                + bitmapDefaultWidth, bitmapDefaultTop + bitmapDefaultHeight);

        // Bitmap pixels to view pixels, e.g. 1000 / 1600 = 0.625 for the wide example.
        scale = bitmapDefaultWidth / bitmapWidth * zoomScale;
        // Scaling about the origin and then translating puts bitmap pixel (0,0) at the fitted
        // rectangle's top-left corner.
        fitMatrix.set(baseMatrix);
        fitMatrix.postScale(scale, scale, 0, 0);
        fitMatrix.postTranslate(bitmapDefaultLeft, bitmapDefaultTop);

        if (paintView != null) {
            // The paint view gets the same placement, so strokes line up with the image.
            paintView.setMatrixAndClip(fitMatrix, bitmapRect);
        }
    }
    
    public void setBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            return;
        }
        // This does the same fit as setBitmapSize from the bitmap's own size. The stored bitmap
        // also takes precedence in onLayout.
        this.bitmap = bitmap;

        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float bitmapRatio = (float) bitmapWidth / bitmapHeight;
        float viewRatio = viewWidth / viewHeight;

        float bitmapDefaultLeft;
        float bitmapDefaultTop;

        float bitmapDefaultWidth;
        float bitmapDefaultHeight;

        float scale;

        if (bitmapRatio > viewRatio) {
            bitmapDefaultLeft = 0;
            bitmapDefaultWidth = viewWidth;
            bitmapDefaultHeight = viewWidth / bitmapRatio;
            bitmapDefaultTop = Math.abs(viewHeight - bitmapDefaultHeight) / 2.0f;
        }
        else {
            bitmapDefaultTop = 0;
            bitmapDefaultHeight = viewHeight;
            bitmapDefaultWidth = viewHeight * bitmapRatio;
            bitmapDefaultLeft = (viewWidth - bitmapDefaultWidth) / 2;
        }
        
        bitmapRect = new RectF(bitmapDefaultLeft, bitmapDefaultTop, bitmapDefaultLeft
                + bitmapDefaultWidth, bitmapDefaultTop + bitmapDefaultHeight);

        scale = bitmapDefaultWidth / bitmap.getWidth() * zoomScale;
        fitMatrix.set(baseMatrix);
        fitMatrix.postScale(scale, scale, 0, 0);
        fitMatrix.postTranslate(bitmapDefaultLeft, bitmapDefaultTop);

        if (paintView != null) {
            paintView.setMatrixAndClip(fitMatrix, bitmapRect);
        }
    }

    public void constrainToBounds(boolean horizontal, boolean vertical) {
        Matrix boundsMatrix = getImageViewMatrix();

        float deltaX = 0;
        float deltaY = 0;

        // Checks the view rectangle as mapped by the current matrix, not bitmapRect.
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());

        boundsMatrix.mapRect(bounds);

        float height = bounds.height();
        float width = bounds.width();

        if (vertical) {
            int viewHeight = getHeight();

            // Content shorter than the view is centred; otherwise a gap at the top or bottom is
            // closed. Example: height 500 in an 800 view with top 100 moves by 150 - 100 = 50;
            // zoomed content with bottom at 700 moves down 100.
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - bounds.top;
            }
            else if (bounds.top > 0) {
                deltaY = -bounds.top;
            }
            else if (bounds.bottom < viewHeight) {
                deltaY = getHeight() - bounds.bottom;
            }
        }

        if (horizontal) {
            int viewWidth = getWidth();

            // Same three rules on the horizontal axis.
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - bounds.left;
            }
            else if (bounds.left > 0) {
                deltaX = -bounds.left;
            }
            else if (bounds.right < viewWidth) {
                deltaX = viewWidth - bounds.right;
            }
        }

        // The correction goes into supplementMatrix, so it shows on the next draw.
        translate(deltaX, deltaY);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Every child, image and paint overlay alike, is drawn through the current zoom. Touch
        // coordinates are not transformed by this.
        canvas.concat(getImageViewMatrix());
        super.dispatchDraw(canvas);
    }

    public float getBitmapOriginScale() {
        return BaseUtils.getMatrixScaleX(fitMatrix);
    }
    
    public RectF getBitmapRect() {
        return bitmapRect;
    }

    public RectF getCurrentBitmapRect() {
        // Returns null until a fit or the first layout has set bitmapRect; otherwise it returns a
        // new rectangle each call.
        if (bitmapRect == null) {
            return null;
        }

        RectF rect = new RectF();
        rect.set(bitmapRect);
        Matrix matrix = getImageViewMatrix();

        if (matrix != null) {
            matrix.mapRect(rect);
        }

        return rect;
    }

    public Bitmap getImageBitmap() {
        if (imageView != null) {
            // Throws ClassCastException if the image view holds any drawable other than a
            // BitmapDrawable.
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            if (drawable != null) {
                return drawable.getBitmap();
            }
        }

        return null;
    }

    /**
     * Get zoom matrix
     * 
     * @return matrix
     */
    public Matrix getImageViewMatrix() {
        // baseMatrix is applied first, then supplementMatrix.
        imageViewMatrix.set(baseMatrix);
        imageViewMatrix.postConcat(supplementMatrix);
        return imageViewMatrix;
    }

    /**
     * Get Drawing instance
     * 
     * @return the paint view
     */
    public TouchPaintView getPaintView() {
        return paintView != null ? paintView : null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The fit reruns on each layout, so size changes refit the image.
        laidOut = true;

        // A stored bitmap wins over stored sizes; with neither, bitmapRect becomes the layout box
        // in the parent's coordinates.
        if (bitmap != null) {
            setBitmap(bitmap);
        }
        else if ((bitmapWidth > 0) && (bitmapHeight > 0)) {
            setBitmapSize(bitmapWidth, bitmapHeight);
        }
        else {
            bitmapRect = new RectF(l, t, r, b);
        }
    }

    /**
     * Set different draw mode
     * 
     * @param mode : draw mode, 0 turns drawing off
     */
    public void setDrawMode(int mode) {

        // Any nonzero mode turns drawing on; the exact mode is passed on to the paint view.
        if (mode == 0) {
            drawMode = false;
        }
        else {
            drawMode = true;
        }

        if (paintView != null) {
            paintView.setDrawMode(mode);
        }
    }

    public void setEraserWidth(int p) {
        if (paintView != null) {
            paintView.setEraserWidth(p);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setLineColor(int color) {
        if (paintView != null) {
            paintView.setColor(color);
        }
    }

    /**
     * 设置线宽
     * 
     * @param width
     */
    public void setLineWidth(int width) {
        if (paintView != null) {
            paintView.setLineWidth(width);
        }
    }

    public void setOnClickListener(TouchTapListener listener) {
        this.clickListener = listener;
    }

    public void setRecorder(ActionRecorder recorder) {
        this.recorder = recorder;

        if (paintView != null) {
            paintView.setRecorder(this.recorder);
        }
    }

    public void setShareManager(ShareController shareManager) {
        this.shareManager = shareManager;

        if (paintView != null) {
            paintView.setShareManager(this.shareManager);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;
        boolean bRet = true;
        gestureDetector.onTouchEvent(event);

        float x = event.getX();
        float y = event.getY();

        // The mask strips the pointer index, so second-finger down and up events compare equal to
        // the ACTION_POINTER constants.
        int actionPid = event.getAction() & 0xff;

        // In draw mode, single-finger events go straight to the children for drawing, until a
        // second finger goes down and starts a pinch.
        if (drawMode && !multiTouch && actionPid != MotionEvent.ACTION_POINTER_DOWN) {
            bRet = super.dispatchTouchEvent(event);
            return bRet;
        }

        switch (actionPid) {
            // ACTION_DOWN and ACTION_POINTER_DOWN are consumed here and do not reach the children
            // outside draw mode.
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                handled = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = spacing(event);
                midPoint(midPoint, event);
                multiTouch = true;
                
                // A pinch that starts above the fitted size sets pendingFit, so the lift sends a
                // final report.
                float ratio = getRatio();
                if (ratio > 1) {
                    pendingFit = true;
                }
                
                lastX = midPoint.x;
                lastY = midPoint.y;
                
                if (hintView != null) {
                    hintView.setVisibility(GONE);
                }

                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (multiTouch) {
                    if (event.getPointerCount() > 1) {
                        float newDist = spacing(event);
                        midPoint(this.currentMidPoint, event);
                        // Spacing must change by more than 10 px to count as zoom, otherwise the
                        // step is a pan. Example: from 200 to 215 scales by 1.075 around the start
                        // midpoint.
                        if (newDist > (lastDistance + 10) || newDist + 10 < lastDistance) {
                            float scale = (float) newDist / lastDistance;
                            supplementMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            constrainToBounds(true, true);
                            invalidate();
                            lastDistance = newDist;
                        }
                        else {
                            // Pans by how far the midpoint moved since the last step, then pulls
                            // the content back inside the view.
                            translateBy(currentMidPoint.x - lastX, currentMidPoint.y - lastY);
                            constrainToBounds(true, true);
                        }
                        // Updated on zoom steps too, so the next pan step does not jump.
                        lastX = this.currentMidPoint.x;
                        lastY = this.currentMidPoint.y;
                    }
                }
                else if (pendingFit) {
                    translateBy(x - lastX, y - lastY);
                    constrainToBounds(true, true);
                    lastX = x;
                    lastY = y;
                }
                else {
                    lastX = x;
                    lastY = y;
                }
                
                // The paint view gets the new matrix on every move, so touches in draw mode map
                // onto the zoomed image.
                if (paintView != null) {
                    paintView.applyScaleMatrix(getImageViewMatrix());
                }
                
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // On finger lift the zoom is pulled back into range. Example: ratio 4 scales by
                // 0.75 to reach 3, and ratio 0.8 scales by 1.25 to reach 1, both around the
                // pinch-start midpoint.
                float value = getRatio();
                if (value > 3) {
                    float scale = 3 / value;
                    supplementMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    constrainToBounds(true, true);
                    invalidate();
                }
                else if (value < 1) {
                    float scale = 1 / value;
                    supplementMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    constrainToBounds(true, true);
                    invalidate();
                }
                
                if (paintView != null) {
                    paintView.applyScaleMatrix(getImageViewMatrix());
                }
                
                notifyMatrixChanged();
                break;
            case MotionEvent.ACTION_UP:
                value = getRatio();
                if (value == 1) {
                    // do nothing
                }

                // Ends the pinch, so later single-finger events reach the children again.
                multiTouch = false;
                if (pendingFit) {
                    notifyMatrixChanged();
                    pendingFit = false;
                }
                break;
        }
        
        // Unhandled events go to the children only while no pinch is active; handled ones are
        // reported as consumed.
        if (!handled) {
            if (!multiTouch) {
                bRet = super.dispatchTouchEvent(event);
            }
        }
        else {
            bRet = true;
        }

        return bRet;
    }
}
