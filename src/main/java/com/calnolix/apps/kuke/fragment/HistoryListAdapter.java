/*
 * Supplies history rows from the owning fragment's items list. It binds title, last view date,
 * duration, a delete marker and a thumbnail into recycled history_list_item views. Each bind
 * attaches a new HistoryItemClickListener for the current position, so a recycled view never keeps
 * the listener of the row it showed before. The fragment's mode decides whether the delete marker
 * shows.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;

class HistoryListAdapter extends BaseAdapter {
    final HistoryCourseListFragment fragment;

    int index;

    public HistoryListAdapter(HistoryCourseListFragment historyCourseListFragment, int index) {
        this.fragment = historyCourseListFragment;
        this.index = 0;
        
        this.index = index;
    }

    @Override
    public int getCount() {
        return fragment.items == null ? 0 : fragment.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the HistoryInfo; getView reads entries straight
        // from the fragment's items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            // Inflated without a parent, so the new view is not attached here.
            convertView = inflater.inflate(R.layout.history_list_item, null);
        }
        root = convertView;
        root.setOnClickListener(new HistoryItemClickListener(fragment, position));

        TextView titleLabel = (TextView) root.findViewById(R.id.title);
        TextView viewLabel = (TextView) root.findViewById(R.id.last_view);
        TextView durationLabel = (TextView) root.findViewById(R.id.duration);
        ImageView deleteImg = (ImageView) root.findViewById(R.id.delete);
        ImageView thumbImg = (ImageView) root.findViewById(R.id.thumb_img);

        HistoryCourseListFragment.HistoryInfo info = (HistoryCourseListFragment.HistoryInfo) fragment.items.get(position);
        if (titleLabel != null) {
            titleLabel.setText(info.title);
        }

        if (viewLabel != null) {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            // lastViewTime is read as epoch milliseconds and shown as day, month and four-digit
            // year separated by slashes.
            viewLabel.setText(format.format(new Date(info.lastViewTime)));
        }

        if (durationLabel != null) {
            durationLabel.setText(fragment.formatDuration(info.duration));
        }

        if (fragment.mode == 0) {
            deleteImg.setVisibility(View.GONE);
        } else {
            deleteImg.setVisibility(View.VISIBLE);

            // In delete mode a selected entry shows the highlighted trash icon and an unselected
            // one the plain icon.
            if (info.selected) {
                deleteImg.setImageResource(R.drawable.trash_hl);
            } else {
                deleteImg.setImageResource(R.drawable.trash);
            }
        }

        final ImageView imageView = thumbImg;
        fragment.imageLoader.displayImage(info.thumbUrl, imageView);

        return root;
    }

}
