/*
 * Click listener that ResultAsyncTask hands to its not-logged-in dialog; it keeps the task and
 * context, and its onClick only checks context for null.
 */
package com.mitaro.apps.task;

import android.content.Context;
import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    
    final ResultAsyncTask task;
    
    Context context;
    
    public DismissClickListener(ResultAsyncTask task, Context context) {
        this.task = task;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (context != null) {
            
        }
    }

}
