package app.bitmap;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * An image data set combines bitmap memory handling with an array list.
 * 
 * This encapsulates a solution to the problem of trying to minimize the amount
 * of bitmap memory held onto by an ArrayList.
 */

public class BitmapDataSet extends ArrayList {

    private BitmapRecycler mSpy;

    // Selection indices
    private int mTUI;
    private int mBUI;

    /**
     * Both bounds start at 0, so an unforced release keeps only entry 0.
     */
    public BitmapDataSet(BitmapRecycler spy) {
        mSpy = spy;
        mTUI = 0;
        mBUI = 0;
    }

    /**
     * Releases the reference to each bitmap contained in the list. If force is
     * set all bitmaps are released otherwise only those not within the span of
     * the selection indices is released.
     * 
     * @param force
     */
    public void release(boolean force) {
        // With no recycler nothing is released, even when forced.
        if (mSpy != null) {
            int pos = 0;
            for (Iterator i = iterator(); i.hasNext();) {
                BitmapEntry e = (BitmapEntry) i.next();
                // Both bounds are inclusive: with mTUI 2 and mBUI 5 on 8 entries, entries 0, 1, 6
                // and 7 are released.
                if (force || pos < mTUI || pos > mBUI) {
                    if (e.bitmap != null && !e.bitmap.isRecycled()) {
                        mSpy.release(e.bitmap);
                        // Nulling lets later release calls skip this entry.
                        e.bitmap = null; // recycled
                    }
                }
                pos++;
            }
        }
    }

    /**
     * Change the bottom end of range.
     * 
     * @param bui
     */
    public void setBottomUsingIndex(int bui) {
        mBUI = bui;
    }

    /**
     * Change the top end of range.
     * 
     * @param tui
     */
    public void setTopUsingIndex(int tui) {
        mTUI = tui;
    }
}
