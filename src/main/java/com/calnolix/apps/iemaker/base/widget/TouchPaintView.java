/*
 * Handles touch on the drawing surface for several drawMode values: 0 passes events through, 1 is
 * the highlighter, 2 the pen, 4 the eraser and 5 the laser. dispatchTouchEvent waits for 5 px of
 * travel, then calls startStroke, calls moveStroke for each move and calls finishStroke on
 * ACTION_UP. Path building and canvas drawing use state inherited from PaintView (currentPath,
 * completedPaths, canvas, the matrices). Pen points are converted to page units and batched in
 * pendingPoints before they reach the share controller and the recorder. Per-gesture state
 * (isDrawing, moveCount, multiTouch, touchX/touchY) is reset only by the down and up handling.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Message;
import android.view.MotionEvent;

import com.calnolix.apps.iemaker.base.BaseUtils;
import com.calnolix.apps.iemaker.base.share.ShareController;
import com.calnolix.apps.iemaker.base.recorder.ActionRecorder;

import java.util.ArrayList;

/**
 * Turns touch into strokes and forwards pen and laser points to a share controller and a recorder,
 * either of which may be unset.
 */
public class TouchPaintView extends PaintView {
    /**
     * Position of ACTION_DOWN. Once travel reaches 5 px the stroke starts from here, not from the
     * first move point.
     */
    private float downX;
    private float downY;

    /**
     * Null means nothing is shared; every send checks it.
     */
    private ShareController      shareManager = null;

    /**
     * Checked before anything else in dispatchTouchEvent.
     */
    private boolean shareView = false;
    /**
     * Copied into each new path's alpha; nothing here changes it, so paths get 1.0.
     */
    private float strokeScale = 1.0f;
    
    // Highlighter variables.
    private float highlightX = 0.0f;
    private float highlightY = 0.0f;

    private int pointIndex = 0;
    
    /**
     * True from startStroke until ACTION_UP; while it is false, moves only test the 5 px
     * threshold.
     */
    private boolean isDrawing = false;
    /**
     * Reset on down and raised once per move after the stroke starts, so the laser sends on moves
     * 3, 6, 9 and so on.
     */
    private int moveCount = 0;
    /**
     * Set by a second finger and cleared only by ACTION_UP, so moves stay blocked even after that
     * finger lifts.
     */
    private boolean multiTouch = false;
    
    int strokeWidthLevel = 0;
    
    /**
     * Holds at most batchSize points in page units. It is cleared on down, at each stroke start,
     * after each full batch and in flushPoints.
     */
    private ArrayList<PointF> pendingPoints = new ArrayList<PointF>(); 
    private final int batchSize = 5;
    
    // For recording action
    private ActionRecorder recorder = null;
    
    /**
     * Starts at penSizes[1], that is 6.
     */
    public int penWidthLevel = PenSettingsView.penSizes[1];
    
    /**
     * 构造函数
     * @param ctx
     */
    public TouchPaintView(Context ctx) {
        super(ctx);
    }
    
