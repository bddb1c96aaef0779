/*
 * Backs a list view with a List whose rows are plain inflated views for subclasses to fill.
 * setItems replaces the list and asks the view to redraw. getCount and getItem treat a null list
 * as empty and check the position range.
 */
package com.mitaro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Shows a list of items, one row each, inflated from the given layout (0: the subclass inflates).
 */
public class BaseListAdapter extends BaseAdapter {
    private Context context;
    /**
     * A raw List held by reference: changes made to it elsewhere appear only after
     * notifyDataSetChanged is called.
     */
    private List items;
    private int layout;

    public BaseListAdapter(Context context, List items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    public Context getContext() {
        return context;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range give null, for example position 3 or -1 on a two-item list.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null && layout != 0) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        return convertView;
    }
}
