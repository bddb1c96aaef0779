package app.bitmap;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Tracks bitmaps in an in-use list and a free list, with their byte totals,
 * and recycles bitmaps that are released.
 */
public class BitmapRecycler {

    /**
     * Guards both lists and both byte totals.
     */
    Object      lock = new Object();
    ArrayList   free = new ArrayList();
    ArrayList   inUse = new ArrayList();
    int         freeBytes;
    int         inUseBytes;
    
    /**
     * Returns the number of bytes required per pixel for a given bitmap config
     * specification.
     * 
     * @param c a bitmap configuration
     * @return bytes required to represent a single pixel
     */
    public static int bytesPerPixel(Bitmap.Config c) {
        // Configs not listed give 0, so such bitmaps add nothing to the totals.
        int bpp = 0;
        if (c ==  Bitmap.Config.ARGB_4444) {
            bpp = 2;
        } else if (c == Bitmap.Config.ALPHA_8) {
            bpp = 1;
        } else if (c == Bitmap.Config.ARGB_8888) {
            bpp = 4;
        } else if (c == Bitmap.Config.RGB_565) {
            bpp = 2;
        } 
        return bpp;
    }
    
    /**
     * Removes a bitmap from whichever list holds it, adjusts that list's byte
     * total and recycles the bitmap.
     * 
     * @param bmp
     */
    public void release(Bitmap bmp) {
        if (bmp != null) {
            // For example 100 x 50 in ARGB_8888 is 100 * 50 * 4 = 20,000 bytes.
            int memSize = bmp.getWidth() * bmp.getHeight() * bytesPerPixel(bmp.getConfig());
            synchronized (lock) {
                // A bitmap in neither list leaves both totals unchanged but is still recycled
                // below.
                if (inUse.indexOf(bmp) >= 0) {
                    inUse.remove(bmp);
                    inUseBytes -= memSize;
                } else if (free.indexOf(bmp) >= 0) {
                    free.remove(bmp);
                    freeBytes -= memSize;
                }
            }
            // Recycling happens outside the lock.
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }   
}
