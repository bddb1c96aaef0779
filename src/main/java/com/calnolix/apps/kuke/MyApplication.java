/*
 * Application object that holds app-wide values: the screen density read once at start, one lazily
 * made image loader and one lazily made course-history database.
 */
package com.calnolix.apps.kuke;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.calnolix.apps.kuke.database.CourseHistoryDao;
import com.calnolix.apps.library.imageloader.ImageLoader;
import com.mitaro.apps.BaseApplication;

public class MyApplication extends BaseApplication
{
	private static float density = 1.0f;

	public static float getDensity()
	{
		// Before onCreate sets it the value is 1.0, and if the metrics give zero or less it falls
		// back to 1.0 here.
		if(density <= 0)
		{
			density = 1.0f;
		}

		return density;
	}

    private ImageLoader libraryHelper;
    private CourseHistoryDao database = null;

    public ImageLoader obtainLibraryHelper(Activity activity)
    {
        // Built from the first activity passed in; later callers get the same loader until
        // cleanupEnvironment shuts it down, after which the next call builds a new one.
        initLibraryHelper(activity);
        return libraryHelper;
    }

    @Override
    public void prepareEnvironment()
    {
        super.prepareEnvironment();
    }

    @Override
    public void cleanupEnvironment()
    {
        super.cleanupEnvironment();
        releaseLibraryHelper();
    }

    void initLibraryHelper(Activity activity)
    {
        if (libraryHelper == null)
        {
            // The third argument is a quarter of the screen height, e.g. 480 for a height of 1920.
            libraryHelper = new ImageLoader(activity, 0, getScreenHeight(activity) / 4, 0);
        }
    }

    void releaseLibraryHelper()
    {
        if (libraryHelper != null)
        {
            libraryHelper.shutdown();
            libraryHelper = null;
        }
    }

    public CourseHistoryDao getDatabase()
    {
        // One DAO is shared by every activity that calls getDatabase.
        if (database == null)
        {
            database = new CourseHistoryDao(this);
        }
        return database;
    }

	@Override
	public void onCreate()
	{
		super.onCreate();
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
		density = metrics.density;
	}
}
