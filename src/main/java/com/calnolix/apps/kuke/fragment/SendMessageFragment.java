/*
 * Screen for writing a message to picked group members, with optional images. initViews, run from
 * onActivityCreated, looks up the views, fixes the type spinner at type 2 and wires the cancel,
 * group and confirm buttons. The group dialog's callback writes members, receivers and
 * sendObjectText, and the spinner listener writes messageType. Photos returned to onActivityResult
 * are uploaded through UploadImageTask, and the pending entry stays in image until
 * onUploadImageResult adds or removes it. bindCancelButton checks the form, appends uploaded image
 * URLs as img tags and runs SendMessageTask, whose result reaches onSendResult and, on success,
 * the ResultCallback.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.calnolix.apps.kuke.widget.ImageGridView;
import com.calnolix.apps.utils.Utils;
import com.mitaro.apps.data.GroupMember;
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
import java.util.Iterator;

public class SendMessageFragment extends TitleBarFragment implements UploadImageListener, SendMessageListener {
    public static final String TAG = SendMessageFragment.class.getSimpleName();
    /**
     * Package-visible so MemberSelectCallback can show the picked names in it.
     */
    EditText sendObjectText;
    private EditText titleText;
    private EditText contentText;
    private Spinner typeSpinner;
    private ImageGridView imageGrid;
    private HolographicImageView groupButton;
    private View confirmButton;
    private View cancelButton;
    private View contentRootLayout;
    private UserInfo userInfo;
    /**
     * Shown only when messageType is 1; both initViews and MessageTypeSelectListener toggle it.
     */
    View messageTitleLayout;
    /**
     * Labels from the message_type string array, loaded before the spinner adapter is made.
     */
    String[] typeNames;
    /**
     * Type sent with the message, counted from 1; it equals the spinner position plus one.
     */
    int messageType;
    /**
     * GroupMember list from the group dialog; joinMembers counts only its checked entries.
     */
    ArrayList members;
    /**
     * Ids and titles built by joinMembers(true); a null or empty value blocks sending.
     */
    String receivers;
    /**
     * Entry for the photo being uploaded; onActivityResult sets it and onUploadImageResult
     * completes it.
     */
    private Image image;
    private ResultCallback callback;

    public SendMessageFragment() {
        super(R.layout.send_message);
    }

    /**
     * Builds a semicolon-separated string of the checked members, as id:title when withIds is set
     * and as the title alone otherwise. Example: checked 3 "Li" and unchecked 4 "Ma" give "3:Li;",
     * trimmed to "3:Li", or "Li" without ids. When no member is checked, the result is an empty
     * string.
     */
    String joinMembers(boolean withIds) {
        StringBuilder builder = new StringBuilder();
        if(this.members != null && this.members.size() > 0) {
            int size = this.members.size();

            for(int index = 0; index < size; ++index) {
                GroupMember member = (GroupMember)this.members.get(index);
                if(member.isChecked()) {
                    if(withIds) {
                        builder.append(member.getId() + ":" + member.getTitle() + ";");
                    } else {
                        builder.append(member.getTitle() + ";");
                    }
                }
            }
        }

        String joined = builder.toString();
        if(!TextUtils.isEmpty(joined)) {
            // Cutting at the last semicolon strips only the separator added after the final
            // member.
            joined = joined.substring(0, joined.lastIndexOf(";"));
        }

        return joined;
    }

    private void uploadImage(String path) {
        UploadImageTask task = new UploadImageTask(this.getBaseApplication(), path);
        task.setListener(this);
        // Uploads show neither a progress nor an error dialog, unlike sendMessage, which shows
        // both.
        task.setShowDialog(false);
        task.setShowErrorDialog(false);
        task.execute((Void[]) null);
    }

    private void sendMessage(String token, String receivers, String title, String content, int type) {
        SendMessageTask task = new SendMessageTask(this.getActivity(), token, receivers, title, content, type);
        task.setListener(this);
        task.setShowDialog(true);
        task.setShowErrorDialog(true);
        task.execute((Void[]) null);
    }

    private void initViews() {
        this.userInfo = this.getBaseApplication().getUserInfo();
        View root = this.getView();
        ((TextView)root.findViewById(R.id.title)).setText(R.string.send_msg);
        this.contentRootLayout = root.findViewById(R.id.send_content_root_layout);
        this.cancelButton = root.findViewById(R.id.cancel_btn);
        this.groupButton = (HolographicImageView)root.findViewById(R.id.group_btn);
        this.confirmButton = root.findViewById(R.id.confirm_btn);
        this.messageTitleLayout = root.findViewById(R.id.message_title_layout);
        this.sendObjectText = (EditText)root.findViewById(R.id.send_object_txt);
        this.titleText = (EditText)root.findViewById(R.id.message_title_txt);
        this.contentText = (EditText)root.findViewById(R.id.message_content_txt);
        this.typeSpinner = (Spinner)root.findViewById(R.id.message_type_spinner);
        this.imageGrid = (ImageGridView)root.findViewById(R.id.message_image_grid);
        this.imageGrid.setIsSend(true);
        this.typeNames = this.getResources().getStringArray(R.array.message_type);
        StringListAdapter typeAdapter = new StringListAdapter(this);
        this.typeSpinner.setAdapter(typeAdapter);
        // Type 2 together with position 1 keeps the position-plus-one mapping; the spinner is then
        // disabled, so the user cannot change the type from it.
        this.messageType = 2;
        this.typeSpinner.setSelection(1);
        this.typeSpinner.setEnabled(false);
        this.typeSpinner.setOnItemSelectedListener(new MessageTypeSelectListener(this));
        // Sets the title's visibility for the starting type directly; with type 2 it is hidden.
        if(this.messageType == 1) {
            this.messageTitleLayout.setVisibility(View.VISIBLE);
        } else {
            this.messageTitleLayout.setVisibility(View.GONE);
        }

        // One callback instance serves every group dialog opened from the button.
        MemberSelectCallback memberCallback = new MemberSelectCallback(this);
        this.cancelButton.setOnClickListener(new BackClickListener(this));
        this.groupButton.setOnClickListener(new GroupPickClickListener(this, memberCallback));
        this.confirmButton.setOnClickListener(new SendConfirmClickListener(this));
        if(this.groupButton != null) {
            this.groupButton.setDefaultColor(Color.DKGRAY);
            this.groupButton.setHighlightColor(Color.DKGRAY);
        }

    }

    public void bindCancelButton() {
        // Title and content are trimmed before the checks below. Those checks run in order:
        // receivers chosen, a title when the type is 1, then non-empty content. The first failure
        // shows a toast and stops.
        String title = this.titleText.getText().toString().trim();
        String content = this.contentText.getText().toString().trim();
        if(TextUtils.isEmpty(this.receivers)) {
            UiUtils.showToast(this.getActivity(), this.getString(R.string.group_empty));
        } else if(this.messageType == 1 && TextUtils.isEmpty(title)) {
            UiUtils.showToast(this.getActivity(), this.getString(R.string.enter_message_title));
        } else if(TextUtils.isEmpty(content)) {
            UiUtils.showToast(this.getActivity(), this.getString(R.string.enter_message_content));
        } else {
            ArrayList images = this.imageGrid.getImages();
            StringBuilder imageTags = new StringBuilder();
            if(images != null && images.size() > 0) {
                Iterator iterator = images.iterator();

                while(iterator.hasNext()) {
                    Image item = (Image)iterator.next();
                    // Only images with a non-negative index and a URL are sent. An entry still
                    // uploading is left out, because its URL is set only in onUploadImageResult.
                    if(item != null && item.getIndex() >= 0 && !TextUtils.isEmpty(item.getUrl())) {
                        imageTags.append("<img src=\'" + item.getUrl() + "\'/>");
                    }
                }
            }

            if(!TextUtils.isEmpty(imageTags.toString())) {
                // Example: content "Hi" with one uploaded URL u becomes "Hi<img src='u'/>".
                content = content + imageTags.toString();
            }

            UiUtils.hideKeyboard(this.getActivity());
            UserInfo info = this.getUserInfo();
            // Without user info or a token nothing is sent, although the keyboard is already
            // hidden.
            if(info != null && !TextUtils.isEmpty(info.getToken())) {
                this.sendMessage(info.getToken(), this.receivers, title, content, this.messageType);
            }
        }

    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void onSendResult(Result result) {
        // Only a non-null, successful result is passed to the callback.
        if(result != null && result.isSuccess()) {
            UiUtils.showToast(this.getActivity(), this.getString(R.string.send_success));
            if(this.callback != null) {
                this.callback.onResult(result);
            }
        } else {
            UiUtils.showToast(this.getActivity(), this.getString(R.string.send_failure));
        }

    }

    public void onUploadImageResult(Result result) {
        if(result != null && result.isSuccess()) {
            // A successful result is cast to Image, and its URL is copied into the pending entry.
            Image uploaded = (Image)result;
            this.image.setUrl(uploaded.getUrl());
            this.image.setCached(false);
            // addImage runs again, now with false, after the call with true in onActivityResult;
            // setIsUpload(false) ends the grid's upload state on both outcomes.
            this.imageGrid.addImage(this.image, false);
            this.imageGrid.setIsUpload(false);
        } else {
            this.image.setCached(false);
            // On failure the pending entry is removed from the grid, so no img tag is sent for it.
            this.imageGrid.removeImageItem(this.image);
            this.imageGrid.setIsUpload(false);
        }

    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initViews();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path;
        switch(requestCode) {
            case 4:
                // Request code 4 reads the captured photo from the fixed file tempimage.jpg under
                // Utils.tempDir.
                File photoFile = new File(Utils.tempDir + "tempimage.jpg");
                // The photo must have been taken, and the file must exist and be readable, or
                // nothing is uploaded; a cancelled capture leaves an earlier photo in place.
                if(resultCode == Activity.RESULT_OK && photoFile != null && photoFile.exists() && photoFile.canRead()) {
                    this.uploadImage(photoFile.getAbsolutePath());
                    this.imageGrid.setIsUpload(true);
                    this.image = new Image();
                    // Index 0 and cached true mark the new entry as local while it uploads; both
                    // result branches reset cached to false.
                    this.image.setIndex(0);
                    this.image.setLocalPath(photoFile.getAbsolutePath());
                    this.image.setCached(true);
                    this.imageGrid.addImage(this.image, true);
                }
                break;
            case 5:
                // picking can be cancelled, then no data comes back
                if(data == null || data.getData() == null) {
                    break;
                }
                Uri uri = data.getData();
                // The _data column of the media provider holds the file path of the picked item.
                String[] projection = new String[]{"_data"};
                Cursor cursor = this.getActivity().managedQuery(uri, projection, null, null, null);
                // A provider may give no cursor, no row or no file path.
                path = null;
                int columnIndex = cursor == null ? -1 : cursor.getColumnIndex("_data");
                if(columnIndex >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(columnIndex);
                }
                if(!TextUtils.isEmpty(path)) {
                    File pickedFile = new File(path);
                    // A picked file is checked and uploaded the same way as a captured photo.
                    if(pickedFile != null && pickedFile.exists() && pickedFile.canRead()) {
                        this.uploadImage(pickedFile.getAbsolutePath());
                        this.imageGrid.setIsUpload(true);
                        this.image = new Image();
                        this.image.setIndex(0);
                        this.image.setLocalPath(pickedFile.getAbsolutePath());
                        this.image.setCached(true);
                        this.imageGrid.addImage(this.image, true);
                    }
                }
        }

        // Every request code, handled above or not, is also passed to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
