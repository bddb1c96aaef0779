/*
 * Retry handler for conversation loads. It captures the arguments of one fetchMessages call and
 * repeats it on click, including refresh and scrollToBottom. A retried refresh therefore still
 * bypasses the in-progress check, and a retried load after a send still scrolls.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class SendRetryListener implements View.OnClickListener {
    final MessageInfoFragment fragment;
    final String userId;
    final String groupId;
    final int pageIndex;
    final int pageSize;
    final boolean refresh;
    final boolean scrollToBottom;

    SendRetryListener(MessageInfoFragment fragment, String userId,
            String groupId, int pageIndex, int pageSize, boolean refresh,
            boolean scrollToBottom) {
        this.fragment = fragment;
        this.userId = userId;
        this.groupId = groupId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.refresh = refresh;
        this.scrollToBottom = scrollToBottom;
    }

    @Override
    public void onClick(View v) {
        fragment.fetchMessages(userId, groupId, pageIndex, pageSize, refresh,
                scrollToBottom);
    }
}
