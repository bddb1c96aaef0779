/*
 * Receives the two course broadcasts that MyActivity registers for and hands their extras to that
 * activity, which stores them in the course history; a broadcast is acted on only when its user_id
 * extra is 1.
 */
package com.calnolix.apps.kuke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnolix.apps.iemaker.base.data.NormalProperty;

class CourseBroadcastReceiver extends BroadcastReceiver
{
    final MyActivity activity;

    CourseBroadcastReceiver(MyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equals("com.calnolix.apps.iemaker.courseproperty"))
        {
            // A missing user_id reads as 0, so such broadcasts are ignored.
            int user = intent.getIntExtra("user_id", 0);
            if (user == 1)
            {
                NormalProperty property = intent.getParcelableExtra("courseProperty");
                if (property != null)
                {
                    activity.saveCourseProperty(property);
                }
            }
        }
        else if (action.equals("com.calnolix.apps.iemaker.coursethumb"))
        {
            int user = intent.getIntExtra("user_id", 0);
            if (user == 1)
            {
                // Both strings are passed on even when null; the activity decides what to keep.
                String coursePath = intent.getStringExtra("coursePath");
                String courseThumb = intent.getStringExtra("courseThumb");
                activity.saveCourseThumb(coursePath, courseThumb);
            }
        }
    }
}
