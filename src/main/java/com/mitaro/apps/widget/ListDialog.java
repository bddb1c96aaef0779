/*
 * Adds an optional ListView to the container dialog, inflated from a caller-given layout during
 * onCreate. setAdapter reaches only an existing list view, so an adapter set before onCreate, or
 * with no layout and no setListView call, has no effect.
 */
package com.mitaro.apps.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListDialog extends ContainerDialog {
    private ListView listView;
    private int listLayoutId;

    public ListDialog(Context context, int theme, int listLayoutId) {
        super(context, theme);
        this.listLayoutId = listLayoutId;
    }

    public void setAdapter(ListAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public ListView getListView() {
        return this.listView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of zero or below skips inflation and keeps whatever setListView supplied.
        if (listLayoutId > 0) {
            setListView((ListView) LayoutInflater.from(getContext()).inflate(listLayoutId, getContainer(), false));
            getContainer().addView(listView);
        }
    }
}
