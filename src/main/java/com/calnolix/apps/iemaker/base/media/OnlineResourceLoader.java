package com.calnolix.apps.iemaker.base.media;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.calnolix.apps.iemaker.base.BaseUtils;
import com.calnolix.apps.res.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Downloads an online course's index and its PDF pages into a local cache under cacheRoot, and
 * reports results through the handler it was given.
 */
public class OnlineResourceLoader {
	/**
	 * 30 seconds, applied to connecting only; no read timeout is set.
	 */
	public final int connectTimeoutMs = 30000;
	public final String contentLengthHeader = "Content-Length";
	
	private final String onlineDirName = "/online/";
	private final String logTag = "Online";
	
	Context context = null;
	Handler handler = null;
	
	String courseDir = null;
	
	private String cacheRoot = null;
	
	String courseCacheDir = null;
	String courseIndexPath = null;
	MessageListener errorListener = null;
	CourseListener courseListener;
	
	ProgressListener progressListener = null;
	public static final int invalidCourseMessage = Strings.invalid_course;
	
	Map pdfPathCache = null;
	ArrayList sections = null;
	
	CacheTask cacheTask = null;
		
	/**
	 * 
	 * @param context Context which the application is using.
	 * @param mainThreadHandler Handler on which the load results are posted.
	 * @param errorListener A callback which will be called if course loading fails.
	 * @param cacheDir Path of the online page cache. If empty, a default path under external storage will be used.
	 */
	public OnlineResourceLoader(Context context, Handler mainThreadHandler, MessageListener errorListener,
	        String cacheDir) {

		this.context = context;
		this.handler = mainThreadHandler;
		this.errorListener = errorListener;
		cacheRoot = cacheDir;
		// The default root is <external storage>/<package name>/online/.
		if (TextUtils.isEmpty(cacheRoot)) {
			cacheRoot = new StringBuilder(Environment.getExternalStorageDirectory()
					.toString()).append(File.separator).append(context.getPackageName()).append(onlineDirName).toString();
		}
		// cacheRoot always ends with a separator, so a sanitized course name can be appended to it
		// directly.
		if (! cacheRoot.endsWith(File.separator))
			cacheRoot += File.separator;
	}
	
	/**
	 * Streams url into localFile, creating parent directories first. Returns true only when the
	 * whole body was read without an IOException; a null url returns false. This blocks, so it
	 * must run off the main thread.
	 */
	boolean downloadFile(String url, File localFile) {
		boolean success = false;
		
		if (url != null) {
			InputStream input = null;
			FileOutputStream output = null;
			
			try {
				URL imageUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
				conn.setRequestProperty("Connection", "close");
				conn.setConnectTimeout(connectTimeoutMs);
				
				conn.connect();
				input = conn.getInputStream();
				if (input != null) {
					if (!localFile.getParentFile().exists()) {
						boolean rtn = localFile.getParentFile().mkdirs();
						BaseUtils.log("downloadByUrl", "rtn = " + rtn);
					}
					output = new FileOutputStream(localFile);
					byte[] buffer = new byte[8 * 1024];
					int count = 0;
					CRC32 crcValue = new CRC32();
					while ((count = input.read(buffer)) != -1) {
						output.write(buffer, 0, count);
						crcValue.update(buffer, 0, count);
					}	
					success = true;
				}
			} catch (IOException e) {
				success = false;
			} finally {
				try {
					if (output != null) {
						output.flush();
						output.close();
					}
					
					if (input != null) {
						input.close();
					}
				}
				catch (IOException e) {
				}
				// A download cut short leaves no file, so it is not taken as cached later.
				if (!success) {
					localFile.delete();
				}
			}
		}
		
		
		return success;
	}
		
	/**
	 * Get the local cached path of a PDF page.
	 * @param pdfPath The original remote path of the PDF page. 
	 * @return Local cached path of the PDF page, return null if the PDF has not been downloaded.
	 */
	public String getCachedPath(String pdfPath) {
		String cachedPath = null;
		
		// Stays null until CacheTask caches its first page, so every lookup returns null before
		// that.
		if (pdfPathCache != null)
			cachedPath = (String)pdfPathCache.get(pdfPath);
		
		return cachedPath;
	}
	
	/**
	 * Start caching from the given index, or move a running cache task to it.
	 * @param startIndex Index of the item to start caching.
	 */
	public void startCaching(int startIndex) {
		// An AsyncTask runs only once, so a cancelled task is replaced by a new one rather than
		// restarted.
		if (cacheTask == null || cacheTask.isCancelled()) {
            cacheTask = new CacheTask(this, startIndex);
            cacheTask.execute();			
		} else {
			cacheTask.setStartIndex(startIndex);
		}		
	}
	
	/**
	 * Load index XML for an online course and notify courseListener after download is complete.
	 * @param indexDir Directory of the online course index.
	 * @param courseListener A callback which will be called after course index is loaded.
	 */
	public void loadCourse(String indexDir, CourseListener courseListener) {
		// With an empty dir or a null listener the call is ignored and nothing is reported.
		if (! TextUtils.isEmpty(indexDir) && courseListener != null) {
			// The trailing separator is stripped so the index URL does not get a doubled
			// separator.
			courseDir = indexDir;
			if (courseDir.endsWith(File.separator))
				courseDir = courseDir.substring(0, courseDir.length() - 1);
			
			this.courseListener = courseListener;
			// Keyed on indexDir as passed, before the trailing separator is stripped.
			courseCacheDir = cacheRoot + BaseUtils.sanitize(indexDir);
			
			String courseIndexUrl = courseDir + File.separator + BaseUtils.urlEncode("course_index.xml");
			
			courseIndexPath = courseCacheDir + File.separator 
					+ BaseUtils.sanitize(courseIndexUrl);
			File targetFile = new File(courseIndexPath);
			// Deleting the old copy means success is reported only for a freshly downloaded index.
			if (targetFile.exists())
				targetFile.delete();
			BaseUtils.createDirectory(courseCacheDir);
			// The download runs on a plain thread; its result is posted to handler.
			new Thread(new DownloadRunnable(this, courseIndexUrl)).start();
		}
	}

	/**
	 * Start caching the PDF pages of the given sections.
	 * @return false if a cache task is already running or the list is empty.
	 */
	public boolean cacheSections(ArrayList sections, ProgressListener progressListener) {
        boolean success = false;

        // Only one cache run at a time; CacheTask clears cacheTask when it finishes or is
        // cancelled.
        if (cacheTask == null && sections != null && sections.size() > 0) {
            this.sections = sections;
            this.progressListener = progressListener;
            cacheTask = new CacheTask(this);
            cacheTask.execute();
            success = true;
        }

        return success;
    }
}
