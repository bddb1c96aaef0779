/*
 * Carries an action index from the sync timer thread to the handler's thread, where the controller
 * executes that action.
 */
package com.calnolix.apps.iemaker.base.media;

class PostSyncRunnable implements Runnable {
    final SyncTimerTask task;
    final int index;

    PostSyncRunnable(SyncTimerTask task, int index) {
        this.task = task;
        this.index = index;
    }

    @Override
    public void run() {
        task.playback.executeAction(index);
    }
}