    /**
     * Runs once per stroke, after the finger has moved 5 px from the down point. Mode 5 only
     * records the point and sends a laser point.
     */
    private void startStroke(float x, float y) 
    {
        // Shared with PaintView; finishStroke sets it back to false.
        touching = true;
        
        // Modes 1 (highlighter), 2 (pen) and 4 (eraser) build a path.
        if (drawMode == 1 || drawMode == 2 || drawMode == 4) {
            // When zoomed past 1, view coordinates are mapped back to unzoomed space. For example,
            // scale 2 with mapped left -100 turns x 300 into 200.
            if (scaleMatrix != null) {
                final float scale = computeScale(scaleMatrix);
                if (scale > 1) {
                    final float inScale = 1.0f / scale;
                    RectF win = new RectF(0, 0, getWidth(), getHeight());
                    scaleMatrix.mapRect(win);
                    x = (x - win.left) * inScale;
                    y = (y  - win.top) * inScale;
                }
            }
            
            // A new path is made only when none is open. Its index is its position in
            // completedPaths.
            if (currentPath == null) {
                currentPath = new StrokePath();
                // The path keeps its own mode, colour and width, so later changes to the view's
                // settings don't alter it.
                currentPath.mode = drawMode;
                if (drawMode == 1) {
                    currentPath.color = getHighliterColor();
                    currentPath.width = getHighliterWidth();
                } else if (drawMode != 4 && drawMode != 3) {
                    currentPath.color = getColor();
                    currentPath.width = getLineWidth();
                } else {
                    currentPath.color = Color.TRANSPARENT;
                    currentPath.width = getEraseWidth();
                }
                currentPath.alpha = strokeScale;
                
                // Example: with three paths stored, the new one lands at position 3 and gets index
                // 3; that index goes out with the pen start.
                completedPaths.add(currentPath);
                currentPath.index = completedPaths.size() - 1;
                currentPath.reset();
                // Sends message 101 with arg1 0 to the inherited handler when one is set;
                // markPendingStrokes sends 101 with arg1 3.
                if(handler != null){
					Message curMsg=new Message();
					curMsg.what = 101;
					curMsg.arg1=0;
					handler.sendMessage(curMsg);
                }
                // Strokes already hidden are marked erased when a new stroke starts.
                markPendingStrokes();
                edited = true;
            }
            // When a path is still open, the new stroke is added to it as another subpath rather
            // than as a new entry.
            currentPath.moveTo(x, y);
            if (canvas != null && currentPath != null) {
                canvas.drawPath(currentPath, strokePaint);
            }
            
            // The highlighter keeps its anchor so each move can redraw one straight line from it.
            if (drawMode == 1) {
                highlightX = x;
                highlightY = y;
            }
            
            // Sends the start width before any point. It also clears pendingPoints, so a batch
            // never spans two strokes.
            notifyStrokeWidth(currentPath.width, currentPath.color, currentPath.index);
            addSmoothPoint(x, y);
        }
        // Laser points stay in view coordinates here, while drawing points are the mapped ones;
        // moveStroke measures the next move from this point.
        touchX = x;
        touchY = y;
        
        // notify laser beam.
        if (drawMode == 5) {
            notifyPoint(touchX, touchY, false);
        }
    }

    /**
     * Points go out in page units: clip offset first, then divided by the transform's X scale. For
     * example, clip left 40 and scale 2 turn x 240 into 100.
     */
    private void notifyPoint(float x, float y, boolean release)
    {
        // Example: clip top 20 and scale 2 turn y 120 into 50; y is also divided by the X scale.
        if (clipRect != null) {
            x = x - clipRect.left;
            y = y - clipRect.top;
        }        
        if (transformMatrix != null) {
            final float scale = BaseUtils.getMatrixScaleX(transformMatrix);
            x = (x / scale);
            y = (y / scale);
        }
        if (shareManager != null) {
            shareManager.sendLaser(x, y, release);
        }
        // The recorder only gets points while getState() returns 1; every recorder call in this
        // class uses the same check.
        if (recorder != null && recorder.getState() == 1) {
            recorder.recordLaser(x, y, release);
        }
    }
    
    /**
     * Width is divided by density, e.g. 6 px at density 2 becomes 3. Only modes 2 and 4 send a pen
     * start.
     */
    private void notifyStrokeWidth(float width, int color, int index)
    {
        float pageWidth = width / getDensity();
        BaseUtils.log("PaintView", "penWidth =" + pageWidth);       
        pendingPoints.clear();
        // Highlighter strokes clear the batch but start no pen on either target.
        if (shareManager != null) {
            if (drawMode == 2 || drawMode == 4) {
                shareManager.startPen(pageWidth, color, index, 1.0f);
            }
        }
        if (recorder != null && recorder.getState() == 1) {
            if (drawMode == 2 || drawMode == 4) {
                recorder.recordStartPen(pageWidth, color, index, 1.0f);
            }
        }
    }

