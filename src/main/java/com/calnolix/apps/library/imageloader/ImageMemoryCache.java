/*
 * Memory cache of bitmaps keyed by string. Each bitmap is held through a weak reference, so the
 * garbage collector may drop entries at any time, and each key also has a last-used time. Both
 * maps are synchronized, and compound steps lock on refs. getBitmap refreshes the time on a hit,
 * put overwrites any entry for the same key, and clear recycles every bitmap that is still alive.
 */
package com.calnolix.apps.library.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ImageMemoryCache {
   private Map refs = null;
   private Map lastUsed = null;

   private int maxSize;

   public ImageMemoryCache(int size) {
       this.maxSize = size;
       refs = Collections.synchronizedMap(new HashMap());
       lastUsed = Collections.synchronizedMap(new HashMap());
   }

   public Bitmap getBitmap(String key) {
       synchronized (refs) {
           Bitmap bmpRet = null;
           Reference ref = (Reference) refs.get(key);
           if (ref != null) {
               // Null when the key is absent or the bitmap has been collected; callers then load
               // the image again.
               bmpRet = (Bitmap) ref.get();
           }
           if (bmpRet != null) {
               Long lastTime = (Long) lastUsed.get(key);
               // The time is refreshed only for keys that already have one, and put always records
               // one.
               if (lastTime != null)
                   lastUsed.put(key, System.currentTimeMillis());
           }
           return bmpRet;
       }
   }

   /**
    * Subclasses can override this to change how strongly values are held.
    */
   protected Reference createReference(Bitmap value) {
       return new WeakReference(value);
   }

   public void clear() {
       Set entries = refs.entrySet();
       synchronized (refs) {
           Iterator it = entries.iterator();
           while (it.hasNext()) {
               Map.Entry me = (Map.Entry) it.next();
               Reference ref = (Reference) me.getValue();
               if (ref != null) {
                   Bitmap bmp = (Bitmap) ref.get();
                   // Recycling frees the pixel memory at once, so a view still showing one of
                   // these bitmaps must not draw it again.
                   if ((bmp != null) && (bmp.isRecycled() == false)) {
                       bmp.recycle();
                   }
               }
           }
           refs.clear();
       }
       lastUsed.clear();
   }

   public boolean put(String key, Bitmap value) {
       synchronized (refs) {
           refs.put(key, createReference(value));
           lastUsed.put(key, System.currentTimeMillis());

           getMaxSize();
           refs.size();
       }
       // Always true.
       return true;

   }

   protected int getMaxSize() {
       return maxSize;
   }

}
