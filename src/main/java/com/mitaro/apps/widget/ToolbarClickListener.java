/*
 * Callback interface that receives the view of a toolbar click.
 */
package com.mitaro.apps.widget;

import android.view.View;

public interface ToolbarClickListener {
    public void onToolbarClick(View v);
}
