/*
 * Base activity for the app: every instance registers a receiver for course broadcasts between
 * onCreate and onDestroy, and saves what it receives into the shared course-history database. A
 * licence helper is held in a static field shared by all instances; the first activity created
 * while it is null starts the licence check, and any activity's destroy tears it down and resets
 * LicenseState. It also offers a Wi-Fi check that gates the background upgrade check.
 */
package com.calnolix.apps.kuke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.calnolix.apps.iemaker.base.data.NormalProperty;
import com.calnolix.apps.kuke.database.CourseHistoryDao;
import com.calnolix.product.certificate.helper.CertificateHelper;
import com.mitaro.apps.BaseActivity;

import java.io.File;

public class MyActivity extends BaseActivity
{
    private static CertificateHelper certificateHelper = null;

    /**
     * Each activity has its own receiver, registered in onCreate and unregistered in onDestroy;
     * the two calls must stay paired.
     */
    private BroadcastReceiver courseReceiver = new CourseBroadcastReceiver(this);

    private void registerCourseReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calnolix.apps.iemaker.courseproperty");
        filter.addAction("com.calnolix.apps.iemaker.coursethumb");
        registerReceiver(courseReceiver, filter);
    }

    protected static boolean isWifiConnected(Context context)
    {
        ConnectivityManager connectivityManager =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as not on Wi-Fi; the type name
        // is compared in lower case.
        if (activeNetworkInfo != null
                && activeNetworkInfo.isConnected()
                && activeNetworkInfo.getTypeName()
                .toLowerCase().equals("wifi"))
        {
            return true;
        }
        return false;
    }

    protected void saveCourseProperty(NormalProperty property)
    {
        CourseHistoryDao database = getMyApplication().getDatabase();
        // The property's title is used as the path key for the history row.
        Cursor cursor = database.queryCourseByPath(property.title);
        if (cursor != null && cursor.getCount() > 0)
        {
            String filePath = cursor.getString(cursor.getColumnIndex("thumbnail"));
            // An existing thumbnail is replaced by the property's description only when no path is
            // stored or its file is gone; the view time is updated either way.
            if (filePath == null || !new File(filePath).exists())
            {
                database.updateThumbnail(property.title, property.description);
            }
            database.updateViewTime(property.title, property.time);
        }
        else
        {
            database.insertCourse(property);
        }

        if (cursor != null)
        {
            cursor.close();
        }
    }

    protected void saveCourseThumb(String coursePath, String courseThumb)
    {
        CourseHistoryDao database = getMyApplication().getDatabase();
        boolean exists = false;

        Cursor cursor = database.queryCourseByPath(coursePath);
        if (cursor != null && cursor.getCount() > 0)
        {
            String filePath = cursor.getString(cursor.getColumnIndex("thumbnail"));
            if (filePath != null && new File(filePath).exists())
            {
                exists = true;
            }
        }
        if (cursor != null)
        {
            cursor.close();
        }
        // Returns early when a stored thumbnail file still exists, after the cursor is already
        // closed; otherwise courseThumb is written.
        if (exists)
        {
            return;
        }
        database.updateThumbnail(coursePath, courseThumb);
    }

    protected MyApplication getMyApplication()
    {
        return (MyApplication)getApplication();
    }

    protected void checkUpgrade()
    {
        if (isWifiConnected(this))
        {
            // Runs off the main thread; on other networks no check is made.
            new Thread(new UpgradeRunnable(this)).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        registerCourseReceiver();
        // Set once for all activities; a new one is created only after some activity's onDestroy
        // has cleared it.
        if (certificateHelper == null)
        {
            certificateHelper = LicenseState.start(this);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (certificateHelper != null)
        {
            certificateHelper.destroy();
            certificateHelper = null;
        }

        // 重置
        LicenseState.reset();

        unregisterReceiver(courseReceiver);
    }
}