    /**
     * Uses the same zoom mapping as startStroke so start and move points share coordinates.
     */
    private void moveStroke(float x, float y) 
    {           
        if (scaleMatrix != null) {
            final float scale = computeScale(scaleMatrix);
            if (scale > 1) {
                final float inScale = 1.0f / scale;
                RectF win = new RectF(0, 0, getWidth(), getHeight());
                scaleMatrix.mapRect(win);
                x = (x - win.left) * inScale;
                y = (y - win.top) * inScale;
            }
        }

        if (drawMode == 2 || drawMode == 4) {            
            float dx = Math.abs(x - touchX);
            float dy = Math.abs(y - touchY);
            // Pen and eraser ignore moves under 4 px on both axes.
            if (dx >= 4 || dy >= 4) {
                if (currentPath != null) {
                    // Curves through the previous point to the midpoint, so the drawn line trails
                    // half a segment behind the finger.
                    currentPath.quadTo(touchX, touchY, (touchX + x) / 2, (touchY + y) / 2);
                    addSmoothPoint(x, y);
                }
            }
        } else if (drawMode == 1) {
            // Highlighter moves have no distance check, and no points are added or sent for them.
            if (currentPath != null) {
                // The highlighter path is rebuilt each move, so it is always one segment from the
                // anchor.
                currentPath.reset();
                currentPath.moveTo(highlightX, highlightY);
                currentPath.lineTo(x, y);
            }
        } else if (drawMode == 5) {
            // Only every third move of the laser is sent.
            if (moveCount % 3 == 0)
            	notifyPoint(x, y, false);
        }
        
        // Skipped when there is no canvas or no open path.
        if (canvas != null && currentPath != null) {
            canvas.drawPath(currentPath, strokePaint);
        }
        
        // Updated on every move, including moves under the threshold, so the 4 px test compares
        // each event with the one before it.
        touchX = x;
        touchY = y;        
    }

    /**
     * Points are sent in batches of five, for example the start point plus the first four moves.
     */
    private void addSmoothPoint(float x, float y) {
        // Same clip-then-scale conversion as notifyPoint, so pen points and laser points share
        // page units.
        if (clipRect != null) {
            x = x - clipRect.left;
            y = y - clipRect.top;
        }
        
        if (transformMatrix != null) {
            final float scale = BaseUtils.getMatrixScaleX(transformMatrix);
            x = (x / scale);
            y = (y / scale);
        }
        
        // The guard keeps the list at most batchSize long.
        if (pendingPoints.size() < batchSize) {
            pendingPoints.add(new PointF(x, y));
        }
        // A full batch goes to both targets (pen and eraser only), then the list is emptied so the
        // next point starts a new batch.
        if (pendingPoints.size() >= batchSize) {
            if (shareManager != null) {
                if (drawMode == 2 || drawMode == 4) {
                    shareManager.sendFreePen(pendingPoints);
                }
            }            
            if (recorder != null && recorder.getState() == 1) {
                if (drawMode == 2 || drawMode == 4) {
                    recorder.recordFreePen(pendingPoints);
                }
            }
            pendingPoints.clear();
        }
    }

    /**
     * currentPath is cleared first so the next down opens a new path. The pen end follows any
     * remaining points.
     */
    private void finishStroke() 
    {
        touching = false;
        
        // The laser's last point goes out with release set to true.
        if (drawMode == 5) {
            notifyPoint(touchX, touchY, true);
        }
        
        if (currentPath != null) {
            if (drawMode == 1 || drawMode == 2 ||
                    drawMode == 4) {
                
                currentPath = null;
                flushPoints();
            }
        }
    }

    /**
     * Hidden strokes become erased, and one clear message goes out if any were found.
     */
    private void markPendingStrokes() 
    {
        boolean need_clear_canvas = false;
        for (int i = 0; i < completedPaths.size(); i++) {
            // Any invisible path counts, including paths marked on an earlier call, so the message
            // goes out whenever a hidden path exists.
            if (((StrokePath) completedPaths.get(i)).visible == false) {
                ((StrokePath) completedPaths.get(i)).erased = true;
                need_clear_canvas = true;
            }
        }
        
        if (need_clear_canvas) { 
        	if(handler != null){
				Message curMsg=new Message();
				curMsg.what = 101;
				curMsg.arg1=3;
				handler.sendMessage(curMsg);				    
            }
        }
    }
    
