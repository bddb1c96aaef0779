package app.bitmap;

import android.graphics.Bitmap;

/**
 * A bitmap entry details an image and its use.
 */
public class BitmapEntry {

    public boolean inUse;

    /**
     * Set to null once BitmapDataSet.release hands it to the recycler.
     */
    public Bitmap bitmap;

    public BitmapEntry() {
        bitmap = null;
        inUse  = false;
    }
}
