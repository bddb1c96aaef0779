/*
 * Plain holder for one timeline step, built and read by the playback controller; it has no
 * behaviour of its own.
 */
package com.calnolix.apps.iemaker.base.media;

/**
 * One step of an inserted media timeline: play, pause or stop of a video (type 0) or audio clip
 * (type 1). mediaPosition is the time in the media file; recordTime the time in the main audio
 * track; actionIndex the entry in the action list where the main audio resumes.
 */
class PlaybackAction {
    final PlaybackController playback;
    final int type;
    final String action;
    final String path;
    /**
     * Not final, so the position can change after construction.
     */
    int mediaPosition;
    final int recordTime;
    final String pageId;
    final int actionIndex;

    PlaybackAction(PlaybackController playback, int type, String action, String path, int mediaPosition,
            int recordTime, String pageId, int actionIndex) {
        this.playback = playback;
        this.type = type;
        this.action = action;
        this.path = path;
        this.mediaPosition = mediaPosition;
        this.recordTime = recordTime;
        this.pageId = pageId;
        this.actionIndex = actionIndex;
    }

    /**
     * Shorter form for steps without a media offset: mediaPosition starts at 0.
     */
    PlaybackAction(PlaybackController playback, int type, String action, String path, int recordTime,
            String pageId, int actionIndex) {
        this(playback, type, action, path, 0, recordTime, pageId, actionIndex);
    }
}
