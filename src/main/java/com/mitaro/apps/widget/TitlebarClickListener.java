/*
 * Callback interface that receives the view of a title bar click.
 */
package com.mitaro.apps.widget;

import android.view.View;

public interface TitlebarClickListener {
    public void onTitlebarClick(View v);
}
