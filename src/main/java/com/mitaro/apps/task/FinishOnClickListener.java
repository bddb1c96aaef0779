/*
 * Dialog click listener that ResultAsyncTask attaches when finishOnError is set; a click finishes
 * the context if it is an Activity and otherwise does nothing.
 */
package com.mitaro.apps.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    
    final ResultAsyncTask task;
    
    Context context;
    
    public FinishOnClickListener(ResultAsyncTask task, Context context) {
        this.task = task;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

}