    /**
     * With notify false, only the local canvas is cleared.
     */
    public void resetCanvas(boolean notify) {
        // Peers and the recorder are told before the local clear.
        if (notify)
            notifyClearAll();
        clear();
    }
    
    /**
     * Sends any leftover points (fewer than five) before ending the pen.
     */
    public void flushPoints() 
    {
        // Example: twelve points make two batches of five, which leaves two for this call.
        if (pendingPoints.size() > 0) {
            if (shareManager != null && (drawMode == 2 || drawMode == 4)){
                shareManager.sendFreePen(pendingPoints);
            }            
            if (recorder != null && recorder.getState() == 1){
                recorder.recordFreePen(pendingPoints);
            }
            pendingPoints.clear();
        }

        // The pen end follows the leftover points, giving the order start, batches, rest, end.
        if (shareManager != null) {
            if (drawMode == 2 || drawMode == 4) {
                shareManager.endPen();
            }
        }
        if (recorder != null && recorder.getState() == 1) {
            if (drawMode == 2 || drawMode == 4) {
                recorder.recordEndPen();
            }
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) 
    {   		
        // A share view consumes all events without drawing.
        if (shareView)
            return true;
        
        // Down and up return this value, so the view keeps receiving the gesture.
        boolean consume = true;
        
        // Get the key point.
        float x = event.getX();
        float y = event.getY();
        
        // Mode 0 doesn't draw; events go to the normal dispatch.
        if (drawMode == 0) {
            return super.dispatchTouchEvent(event);
        }
        
        // For laser beam and pen, send(share) point, start pen, move pen and end pen.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // Down only records the point, so a tap without movement draws nothing.
        case MotionEvent.ACTION_DOWN:
            // moveCount and pendingPoints are reset here; isDrawing keeps whatever the last up
            // left, which is false.
            downX = x;
            downY = y;
            moveCount = 0;
            pendingPoints.clear();
            break;            
        case MotionEvent.ACTION_MOVE:
            if (multiTouch)
                return false;
            
            if (!isDrawing) {                
                // Example: a down at (100, 100) followed by a move to (103, 104) does nothing; a
                // move to (105, 100) starts the stroke.
                if (Math.abs(x - downX) >= 5 || Math.abs(y - downY) >= 5) {
                    isDrawing = true;
                    // The stroke begins at the down point, so the first 5 px of travel aren't
                    // lost.
                    startStroke(downX, downY);
                }
            } else {
                // Counts moves after the stroke starts; the laser sends only when this is a
                // multiple of 3.
                moveCount++;
                moveStroke(x, y);
            }
            invalidate();
            // Moves return here, so they never reach the multi-touch dispatch below.
            return true;            
        case MotionEvent.ACTION_UP:
            // The up point is added as a last move before the stroke ends.
            multiTouch = false;
            if (isDrawing) {
                // finishStroke then flushes the leftover points and ends the pen.
                moveStroke(x, y);
                finishStroke();
                invalidate();
                isDrawing = false;
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger blocks drawing moves, but the open stroke stays open until
            // ACTION_UP.
            multiTouch = true;
            // Returning false leaves the second finger's events unconsumed.
            return false;
        case MotionEvent.ACTION_POINTER_UP:
            return false;
        }
        
        // Down and up events during multi-touch go to the normal dispatch.
        if (multiTouch) {
            // Pass the multi-finger touch events.
            return super.dispatchTouchEvent(event);
        }

        return consume;
    }

    /**
     * Share peers and the recorder receive the same clear.
     */
    void notifyClearAll()
    {
        // Notify others and the recorder.
        if (shareManager != null) {
            shareManager.clearPen(8);
        }
        if (recorder != null && recorder.getState() == 1) {
            recorder.recordPenClear(8);
        }
    }
    
    /**
     * Null disables recording; a set recorder still gets calls only while its state is 1.
     */
    public void setRecorder(ActionRecorder r)
    {
        recorder = r;
    }
    
    /**
     * Null disables every share send.
     */
    public void setShareManager(ShareController s)
    {
        shareManager = s;
    }
    
    /**
     * When set, all touches are consumed and nothing is drawn.
     */
    public void setShareView(boolean s)
    {
        shareView = s;
    }
}
