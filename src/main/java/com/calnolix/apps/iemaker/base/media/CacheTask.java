/*
 * Downloads the PDF file named by each section in the loader's list on a background thread, in
 * index order, and records each local path in the loader's pdfPathCache. After each section, a
 * ProgressInfo is published and then delivered on the main thread to the loader's progress
 * listener. setStartIndex lets the loader redirect the loop while it runs. When the task ends or
 * is cancelled, it clears loader.cacheTask so a new task can start.
 */
package com.calnolix.apps.iemaker.base.media;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calnolix.apps.iemaker.base.BaseUtils;
import com.calnolix.apps.iemaker.base.data.StrokeInfo;

import java.io.File;
import java.util.HashMap;

class CacheTask extends AsyncTask<Void, ProgressInfo, Void> {
    final OnlineResourceLoader loader;

    /**
     * Next section index to cache. setStartIndex writes it from another thread while
     * doInBackground reads it.
     */
    int index = 0;

    public CacheTask(OnlineResourceLoader loader) {
        this(loader, 0);
    }

    public CacheTask(OnlineResourceLoader loader, int startIndex) {
        super();
        this.loader = loader;
        this.index = startIndex;
    }

    /**
     * Returns true when the file is downloaded now, is already on disk, or the name is empty. Only
     * a failed download returns false.
     */
    private synchronized boolean cacheFile(String file) {
        boolean success = false;

        if (!TextUtils.isEmpty(file)) {
            String url = loader.courseDir + "/Pdf/" + BaseUtils.urlEncode(file);

            String localPath = BaseUtils.sanitize(url);
            File localFile = new File(loader.courseCacheDir, localPath);

            if (loader.pdfPathCache == null)
                loader.pdfPathCache = new HashMap();

            // An existing file counts as cached without any check of its contents; downloadFile
            // deletes files whose download fails.
            if (!localFile.exists()) {
                success = loader.downloadFile(url, localFile);
                if (success) {
                    loader.pdfPathCache.put(file, localFile.getPath());
                }
            }
            else {
                // Already downloaded.
                success = true;
                loader.pdfPathCache.put(file, localFile.getPath());
            }
        }
        else {
            success = true;
        }

        return success;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        boolean success = false;
        ProgressInfo info = null;

        while (index < loader.sections.size()) {
            BaseUtils.log("Online", "cache section " + index);
            
            // Snapshot of index, used to detect a jump requested during the download. For example,
            // if setStartIndex(7) arrives while section 3 is caching, index stays at 7 instead of
            // advancing to 4.
            int currentIndex = index;
            success = cacheFile(((StrokeInfo) loader.sections.get(currentIndex)).text);
            
            info = new ProgressInfo(loader, currentIndex, success);            
            publishProgress(info);
            
            //If index not changed by setStartIndex(), we can safely move to next PDF page.
            if (currentIndex == index) {
                index++;
            }
        }

        return null;
    }

    public void setStartIndex(int i) {
        index = i;
    }
    
    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        loader.cacheTask = null;
    }

    @Override
    protected void onProgressUpdate(ProgressInfo... values) {
        super.onProgressUpdate(values);

        ProgressInfo info = values[0];
        if (loader.progressListener != null) {
            loader.progressListener.onProgress(info.page, info.success);
        }
    }

    @Override
    protected void onCancelled(Void result) {
        loader.cacheTask = null;
    }
}
