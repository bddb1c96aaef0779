/*
 * Conversation screen for one group: it lists the group's messages and lets the user write a reply
 * with attached images. Messages arrive through fetchMessages as MessageLoadTask runs, and these
 * tasks also fill talkName and the title. A send goes through updateSelectAllState,
 * SendMessageTask and onSendResult, which clears the composer and reloads page 0 scrolled to the
 * bottom. Images come from onActivityResult, upload through UploadImageTask and land in imageGrid
 * via onUploadImageResult, which depends on the currentImage set when that upload started.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.calnolix.apps.kuke.widget.ImageGridView;
import com.calnolix.apps.utils.Utils;
import com.mitaro.apps.data.Image;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.UploadImageListener;
import com.mitaro.apps.net.SendMessageListener;
import com.mitaro.apps.tasks.UploadImageTask;
import com.mitaro.apps.tasks.SendMessageTask;
import com.mitaro.common.UiUtils;

import java.io.File;
import java.util.ArrayList;

public class MessageInfoFragment extends MessageListFragment implements UploadImageListener,
        SendMessageListener {
    public static final String TAG = MessageInfoFragment.class.getSimpleName();
    /**
     * Paging fields, package-visible so MessageInfoRefreshListener can read and move them.
     */
    int pageIndex = 0;
    int pageSize = 12;
    int pageCount = 0;

    TextView titleView;
    /**
     * Display name of the other party, set by MessageLoadTask from the first message of a loaded
     * page; sending is refused while it is empty.
     */
    String talkName;

    private LinearLayout sendLayout;
    private HolographicImageView sendFlagView;
    /**
     * Package-visible so ImageGridToggleListener can switch this arrow and the grid's visibility.
     */
    HolographicImageView switchButton;
    ImageGridView imageGrid;
    private EditText contentEdit;

    private final int defaultState = 0;
    private final int activeState = 1;
    private int currentState = defaultState;

    /**
     * Image whose upload is in progress; replaced each time a capture or pick starts a new upload.
     */
    private Image currentImage;
    /**
     * Conversation id; with a null or empty id no messages are loaded and no message can be sent.
     */
    private String groupId;

    public MessageInfoFragment() {
        this(true, null);
    }

    public MessageInfoFragment(boolean needTitle, String groupId) {
        super(R.layout.message_info_list_with_title, needTitle);
        this.groupId = groupId;
    }

    /**
     * Loads only when attached, signed in and given a group id; scrollToBottom is passed through
     * so the task can select the last row.
     */
    void loadMessages(int pageIndex, int pageSize, boolean clear, boolean scrollToBottom) {
        if (getActivity() != null) {
            UserInfo user = getBaseApplication().getUserInfo();
            if (user != null && user.isAuthenticated() && !TextUtils.isEmpty(groupId)) {
                String token = user.getToken();
                fetchMessages(token, groupId, pageIndex, pageSize, clear, scrollToBottom);
            }
        }
    }

    /**
     * Loading and messages are hidden. Progress is shown through imageGrid.setIsUpload instead,
     * and the result comes back in onUploadImageResult.
     */
    private void uploadImage(String currentImagePath) {
        UploadImageTask t = new UploadImageTask(getBaseApplication(), currentImagePath);
        t.setListener(this);
        t.setShowDialog(false);
        t.setShowErrorDialog(false);
        t.execute((Void[]) null);
    }

    /**
     * Same gate as the file list: refresh overrides a load in progress. The retry listener repeats
     * this exact call.
     */
    final void fetchMessages(String token, String groupId, int pageIndex, int pageSize,
            boolean refresh, boolean scrollToBottom) {
        if (getActivity() != null && (refresh || !isLoading())) {
            MessageLoadTask idt = new MessageLoadTask(this, getActivity(), token, groupId, pageIndex,
                    pageSize, scrollToBottom);
            idt.setRetryListener(new SendRetryListener(this, token, groupId, pageIndex, pageSize, refresh, scrollToBottom));
            idt.execute((Void[]) null);
        }
    }

    /**
     * Unlike uploads, sends show both a progress dialog and an error dialog; the outcome arrives
     * in onSendResult.
     */
    private void sendMessage(String token, String toId, String title, String content, int category) {
        SendMessageTask idt = new SendMessageTask(this.getActivity(), token, toId, title,
                content, category);
        idt.setListener(this);
        idt.setShowDialog(true);
        idt.setShowErrorDialog(true);
        idt.execute((Void[]) null);
    }

    /**
     * Builds and sends the outgoing message when the send area is clicked. It checks the recipient
     * and the text, appends uploaded images, hides the keyboard and sends with the stored token.
     * For groupId g7 and talkName t, the recipient becomes g7:t.
     */
    final void updateSelectAllState() {
        String content = contentEdit.getText().toString().trim();
        String toId = null;
        String toName = null;
        // Both parts must be present, so nothing can be sent before a loaded page has set
        // talkName.
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(talkName)) {
            toId = groupId;
            toName = talkName;
        }

        // The recipient is sent as "groupId:talkName"
        if (!TextUtils.isEmpty(toId) && !TextUtils.isEmpty(toName)) {
            toId = toId + ":" + toName;
        } else {
            toId = null;
        }

        // The recipient is checked before the text, so when both are missing only the group
        // warning shows.
        if (TextUtils.isEmpty(toId)) {
            UiUtils.showToast(getActivity(), getString(R.string.group_empty));
            return;
        }

        if (TextUtils.isEmpty(content)) {
            UiUtils.showToast(getActivity(), getString(R.string.enter_message_content));
            return;
        }

        // Each image with a non-negative index and a URL is appended as an img tag; a pending
        // image from onActivityResult has only a local path until its upload succeeds. The text hi
        // with one image at URL u becomes hi<img src='u'/>.
        ArrayList<Image> images = imageGrid.getImages();
        if (images != null && images.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Image image : images) {
                if (image != null && image.getIndex() >= 0 && !TextUtils.isEmpty(image.getUrl())) {
                    sb.append("<img src='" + image.getUrl() + "'/>");
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                content = content + sb.toString();
            }
        }
        UiUtils.hideKeyboard(getActivity());
        UserInfo u = getUserInfo();
        // Without a token the send is skipped with no message.
        if (u != null && !TextUtils.isEmpty(u.getToken())) {
            sendMessage(u.getToken(), toId, null, content, 2);
        }
    }

    public void updateTotalCount(int totalCount) {
        // Negative counts are shown as 0; the title is rewritten only once talkName is known.
        if (totalCount < 0) {
            totalCount = 0;
        }

        if (!TextUtils.isEmpty(talkName)) {
            titleView.setText(getString(R.string.total_count, totalCount)
                    + getString(R.string.talk_with_other, talkName));
        }
    }

    @Override
    public void onSendResult(Result result) {
        // On success the composer returns to its initial look (no images, grid hidden, up arrow,
        // empty text), and the first page is reloaded with a scroll to the last row.
        if (result != null && result.isSuccess()) {
            UiUtils.showToast(getActivity(), getString(R.string.send_success));
            imageGrid.clearImages();
            imageGrid.setVisibility(View.GONE);
            switchButton.setImageResource(R.drawable.arrow_up);
            switchButton.setDefaultColor(Color.DKGRAY);
            switchButton.setHighlightColor(Color.DKGRAY);
            contentEdit.setText("");
            setData(null);
            loadMessages(0, pageSize, true, true);
        } else {
            UiUtils.showToast(getActivity(), getString(R.string.send_failure));
        }
    }

    @Override
    public void onUploadImageResult(Result result) {
        if (result != null && result.isSuccess()) {
            // The task's result is itself the uploaded Image; its URL is copied onto currentImage,
            // which is added again, this time with false instead of the true used when the upload
            // began.
            Image image = (Image) result;
            currentImage.setUrl(image.getUrl());
            currentImage.setCached(false);
            imageGrid.addImage(currentImage, false);
            imageGrid.setIsUpload(false);
        } else {
            // A failed upload removes the pending thumbnail from the grid.
            currentImage.setCached(false);
            imageGrid.removeImageItem(currentImage);
            imageGrid.setIsUpload(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The loop body runs once: the inner breaks leave only the switch, and the last break
        // leaves the loop, so super.onActivityResult always runs.
        for (;;) {
            switch (requestCode) {
                case 4: {
                    // Request 4 reads the captured photo from the fixed file tempimage.jpg in the
                    // app's temp directory.
                    File pic = new File(Utils.tempDir + "tempimage.jpg");
                    // A cancelled capture leaves an earlier photo in place; only a taken one counts.
                    if (resultCode == Activity.RESULT_OK && pic != null && pic.exists() && pic.canRead()) {
                        uploadImage(pic.getAbsolutePath());
                        imageGrid.setIsUpload(true);
                        // currentImage must be assigned for every started upload, because
                        // onUploadImageResult dereferences it.
                        currentImage = new Image();
                        currentImage.setIndex(0);
                        currentImage.setLocalPath(pic.getAbsolutePath());
                        currentImage.setCached(true);
                        imageGrid.addImage(currentImage, true);
                    }
                    break;
                }

                // Request 5 resolves a picked image URI to a file path through the media store
                // DATA column.
                case 5: {
                    if (data != null) {
                        Uri uri = data.getData();

                        String[] imgs = {
                            Media.DATA
                        };
                        Cursor cursor = getActivity().managedQuery(uri, imgs, null, null, null);

                        // A provider may give no cursor, no row or no file path.
                        String path = null;
                        int aindex = cursor == null ? -1 : cursor.getColumnIndex(Media.DATA);
                        if (aindex >= 0 && cursor.moveToFirst()) {
                            path = cursor.getString(aindex);
                        }
                        if (!TextUtils.isEmpty(path)) {
                            File pic = new File(path);
                            if (pic != null && pic.exists() && pic.canRead()) {
                                uploadImage(pic.getAbsolutePath());
                                imageGrid.setIsUpload(true);
                                currentImage = new Image();
                                currentImage.setIndex(0);
                                currentImage.setLocalPath(pic.getAbsolutePath());
                                currentImage.setCached(true);
                                imageGrid.addImage(currentImage, true);
                            }
                        }
                    }
                }
                    break;

                default:
                    break;
            }
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Each of these ids must exist in the inflated layout, or the listeners and
        // MessageLoadTask fail on null later.
        titleView = (TextView) view.findViewById(R.id.title);
        switchButton = (HolographicImageView) view.findViewById(R.id.message_info_switch_btn);
        sendFlagView = (HolographicImageView) view.findViewById(R.id.message_send_flag);
        sendLayout = (LinearLayout) view.findViewById(R.id.message_info_send_layout);
        contentEdit = (EditText) view.findViewById(R.id.message_info_content_txt);
        imageGrid = (ImageGridView) view.findViewById(R.id.message_info_images_grid);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is cleared before a clearing first-page load.
        if (isRefreshEnabled()) {
            setData(null);
            loadMessages(pageIndex, pageSize, true, false);
        }

        if (getListView() != null) {
            getListView().setOnRefreshListener(new MessageInfoRefreshListener(this));
        }

        // Tints and listeners are set only here, after onCreateView has filled the view fields.
        switchButton.setDefaultColor(Color.DKGRAY);
        switchButton.setHighlightColor(Color.DKGRAY);
        sendFlagView.setDefaultColor(Color.DKGRAY);
        sendFlagView.setHighlightColor(Color.DKGRAY);
        // Fixed state 2 goes to the inherited setState, which this class does not override.
        setState(2);
        imageGrid.setIsSend(true);
        // Pull-to-refresh is disabled after its listener is attached, so pulls on this list do not
        // page.
        if (getListView() != null) {
            getListView().setMode(PullToRefreshBase.Mode.DISABLED);
        }
        switchButton.setOnClickListener(new ImageGridToggleListener(this));
        sendLayout.setOnClickListener(new SendClickListener(this));
    }
}
