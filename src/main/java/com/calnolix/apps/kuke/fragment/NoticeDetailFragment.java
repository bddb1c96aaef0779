/*
 * Detail screen for one notice message. It fills the title, body, author, time and an image grid
 * from the Message passed in, then marks the message read on the server if it is unread. Views are
 * looked up in onActivityCreated rather than onCreateView, so getView() must already hold the
 * inflated layout. fetchNoticeContent starts the mark-read task with the user's token, and the
 * result comes back in onMarkReadResult.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.ImageGridView;
import com.mitaro.apps.data.Image;
import com.mitaro.apps.data.Message;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.fragment.ContainerFragment;
import com.mitaro.apps.net.MarkReadListener;
import com.mitaro.apps.tasks.MarkReadTask;

import java.util.ArrayList;

public class NoticeDetailFragment extends ContainerFragment implements
        MarkReadListener {
    public static final String TAG = NoticeDetailFragment.class.getSimpleName();

    /**
     * Notice to show; null when built with the no-argument constructor, and then nothing is filled
     * in and nothing is marked read.
     */
    private Message message;

    private TextView titleView;
    private TextView createNameView;
    private TextView createTimeView;
    private TextView contentView;
    private ImageGridView imageGrid;

    public NoticeDetailFragment() {
        this(null);
    }

    public NoticeDetailFragment(Message object) {
        super(R.layout.message_notice_detail_with_title);
        message = object;
    }

    /**
     * Runs only with a message id and a non-empty token; errors show a dialog, while progress is
     * not shown. The fourth task argument is left null.
     */
    public void fetchNoticeContent() {
        if (message != null && !TextUtils.isEmpty(message.getId())) {
            String messageId = message.getId();

            if (getUserInfo() != null) {
                String token = getUserInfo().getToken();
                if (!TextUtils.isEmpty(token)) {
                    MarkReadTask t = new MarkReadTask(getActivity(), token,
                            messageId, null);
                    t.setListener(this);
                    t.setShowErrorDialog(true);
                    t.setShowDialog(false);
                    t.execute((Void[]) null);
                }
            }
        }
    }

    @Override
    public void onMarkReadResult(Result r) {
        if (r != null && r.isSuccess()) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();

        titleView = (TextView) view.findViewById(R.id.message_notice_detail_title);
        createNameView = (TextView) view.findViewById(R.id.message_notice_detail_createname);
        createTimeView = (TextView) view.findViewById(R.id.message_notice_detail_createtime);
        contentView = (TextView) view.findViewById(R.id.message_notice_detail_content);
        imageGrid = (ImageGridView) view.findViewById(R.id.message_notice_detail_images_grid);

        if (message != null) {
            titleView.setText(message.getTitle());
            // The body shown is the message's update content.
            contentView.setText(message.getUpdateContent());
            createNameView.setText(getString(R.string.create_name, message.getCreateName()));
            createTimeView.setText(getString(R.string.create_time, message.getCreateTime()));

            // Each image URL becomes an Image with index 0, and the grid is set to display mode
            // with setIsSend(false) before the list is handed over.
            ArrayList<String> images = message.getImages();
            if (images != null && images.size() > 0) {
                ArrayList<Image> is = new ArrayList<Image>();

                for (String src : images) {
                    Image image = new Image();
                    image.setIndex(0);
                    image.setUrl(src);
                    is.add(image);
                }
                imageGrid.setIsSend(false);
                imageGrid.setImages(is);
            }
        }
        // Mark the notice as read on the server
        if (message != null && !message.isRead()) {
            fetchNoticeContent();
        }
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
