/*
 * Shows the strings in SendMessageFragment.typeNames as text_item rows; the count and items are
 * read from that array on each call, and each item's id is its index.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;

class StringListAdapter extends BaseAdapter {

	final SendMessageFragment outer;
	
	StringListAdapter(SendMessageFragment activity) {
		outer = activity;
	}

	@Override
	public int getCount() {
        return outer.typeNames.length;
    }

	@Override
	public Object getItem(int position) {
        return outer.typeNames[position];
    }

	@Override
	public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = convertView;
    	// Inflates only when no recycled row is offered; the row's text is reset either way.
    	if (ret == null) {
    		Context context = outer.getActivity();
    		LayoutInflater inflater = LayoutInflater.from(context);
    		ret = inflater.inflate(R.layout.text_item, null);
    	}
    	
    	TextView textView = (TextView) ret.findViewById(R.id.text);
    	if (textView != null) {
    		textView.setText(outer.typeNames[position]);
    	}
    	
    	return ret;
    }
}
