/*
 * Background load of one page of a conversation, followed by updates to MessageInfoFragment.
 * loadInBackground calls MessageApi.getMessagesByUser with the stored ids and page. handleList
 * lets the base class handle the list first. Then, if the page has items, it takes the other
 * party's name from the first message, writes the title, optionally scrolls to the last row and
 * calls markSelected(true).
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.Message;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.MessageApi;

class MessageLoadTask extends MessageListTask {
    final MessageInfoFragment fragment;
    private String userId;
    private String groupId;
    private int pageIndex;
    private int pageSize;
    private boolean scrollToBottom;

    public MessageLoadTask(MessageInfoFragment fragment, Context context, String userId, String groupId,
            int pageIndex, int pageSize, boolean scrollToBottom) {
        super(fragment, context, pageIndex, pageSize);
        this.fragment = fragment;
        this.userId = userId;
        this.groupId = groupId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.scrollToBottom = scrollToBottom;
    }

    @Override
    public DataList loadInBackground(Object... arg0) {
        return MessageApi.getMessagesByUser(getContext(), userId, groupId, pageIndex,
                pageSize);
    }

    @Override
    protected void handleList(DataList r) {
        super.handleList(r);
        // Like the base, nothing is shown once the screen is gone.
        if (isScreenGone()) {
            return;
        }
        // An empty or null page changes neither talkName nor the title.
        if (r != null && r.getItems() != null && r.getItems().size() > 0) {
            int count = r.getItems().size();
            Message m = (Message) r.getItems().get(0);
            if (m != null) {
                // If the first message was created by the group id, the other party is its
                // creator; otherwise it is the recipient. With createId g7 and groupId g7,
                // talkName becomes the creator name.
                if (!TextUtils.isEmpty(m.getCreateId())
                        && !TextUtils.isEmpty(groupId)
                        && m.getCreateId().equals(groupId)) {
                    fragment.talkName = m.getCreateName();
                } else {
                    fragment.talkName = m.getToName();
                }
            }

            if (!TextUtils.isEmpty(fragment.talkName)) {
                // The count shown is the size of this page, not r.getTotal().
                fragment.titleView.setText(fragment.getString(R.string.total_count,
                        count) + fragment.getString(R.string.talk_with_other, fragment.talkName));
            }

            // Selecting index size minus 1 shows the last loaded row: 11 for a full page of 12.
            if (scrollToBottom) {
                fragment.getListView().getRefreshableView()
                        .setSelection(r.getItems().size() - 1);
            }
            fragment.markSelected(true);
        }
    }
}
