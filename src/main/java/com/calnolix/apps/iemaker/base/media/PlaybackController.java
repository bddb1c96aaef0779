/*
 * Replays a recorded lesson on a BaseTouchView. A main audio track steps through the files in
 * audioList, and the actions in actionList redraw pages, pen strokes, laser marks and zoom in step
 * with it. Embedded video and audio clips are played by a VideoView or a second MediaPlayer. In
 * normal mode, buildActionTimeline turns consecutive media records into a pendingActions list that
 * runAction steps through, then hands control back to the main track. A 40 ms Timer drives
 * progress and action lookups through task and listener objects that receive this controller,
 * which is why many members are package-private. Callers construct the controller, set the views
 * and listeners, then call load or loadWithProgress before any playback call; stop releases the
 * main player and resets the indexes.
 */
package com.calnolix.apps.iemaker.base.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.calnolix.apps.iemaker.base.BaseUtils;
import com.calnolix.apps.iemaker.base.data.FileInfo;
import com.calnolix.apps.iemaker.base.data.RecordEntry;
import com.calnolix.apps.iemaker.base.widget.BaseTouchView;
import com.calnolix.apps.iemaker.base.widget.SeekbarView;
import com.calnolix.apps.iemaker.base.widget.WBPathInfo;
import com.calnolix.apps.iemaker.base.widget.WBPointListInfo;
import com.calnolix.apps.res.Drawables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类完成对音频,视频,讲解记录文件的回放控制. 使用以下步骤,使用本对象: 
 * 1. 构造函数创建对象
 * 2. load加载根目录及其他必要信息
 */
public class PlaybackController {
    Context context = null;                 // 应用句柄
    private SeekbarView seekBar = null;            // 同步进度条
    TextView titleView = null;              // 附加页标题
    private TextView timeView = null;              // 同步进度时间
    Handler handler = null;
    private BaseTouchView touchView = null;            // 画布视图
    /**
     * configure strips one trailing separator from this, so the three subdirectory paths are built
     * with exactly one slash.
     */
    private String rootPath = null;         // 回放根目录, 包括三个子目录:Audio/ Pdf/ Video
    String audioDir = null;                // 音频文件目录
    private String pdfDir = null;              // pdf图片目录
    private String videoDir = null;
    /**
     * FileInfo entries: path is relative to audioDir, and position is summed as each file's length
     * in ms by updateProgress and refreshProgress.
     */
    ArrayList audioList = null;                 // 音频列表
    /**
     * RecordEntry items: time and endTime in ms over the whole recording, pageId naming the audio
     * file the action belongs to, and content holding the action's JSON with a "sortid" key.
     */
    ArrayList actionList = null;                // 翻页操作列表|动作列表
    private int canvasWidth;                   // 画布宽度
    private int canvasHeight;                  // 画布高度
    private int pdfPageCount = 0;              // PDF页数
    /**
     * -1 means no main audio file is loaded; playAudioAt only seeks instead of recreating the
     * player when the requested index equals this.
     */
    int audioIndex = -1;                    // 当前播放的音频索引号
    String currentAudio = null;             // 当前播放的音频位置(相对路径)
    /**
     * getPlayState returns 0 whenever this is false; stop and onPlaybackComplete clear it.
     */
    boolean playing = false;                // 播放状态标志
    private long startTime = 0;                // 播放起始位置, 相对于整个过程
    private long endTime = 0;                  // 播放结束位置
    /**
     * Index of the last action already executed, so the next one to run is actionIndex + 1; -1
     * before the first.
     */
    int actionIndex = -1;                   // 动作列表索引号
    private int mediaWidth = 0;
    private int mediaHeight = 0;
    MediaPlayer audioPlayer = null;            // 音频播放器
    private float penWidth = 2;                // 画笔宽度
    /**
     * Stored as ARGB; 0 selects eraser mode (path mode 4 instead of 2) for the freepen and endpen
     * actions.
     */
    private int penColor = 0;                // 画笔颜色
    /**
     * -1 means no pen stroke is active; it is reset by endpen.
     */
    private int penIndex = -1;               // 画笔序号
    /**
     * One shared timer slot: startSyncTimer, startProgressTimer and cancelTimer all cancel and
     * replace it, so at most one periodic task runs.
     */
    Timer timer = null;                     // 播放定时器
    VideoView videoView = null;            // 视频播放器
    /**
     * Separate from audioPlayer, so an embedded clip can play while the main track is paused; it
     * is released and nulled by stopAudio.
     */
    MediaPlayer clipPlayer = null;             // 播放附加音频的播放器
    /**
     * Compared by playAudioFile to decide whether the existing clip player can just seek.
     */
    String currentClipPath = null;          // the file that clipPlayer holds
    /**
     * Captured on pause and used by resume to restart the video where it stopped.
     */
    private int savedVideoPosition = 0;          // 视频播放位置
    String currentVideoPath = null;         // 当前播放的视频内容
    private SyncCallback pageListener = null;               // 换页监听
    private IndexCallback progressListener = null;          // 播放位置监听
    private PathResolver urlResolver = null;
    /**
     * When true, video_play and audio_play actions start their media directly; otherwise they
     * build a pendingActions timeline.
     */
    private boolean preview = false;                // 预览控制器
    ProgressBar progressBar = null;             // 进度条
    ImageView playButton = null;                // 播放按钮
    private boolean showWhiteboard = false;         // 显示白板
    private boolean showPlayIcon = false;           // 显示普通带播放按钮的封面
    private boolean showAudioIcon = false;          // 显示音频封面
    private float zoomScale = 1;                // 缩放系数
    /**
     * Highest pendingActions index handed to runAction; reset to 0 whenever a new timeline is
     * built.
     */
    int maxActionReached = 0;               // 读取到的最大的index
    /**
     * Media position where the current embedded play began; the find*ActionIndex methods subtract
     * it to get elapsed media time for the progress display.
     */
    private int videoOffset = 0;                 // 视频播放偏移位置, 因为整个过程可能有视频播放
    /**
     * PlaybackAction entries built by buildActionTimeline; index 0 is the play that starts the
     * run.
     */
    ArrayList pendingActions = null;            // 建立好的即时操作列表
    /**
     * Only set after an action parses successfully; endpen and freepen read its sortid to tell
     * whether a stroke is starting or ending, so they expect an earlier action to have run.
     */
    private JSONObject lastAction;              // 上一个执行的动作

    /**
     * Same as passing false for the preview flag: media actions build timelines instead of playing
     * directly.
     */
    public PlaybackController(Context context, Handler handler) {
        this(context, handler, false);
    }

    /**
     * flag becomes preview, which changes how executeAction treats video_play and audio_play.
     */
    public PlaybackController(Context context, Handler handler, boolean flag) {
        this.context = context;
        this.handler = handler;
        preview = flag;
    }

    /**
     * 设置播放按钮
     *
     * @param button 播放按钮
     */
    public void setPlayButton(ImageView button) {
        playButton = button;
    }

    /**
     * 设置界面文字Views
     *
     * @param titleTV 标题
     * @param timeTV  时间
     */
    public void setTimeViews(TextView titleTV, TextView timeTV) {
        titleView = titleTV;
        timeView = timeTV;
    }

    /**
     * 设置换页监听接口
     *
     * @param listener 换页回调
     */
    public void setPageListener(SyncCallback listener) {
        pageListener = listener;
    }

    /**
     * 设置绝对文件路径转换接口
     *
     * @param resolver 路径转换
     */
    public void setUrlResolver(PathResolver resolver) {
        urlResolver = resolver;
    }

    /**
     * 加载课程文件.
     *
     * @param view       画布视图
     * @param rootPath   文件目录
     * @param mediaList  音频列表或播放事件的列表
     * @param actionList 整个过程列表
     * @param width      画布宽度
     * @param height     画布高度
     */
    public void load(BaseTouchView view, String rootPath, ArrayList mediaList,
                     ArrayList actionList, int width, int height) {
        // 计算宽度和高度
        canvasWidth = (width > 0) ? width : 0;
        // Negative sizes become 0; decodeScaledBitmap and the blank-page fallback in loadPageImage
        // receive these values.
        canvasHeight = (height > 0) ? height : 0;
        // Must run before countPdfPages, which reads the pdfDir that configure sets.
        configure(view, rootPath, mediaList, actionList);
        countPdfPages();

        // 计算开始时间和结束时间
        if (actionList != null && actionList.size() > 0) {
            // Only the first record sets the range; with an empty or null list, startTime and
            // endTime keep their earlier values.
            startTime = ((RecordEntry) actionList.get(0)).time;
            endTime = ((RecordEntry) actionList.get(0)).endTime;
        }

        // 索引为-1时代表尚无有效的信息
        actionIndex = -1;
        // Reset after configure, so the next playAudioAt(…) always builds a new player rather than
        // seeking the old one.
        audioIndex = -1;
        currentAudio = null;
    }

    /**
     * 准备音频列表和操作列表.
     *
     * @param view         画布视图
     * @param rootPath     文件目录
     * @param mediaList    音频列表或播放事件的列表
     * @param actionList   整个过程列表
     * @param canvasWidth  画布宽度
     * @param canvasHeight 画布高度
     * @param progressView  进度条视图
     */
    public void loadWithProgress(BaseTouchView view, String rootPath, ArrayList mediaList,
                                 ArrayList actionList, int canvasWidth, int canvasHeight, ProgressBar progressView) {
        // These resets make the playAudioAt(0, 0) call below take the new-player path and start
        // the first audio file from 0 ms. An empty audioList makes it return false, and nothing
        // plays.
        audioIndex = -1;
        actionIndex = -1;
        currentAudio = null;
        progressBar = progressView;
        load(view, rootPath, mediaList, actionList, canvasWidth, canvasHeight);
        playAudioAt(0, 0);
    }

    /**
     * 设置音频播放条.
     *
     * @param seekbarView 播放进度条
     */
    public void setSeekBar(SeekbarView seekbarView) {
        seekBar = seekbarView;
    }

    /**
     * 暂停播放.
     */
    public void pause() {
        // The video position is saved before pausing so resume can seek back to it. pauseAudio
        // only pauses the clip player; the main track and its timer are handled below.
        if (videoView != null) {
            savedVideoPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        pauseAudio();
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
            cancelTimer();
        }

        // Shows the play icon so the button offers resume; pauseAll does the same work without
        // touching the button.
        if (playButton != null) {
            playButton.setImageResource(Drawables.base_play);
        }
    }

    /**
     * 暂停播放.
     */
    public void pauseAll() {
        // Same steps as pause, except the play button image is left unchanged.
        if (videoView != null) {
            savedVideoPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        pauseAudio();
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
            cancelTimer();
        }
    }

    /**
     * 暂停播放.
     */
    public void pauseWhiteboardAudio() {
        // Pauses only the main track and cancels the timer; the caller must ensure audioPlayer has
        // been created, since it is not null-checked here.
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
            cancelTimer();
        }
    }

    /**
     * 恢复播放.
     */
    public void resume() {
        // 有视频后, 音频可能也不播放了
        if (videoView != null) {
            // Priority is video, then clip, then main audio: only the first existing player is
            // resumed. Video and clip restart the sync timer with type 0 or 1, matching the cases
            // in findPlayingIndex.
            videoView.seekTo(savedVideoPosition);
            videoView.start();
            // 重启播放定时器
            startSyncTimer(0);
        } else if (clipPlayer != null) {
            clipPlayer.start();
            startSyncTimer(1);
        } else if (audioPlayer != null) {
            // The progress timer is restarted only when there is an audio list to drive it, and
            // only if the main player was not already running.
            if (!audioPlayer.isPlaying()) {
                audioPlayer.start();
                if (audioList != null && audioList.size() > 0) {
                    startProgressTimer(currentAudio);
                }
            }
        }
        if (playButton != null) {
            playButton.setImageResource(Drawables.base_pause);
        }
    }

    /**
     * 返回当前回放状态(0:未初始化; 1:运行; 2:暂停)
     *
     * @return 播放状态: (0:未初始化; 1:运行; 2:暂停)
     */
    public int getPlayState() {
        // 0 when the playing flag is off, 1 if any of the main, video or clip players is running,
        // otherwise 2. When playing is true, audioPlayer must exist because it is queried without
        // a null check.
        if (!playing) {
            return 0;
        }
        if (audioPlayer.isPlaying() || (videoView != null && videoView.isPlaying())
                || (clipPlayer != null && clipPlayer.isPlaying())) {
            return 1;
        }
        return 2;
    }

    /**
     * 获取当前操作序号
     *
     * @return 操作序号
     */
    public int getActionIndex() {
        return this.actionIndex;
    }


    /**
     * Tears down in order: video, clip, main track and timer, then releases the main player. After
     * this, load or loadWithProgress (or playAudioAt) is needed before playing again, because the
     * indexes return to -1.
     */
    public void stop() {
        BaseUtils.log("playback", "stop()");
        if (videoView != null) {
            stopVideo();
        }
        stopAudio();
        if (playing) {
            audioPlayer.stop();
            cancelTimer();
            playing = false;
            if (playButton != null) {
                playButton.setImageResource(Drawables.base_play);
            }
        }
        if (audioPlayer != null) {
            BaseUtils.log("playback", "stop() release player");
            audioPlayer.release();
            audioPlayer = null;
        }
        audioIndex = -1;
        actionIndex = -1;
        currentAudio = null;
    }

    /**
     * Seeking is refused while state is 1. The stored index is one less than the target so the
     * next lookup reports the target as the next action to run. For example, seekAction(1, 5000,
     * 7) sets actionIndex 6 and plays audio 1 from 5000 ms, or only seeks if audio 1 is already
     * loaded.
     */
    public void seekAction(int audioIndex, long actionTime, int actionIndex) {
        // 当播放状态为播放时不跳转
        if (getPlayState() != 1 && audioIndex >= 0 && actionIndex >= 0) {
            this.actionIndex = actionIndex - 1;
            playAudioAt(audioIndex, (int) actionTime);
        }
        if (playButton != null) {
            // The icon reflects whatever state playAudioAt left, which can still be 2 while a new
            // player is preparing.
            if (getPlayState() == 1) {
                playButton.setImageResource(Drawables.base_pause);
            } else {
                playButton.setImageResource(Drawables.base_play);
            }
        }
    }

    /**
     * 根据当前音频查找下一个要执行的动作索引
     *
     * @param audio 当前播放的音频路径
     * @return 动作索引, -1表示无
     */
    synchronized int findNextActionIndex(String audio) {
        // Reports the next action to execute from the main track's position and updates the
        // progress display as a side effect. It returns -1 when the player is not running, the
        // list is exhausted, the record has no pageId, or the player throws IllegalStateException.
        // A next action on the same audio is due once its time has passed: with actionIndex 3 and
        // a next record at 12000 ms, 12040 ms returns 4 and 11000 ms returns 3.
        int current = actionIndex;
        try {
            int nextIndex = current + 1;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                int currMS = audioPlayer.getCurrentPosition();
                if (currMS < audioPlayer.getDuration()) {
                    updateProgress(currMS);
                }
                if (actionList != null && nextIndex < actionList.size()) {
                    RecordEntry rec = (RecordEntry) actionList.get(nextIndex);
                    if (rec.pageId == null) {
                        return -1;
                    }
                    if (!rec.pageId.equals(audio)) {
                        // 下一个动作属于其它音频, 比较两个音频在列表中的先后
                        int audioPos = -1;
                        int recPos = -1;
                        for (int i = 0; i < audioList.size(); i++) {
                            if (recPos < 0 && rec.pageId.equals(((FileInfo) audioList.get(i)).path)) {
                                recPos = i;
                            } else if (audioPos < 0 && audio.equals(((FileInfo) audioList.get(i)).path)) {
                                audioPos = i;
                            }
                            if (recPos >= 0 && audioPos >= 0) {
                                break;
                            }
                        }
                        return recPos < audioPos ? nextIndex : -1;
                    }
                    return rec.time < currMS ? nextIndex : actionIndex;
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The view is re-zoomed only when the factor changes. For any factor other than 1, it
     * translates so the focus point, scaled by the bitmap's original scale, lands at the view
     * centre, corrected by the current bitmap rect's top-left. For example, a width of 1000, scale
     * 2 and focusX 100 give deltaX = 500 − 200 = 300, minus rect.left.
     */
    private void applyHandScale(float zoomFactor, float focusX, float focusY) {
        BaseTouchView touchView = getTouchView();
        if (zoomScale != zoomFactor) {
            zoomScale = zoomFactor;
            touchView.zoomTo(zoomScale);
        }

        if (zoomScale != 1) {
            // 最终偏移=最终位置-最终中心缩放后的位置
            RectF bitmapRect = touchView.getCurrentBitmapRect();
            float hxs = touchView.getBitmapOriginScale();
            float deltaX = (touchView.getWidth() / 2) - (hxs * focusX);
            float deltaY = (touchView.getHeight() / 2) - (hxs * focusY);

            if (bitmapRect != null) {
                deltaX -= bitmapRect.left;
                deltaY -= bitmapRect.top;
            }
            // 从缩放的位置偏差到手写上的位置
            touchView.translateBy(deltaX, deltaY);
        }
    }

    /**
     * 执行动作列表中的某个动作
     *
     * @param index 动作索引
     */
    void executeAction(int index) {
        // Parses the record's JSON and dispatches on "sortid". An index past the end is ignored. A
        // JSONException is printed and skips the lastAction update, so the next action still sees
        // the previous successful one. mediaPath and mediaPosition are used only by the media
        // branches.
        String mediaPath = null;
        int mediaPosition = 0;
        if (actionList != null && index < actionList.size()) {
            RecordEntry rec = (RecordEntry) actionList.get(index);
            try {
                JSONObject contentObject = new JSONObject(rec.content);
                String sortId = contentObject.getString("sortid");
                if (sortId.equals("pdfpage")) {
                    showPdfPage(index, contentObject.getString("pagename"),
                            Integer.valueOf(contentObject.getString("direction")));
                } else if (sortId.equals("whiteboard")) {
                    // Missing screen sizes become 0, which loadPageImage replaces with the view
                    // size and then the canvas size.
                    String pageName = !contentObject.isNull("pagename") ? contentObject.getString("pagename") : null;
                    int width = !contentObject.isNull("screen_width")
                            ? Integer.valueOf(contentObject.getString("screen_width")) : 0;
                    int height = !contentObject.isNull("screen_height")
                            ? Integer.valueOf(contentObject.getString("screen_height")) : 0;
                    showWhiteboardPage(index, pageName, Integer.valueOf(contentObject.getString("direction")),
                            width, height);
                } else if (sortId.equals("videothumb")) {
                    String pageName = !contentObject.isNull("pagename") ? contentObject.getString("pagename") : null;
                    int width = !contentObject.isNull("screen_width")
                            ? Integer.valueOf(contentObject.getString("screen_width")) : 0;
                    int height = !contentObject.isNull("screen_height")
                            ? Integer.valueOf(contentObject.getString("screen_height")) : 0;
                    showPlayThumb(index, pageName, Integer.valueOf(contentObject.getString("direction")),
                            width, height);
                } else if (sortId.equals("handscale")) {
                    // Only the first entry of scalepoint is used as the zoom focus.
                    float scale = Float.valueOf(contentObject.getString("handscale"));
                    JSONArray points = contentObject.getJSONArray("scalepoint");
                    applyHandScale(scale, Float.valueOf(points.getJSONObject(0).getString("relativex")),
                            Float.valueOf(points.getJSONObject(0).getString("relativey")));
                } else if (sortId.equals("startpen")) {
                    penIndex = Integer.valueOf(contentObject.getString("penindex"));
                    penWidth = Float.valueOf(contentObject.getString("penwidth"));
                    // This default is kept when pencolor is not a parseable number. It is read as
                    // a long so values above Integer.MAX_VALUE still parse.
                    long color = -16754986L;
                    try {
                        color = Long.valueOf(contentObject.getString("pencolor"));
                    } catch (NumberFormatException e) {
                    }
                    // The RGBA-to-ARGB shift moves the low byte to the top and shifts the rest
                    // down by 8 bits; for example, 0xFF0000FF becomes 0xFFFF0000. A stored 0 stays
                    // 0 and means erase.
                    if (color != 0) {
                        // 颜色以RGBA保存, 转换为ARGB
                        penColor = (int) (color & 0xffL) << 24 | (int) (color >> 8 & 0xffffffL);
                    } else {
                        penColor = 0;
                    }
                } else if (sortId.equals("endpen")) {
                    // Width and index are reset before the pen-lift event is sent, so that event
                    // carries width 2 and index -1. It is sent only when the stroke actually drew
                    // points, meaning the previous action was freepen.
                    penWidth = 2.0f;
                    penIndex = -1;
                    if (lastAction.getString("sortid").equals("freepen")) {
                        // 颜色为0时为擦除模式
                        if (penColor == 0) {
                            sendPathInfo(4, 1, 0.0f, 0.0f, penColor, (int) penWidth, penIndex);
                        } else {
                            sendPathInfo(2, 1, 0.0f, 0.0f, penColor, (int) penWidth, penIndex);
                        }
                    }
                } else if (sortId.equals("freepen")) {
                    // Strokes with zero or negative width are dropped. Right after startpen, the
                    // first point is sent alone as the pen-down event (action 0), and the
                    // remaining points go as one action-2 batch. Later freepen actions send all
                    // their points as a batch; for example, 5 points after startpen give 1
                    // pen-down plus a list of 4. Null array entries are skipped.
                    if (penWidth > 0) {
                        JSONArray jsonArray = contentObject.getJSONArray("freepen");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            int start;
                            if (lastAction.getString("sortid").equals("startpen")) {
                                // 第一个点作为落笔点
                                float x = Float.valueOf(jsonArray.getJSONObject(0).getString("relativex"));
                                float y = Float.valueOf(jsonArray.getJSONObject(0).getString("relativey"));
                                if (penColor == 0) {
                                    sendPathInfo(4, 0, x, y, penColor, (int) penWidth, penIndex);
                                } else {
                                    sendPathInfo(2, 0, x, y, penColor, (int) penWidth, penIndex);
                                }
                                start = 1;
                            } else {
                                start = 0;
                            }
                            ArrayList pointList = new ArrayList<>();
                            for (; start < jsonArray.length(); start++) {
                                if (!jsonArray.isNull(start)) {
                                    float x = Float.valueOf(jsonArray.getJSONObject(start).getString("relativex"));
                                    float y = Float.valueOf(jsonArray.getJSONObject(start).getString("relativey"));
                                    pointList.add(new PointF(x, y));
                                }
                            }
                            if (pointList.size() > 0) {
                                if (penColor == 0) {
                                    sendPointList(4, 2, pointList, penColor, (int) penWidth, penIndex);
                                } else {
                                    sendPointList(2, 2, pointList, penColor, (int) penWidth, penIndex);
                                }
                            }
                        }
                    }
                } else if (sortId.equals("penshow")) {
                    // Toggles the display of the stroke group with this pen index; only the
                    // literal "yes" shows it.
                    int showIndex = Integer.valueOf(contentObject.getString("penindex"));
                    String show = contentObject.getString("penshow");
                    getTouchView().addStringItem("0", showIndex, show.equals("yes"));
                } else if (sortId.equals("laser")) {
                    handleLaser(contentObject);
                } else if (sortId.equals("penclear")) {
                    clearPen();
                } else if (sortId.equals("video_play")) {
                    // In preview, an embedded video starts directly and is skipped when no path is
                    // given. Otherwise, the media records starting here become a pendingActions
                    // timeline, and its first entry runs at once.
                    if (preview) {
                        if (!contentObject.isNull("video_path")) {
                            mediaPath = contentObject.getString("video_path");
                        }
                        if (!contentObject.isNull("video_position")) {
                            mediaPosition = Integer.valueOf(contentObject.getString("video_position"));
                        }
                        if (!TextUtils.isEmpty(mediaPath)) {
                            playVideo(mediaPath, mediaPosition);
                        }
                    } else {
                        buildActionTimeline(index);
                    }
                } else if (sortId.equals("videostop")) {
                    stopVideo();
                } else if (sortId.equals("videopause")) {
                    pauseVideo();
                } else if (sortId.equals("audio")) {
                    // mediaPosition is still 0 here, so a missing height falls back to 0 just like
                    // the width.
                    int width = !contentObject.isNull("screen_width")
                            ? Integer.valueOf(contentObject.getString("screen_width")) : 0;
                    int height = !contentObject.isNull("screen_height")
                            ? Integer.valueOf(contentObject.getString("screen_height")) : mediaPosition;
                    showMediaFrame(index, Integer.valueOf(contentObject.getString("direction")), width, height);
                } else if (sortId.equals("audio_play")) {
                    // Preview plays the clip from audio_position, defaulting to 0; otherwise the
                    // same timeline build as for video applies.
                    if (preview) {
                        if (!contentObject.isNull("audio_path")) {
                            mediaPath = contentObject.getString("audio_path");
                        }
                        int position = !contentObject.isNull("audio_position")
                                ? Integer.valueOf(contentObject.getString("audio_position")) : 0;
                        if (!TextUtils.isEmpty(mediaPath)) {
                            playAudioClip(mediaPath, position);
                        }
                    } else {
                        buildActionTimeline(index);
                    }
                } else if (sortId.equals("audiostop")) {
                    stopAudio();
                } else if (sortId.equals("audiopause")) {
                    pauseAudio();
                }
                // Recorded only after the branch ran without a JSON error.
                lastAction = contentObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * rootPath must be non-null. A trailing separator is stripped once, so "lesson/" and "lesson"
     * both give audioDir "lesson/Audio/".
     */
    private void configure(BaseTouchView touchView, String rootPath, ArrayList mediaList, ArrayList actionList) {
        this.touchView = touchView;
        this.rootPath = rootPath;
        audioList = mediaList;
        this.actionList = actionList;
        if (this.rootPath.endsWith(File.separator)) {
            this.rootPath = this.rootPath.substring(0, this.rootPath.length() - 1);
        }
        audioDir = this.rootPath + "/Audio/";
        pdfDir = this.rootPath + "/Pdf/";
        videoDir = this.rootPath + "/Video/";
    }

    /**
     * Replaces any running timer with one that runs an InsertMediaSyncTask immediately and then
     * every 40 ms. type 0 tracks the VideoView and 1 the clip player, matching findPlayingIndex.
     */
    void startSyncTimer(int type) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new InsertMediaSyncTask(this, timer, type), 0, 40);
    }

    /**
     * Builds the page shown for an action. It commits the current matrix, recycles the old bitmap,
     * and decodes the new image scaled to the canvas. Without an image, it sizes an empty page
     * instead, then sets the background and centre icon from the three show flags. The type
     * argument is only forwarded to urlResolver.
     */
    private void loadPageImage(int type, String resPath) {
        BaseTouchView touchView = this.touchView;
        if (touchView != null) {
            touchView.commitMatrix();
        }

        Bitmap theBitmap = touchView.getImageBitmap();
        if (theBitmap != null && !theBitmap.isRecycled()) {
            theBitmap.recycle();
            theBitmap = null;
        }

        float outerScale = 1.0f;
        if (resPath != null) {
            String pdfImagePath = null;
            // Remote roots go through urlResolver, and with no resolver set no image is loaded.
            // Local roots read the file directly under pdfDir.
            if (pdfDir.startsWith("http") || pdfDir.startsWith("https")) {
                if (urlResolver != null) {
                    pdfImagePath = urlResolver.resolvePath(type, resPath);
                }
            } else {
                pdfImagePath = pdfDir + resPath;
            }

            if (pdfImagePath != null) {
                theBitmap = BaseUtils.decodeScaledBitmap(pdfImagePath, this.canvasWidth, this.canvasHeight);

                if (theBitmap != null) {
                    BitmapFactory.Options options = BaseUtils.getImageBounds(pdfImagePath);
                    // outerScale is decoded width over the file's real width; for example, a 2000
                    // px image decoded to 1000 px gives 0.5, which is handed to the view with the
                    // bitmap.
                    if (options != null && options.outWidth > 0) {
                        outerScale = (float) theBitmap.getWidth() / options.outWidth;
                    }
                }
            }
        }

        if (theBitmap != null) {
            touchView.setBitmap(theBitmap, outerScale);
        } else {
            // Blank-page size falls back from the media size to the view's current size and then
            // to the canvas size, each step taken only when the previous value is 0 or less.
            int width = mediaWidth;
            int height = mediaHeight;
            if (width <= 0) {
                width = touchView.getWidth();
            }
            if (width <= 0) {
                width = canvasWidth;
            }
            if (height <= 0) {
                height = touchView.getHeight();
            }
            if (height <= 0) {
                height = canvasHeight;
            }
            touchView.setBitmapSize(width, height);
        }
        // The centre icon is the child with id 100, so later calls find and reuse or remove it
        // instead of stacking new ones.
        ImageView imageView = (ImageView) touchView.findViewById(100);
        if (showWhiteboard) {
            touchView.setBackgroundColor(Color.WHITE);

            if (imageView != null) {
                touchView.removeView(imageView);
            }
        } else if (showPlayIcon) {
            touchView.setBackgroundResource(0);
            // 播放图标
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setId(100);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                imageView.setImageResource(Drawables.play_icon);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                touchView.addView(imageView, params);
            } else {
                imageView.setImageResource(Drawables.play_icon);
            }
        } else if (showAudioIcon) {
            touchView.setBackgroundColor(Color.BLACK);
            // 音频图标
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setId(100);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                imageView.setImageResource(Drawables.audio);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                touchView.addView(imageView, params);
            } else {
                imageView.setImageResource(Drawables.audio);
            }
        } else {
            touchView.setBackgroundColor(Color.TRANSPARENT);
            if (imageView != null) {
                touchView.removeView(imageView);
            }
        }
        touchView.invalidate();
    }

    /**
     * Wraps one drawing event for the touch view. Coordinates are truncated to short and the width
     * to byte, so widths above 127 wrap. Modes used in this class are 2 for pen, 4 for eraser, 5
     * for laser and 8 for clear (in clearPen). Action 0 starts a stroke or shows the laser and 1
     * ends or hides it.
     */
    private void sendPathInfo(int mode, int action, float x, float y, int color, int width, int penIndex) {
        WBPathInfo pathInfo = new WBPathInfo();
        pathInfo.mode = (byte) mode;
        pathInfo.x = (short) x;
        pathInfo.y = (short) y;
        pathInfo.mScreenWidth = 0;
        pathInfo.mScreenHeight = 0;
        pathInfo.color = (int) color;
        pathInfo.ip = "0";
        pathInfo.action = (byte) action;
        pathInfo.width = (byte) width;

        BaseTouchView touchView = getTouchView();
        if (touchView != null) {
            touchView.addPathInfo(pathInfo, penIndex);
        }
    }

    /**
     * Batch form of sendPathInfo used for freepen continuation points (action 2); the list object
     * itself is handed to the view.
     */
    private void sendPointList(int mode, int action, List pointList, int color, int width, int penIndex) {
        WBPointListInfo pointListInfo = new WBPointListInfo();
        pointListInfo.mode = (byte) mode;
        pointListInfo.mPointList = pointList;
        pointListInfo.mScreenWidth = 0;
        pointListInfo.mScreenHeight = 0;
        pointListInfo.color = (int) color;
        pointListInfo.ip = "0";
        pointListInfo.action = (byte) action;
        pointListInfo.width = (byte) width;
        BaseTouchView touchView = getTouchView();
        if (touchView != null) {
            touchView.addPointListInfo(pointListInfo, penIndex);
        }
    }

    /**
     * 显示PDF文档
     *
     * @param actionIndex    当前播放的操作的索引号
     * @param pdfImagePath PDF编号及页码
     * @param offset         偏移方向
     */
    private void showPdfPage(int actionIndex, String pdfImagePath, int offset) {
        // Embedded media is stopped before the page changes. mediaWidth and mediaHeight keep their
        // earlier values, which loadPageImage uses only if the image fails to decode.
        stopVideo();
        stopAudio();

        showWhiteboard = false;
        showPlayIcon = false;
        showAudioIcon = false;

        loadPageImage(actionIndex, pdfImagePath);
    }

    /**
     * 显示白板页
     *
     * @param actionIndex    当前播放的操作的索引号
     * @param pdfImagePath PDF编号及页码
     * @param offset         偏移方向
     * @param width          宽度
     * @param height         高度
     */
    private void showWhiteboardPage(int actionIndex, String pdfImagePath, int offset, int width, int height) {
        // A whiteboard may have no pagename, in which case loadPageImage builds a blank page of
        // width × height on a white background.
        stopVideo();
        stopAudio();

        showWhiteboard = true;
        showPlayIcon = false;
        showAudioIcon = false;

        mediaWidth = width;
        mediaHeight = height;

        loadPageImage(actionIndex, pdfImagePath);
    }

    /**
     * 显示视频播放图标
     *
     * @param actionIndex      当前播放的操作的索引号
     * @param thumbPath      缩略图路径
     * @param offset           偏移方向
     * @param thumbnailWidth   宽度
     * @param thumbnailHeight  高度
     */
    private void showPlayThumb(int actionIndex, String thumbPath, int offset, int thumbnailWidth, int thumbnailHeight) {
        // Stores the thumbnail size as the fallback page size, then shows the thumbnail with the
        // centred play icon.
        stopVideo();
        stopAudio();

        showWhiteboard = false;
        showPlayIcon = true;
        showAudioIcon = false;

        mediaWidth = thumbnailWidth;
        mediaHeight = thumbnailHeight;
        loadPageImage(actionIndex, thumbPath);
    }

    /**
     * 显示音频封面
     *
     * @param actionIndex    当前播放的操作的索引号
     * @param offset         偏移方向
     * @param width          宽度
     * @param height         高度
     */
    private void showMediaFrame(int actionIndex, int offset, int width, int height) {
        // No image path is ever passed, so this always shows a blank page of width × height on
        // black with the audio icon.
        stopVideo();
        stopAudio();

        showWhiteboard = false;
        showPlayIcon = false;
        showAudioIcon = true;

        mediaWidth = width;
        mediaHeight = height;

        String pdfImagePath = null;

        loadPageImage(actionIndex, pdfImagePath);
    }

    /**
     * 播放视频
     *
     * @param videoPath 视频路径
     * @param position  视频起始位置
     */
    private void playVideo(String videoPath, int position) {
        // Used only in preview. The clip player is released first so one embedded medium plays at
        // a time, and audioPlayer must exist because it is paused without a check.
        stopAudio();

        BaseTouchView bookView = getTouchView();

        // Video paths are URL-encoded and resolved under videoDir. If this video is already
        // current, the existing view only seeks.
        videoPath = videoDir + BaseUtils.urlEncode(videoPath);
        if (videoPath.equals(currentVideoPath) && videoView != null) {
            // 已经存在了, 直接跳转
            videoView.seekTo(position);
            if (!videoView.isPlaying()) {
                videoView.start();
            }
        } else {
            // A different file tears down the old video and pauses the main track. The new
            // VideoView is built by a runnable posted to the handler, which starts at position.
            stopVideo();
            audioPlayer.pause();
            handler.post(new AudioVideoSetupRunnable(this, videoPath, context, bookView, position));
        }
    }

    // ////////////////////////////////////////////////////

    /**
     * 更新播放进度
     */
    private void updateProgress(int position) {
        // 每次新音频文件播放需要将前面的音频时长加入position计算
        for (int i = 0; i < audioList.size() && i < audioIndex; i++) {
            // Adds the lengths of all audio files before the current one so the position spans the
            // whole lesson. For example, files of 60000 and 45000 ms with audioIndex 2 and
            // position 3000 give 108000. The time text update is posted to the handler.
            position += ((FileInfo) audioList.get(i)).position;
        }

        if (seekBar != null) {
            seekBar.setProgress(position);
        }
        handler.post(new TextUpdateRunnable(this, position));
        if (progressListener != null) {
            progressListener.onIndex(position);
        }
    }

    /**
     * 播放音频
     *
     * @param audioIndex 音频索引
     * @param position   音频起始位置
     * @return 是否成功
     */
    boolean playAudioAt(int audioIndex, int position) {
        // Returns false for an empty list or an out-of-range index. Re-requesting the loaded file
        // only seeks, and if playback had stopped, it starts the player and then restarts the
        // timer once the seek completes. A running player keeps its existing timer.
        if (audioList.size() <= 0) {
            return false;
        }
        if (audioIndex >= audioList.size() || audioIndex < 0) {
            return false;
        }
        if (this.audioIndex >= 0 && this.audioIndex == audioIndex) {
            if (audioPlayer != null) {
                final boolean wasPlaying = audioPlayer.isPlaying();
                // 重启播放定时器, once the seek is done, so that its first tick reads the new position
                audioPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        mp.setOnSeekCompleteListener(null);
                        if (!wasPlaying) {
                            startProgressTimer(currentAudio);
                        }
                    }
                });
                audioPlayer.seekTo(position);
                if (!wasPlaying) {
                    audioPlayer.start();
                }
            }

            return true;
        }

        // A new file replaces the player. Stream type is set before preparation starts,
        // preparation runs on a worker thread through AudioPrepareTask, and the listeners carry
        // the start position. true means preparation began, not that sound is playing.
        this.audioIndex = audioIndex;
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

        currentAudio = ((FileInfo) audioList.get(this.audioIndex)).path;
        Uri audioUri = Uri.parse(audioDir + currentAudio);
        audioPlayer = new MediaPlayer();
        audioPlayer.reset();
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        new Thread(new AudioPrepareTask(this, audioUri)).start();
        audioPlayer.setOnPreparedListener(new AudioPreparedListener(this, position));
        audioPlayer.setOnCompletionListener(new AudioCompletionListener(this));
        audioPlayer.setOnErrorListener(new AudioErrorListener(this, position));

        return true;
    }

    /**
     * 恢复音频播放
     *
     * @param position    音频起始位置
     * @param actionIndex 动作索引
     */
    void resumeAudio(int position, int actionIndex) {
        // A negative position or index leaves the current one unchanged. The progress timer is
        // restarted even if the player was already running, which also replaces any sync timer.
        if (audioPlayer != null && !audioPlayer.isPlaying()) {
            if (position >= 0) {
                audioPlayer.seekTo(position);
            }
            if (actionIndex >= 0) {
                this.actionIndex = actionIndex;
            }
            audioPlayer.start();
        }
        startProgressTimer(currentAudio);
    }

    /**
     * 播放定时器的启动
     *
     * @param audio 当前播放的音频路径
     */
    void startProgressTimer(final String audio) {
        // Uses the same timer slot as startSyncTimer, so starting main-track progress stops any
        // embedded-media sync task.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new SyncTimerTask(this, audio, timer), 0, 40);
    }

    // ////////////////////////////////////////////////////
    private void playAudioFile(String audioPath, int position) {
        // 多个视频可连续播放，切换的时候需要将之前视频停止再播
        stopVideo();
        // Used by timeline playback. Names not already under videoDir are URL-encoded and
        // prefixed, so both bare names and full paths work. The video is stopped first so only one
        // embedded medium plays.
        if (!audioPath.startsWith(videoDir)) {
            audioPath = videoDir + BaseUtils.urlEncode(audioPath);
        }
        Uri audioUri = Uri.parse(audioPath);

        BaseUtils.log("playAudio", audioPath);
        // A clip player is created only when none exists or it holds another file. Otherwise the
        // existing one seeks and restarts.
        if (clipPlayer != null && !audioPath.equals(currentClipPath)) {
            stopAudio();
        }
        // currentClipPath is updated only when a new player is created; for the same file, the
        // existing player just seeks to position.
        if (clipPlayer == null) {
            currentClipPath = audioPath;
            clipPlayer = new MediaPlayer();
            clipPlayer.reset();
            clipPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            new Thread(new ClipLoadTask(this, audioUri)).start();
            clipPlayer.setOnPreparedListener(new PlayerPreparedListener(this, position));
            clipPlayer.setOnCompletionListener(new PlaylistCompletionListener(this));
            clipPlayer.setOnErrorListener(new PlayerErrorHideListener(this));
        } else {
            clipPlayer.seekTo(position);
            if (!clipPlayer.isPlaying()) {
                clipPlayer.start();
            }
        }
    }

    /**
     * Counts page files in the local pdfDir with PdfPageFilter. A missing directory leaves
     * pdfPageCount at its previous value.
     */
    private void countPdfPages() {
        File dir = new File(pdfDir);
        File[] pdfFiles = null;
        if (dir.exists()) {
            pdfFiles = dir.listFiles(new PdfPageFilter(this));
        }
        if (pdfFiles != null) {
            pdfPageCount = pdfFiles.length;
        }
    }

    /**
     * Sends a mode-8 event with pen index -1 to clear the strokes. On whiteboard pages, the
     * background bitmap is detached from the view before it is recycled.
     */
    private void clearPen() {
        WBPathInfo pathInfo = new WBPathInfo();
        pathInfo.mode = 8;
        pathInfo.ip = "0";
        BaseTouchView touchView = getTouchView();
        if (touchView != null) {
            touchView.addPathInfo(pathInfo, -1);
            if (showWhiteboard) {
                Bitmap theBitmap = touchView.getImageBitmap();
                touchView.setBitmap(null, 1.0f);
                if (theBitmap != null && !theBitmap.isRecycled()) {
                    theBitmap.recycle();
                }
            }
        }
    }

    // //////////////////////////////////////////////////////////
    private void handleLaser(JSONObject contentObject) {
        // Only the first laser point is used. The literal "yes" shows the pointer (action 0) and
        // anything else hides it (action 1). A parse error is caught here, so executeAction still
        // records the laser as lastAction.
        try {
            JSONArray jSonArray = contentObject.getJSONArray("laser");
            float start_x = Float.valueOf(jSonArray.getJSONObject(0).getString("relativex"));
            float start_y = Float.valueOf(jSonArray.getJSONObject(0).getString("relativey"));
            String show = contentObject.getString("show");
            if (show.equals("yes")) {
                sendPathInfo(5, 0, start_x, start_y, 0, 0, -1);
            } else {
                sendPathInfo(5, 1, start_x, start_y, 0, 0, -1);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * View removal is posted to the handler rather than done inline. currentVideoPath is always
     * cleared, so the next play of the same file builds a new view instead of seeking.
     */
    final void stopVideo() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            handler.post(new RemoveVideoRunnable(this));
        }
        currentVideoPath = null;
    }

    /**
     * Keeps the view and its position so a later start or seek can continue.
     */
    private void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * Releasing and nulling the clip player makes the next clip build a fresh one; currentClipPath
     * is left as is and overwritten when playAudioFile creates the next player.
     */
    final void stopAudio() {
        if (clipPlayer != null) {
            if (clipPlayer.isPlaying()) {
                clipPlayer.stop();
            }
            clipPlayer.release();
            clipPlayer = null;
        }
    }

    /**
     * Unlike stopAudio, the clip player is kept for resume.
     */
    private void pauseAudio() {
        if (clipPlayer != null) {
            if (clipPlayer.isPlaying()) {
                clipPlayer.pause();
            }
        }
    }

    // ////////////////////////////////////////////////////////

    final BaseTouchView getTouchView() {
        // Shared by the drawing helpers and by the task classes that receive this controller.
        return touchView;
    }

    final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The seek bar's maximum and the time text are the sum of all audio file lengths; for example,
     * 60000 + 45000 ms gives 105000. Nothing happens when no seek bar is set.
     */
    final void refreshProgress() {
        if (seekBar != null) {
            int duration = 0;
            for (int i = 0; i < audioList.size(); i++) {
                duration += ((FileInfo) audioList.get(i)).position;
            }
            seekBar.setMaxAndMarks(duration, null);

            // 更新时间
            if (timeView != null) {
                timeView.setText(BaseUtils.formatDuration(duration));
            }
        }
    }

    /**
     * 根据播放音频类型找到索引信息
     */
    synchronized int findPlayingIndex(int type, int index) {
        // Dispatches on the type given to startSyncTimer: 0 for video and 1 for clip. Any other
        // type returns 0.
        int realIndex = 0;
        switch (type) {
            case 0: // video
                realIndex = findVideoActionIndex(index);
                break;

            case 1: // audio
                realIndex = findAudioActionIndex(index);
                break;
        }

        return realIndex;
    }

    /**
     * index is the current pendingActions position. Progress is the main track position plus video
     * time elapsed since videoOffset; for example, main audio paused at 30000, videoOffset 5000
     * and video at 8000 give 33000. Before videoOffset is reached, the raw video time is added
     * instead. It returns index + 1 once that entry's mediaPosition is passed, the same index
     * otherwise, and -1 when the video is not running or the timeline is exhausted.
     */
    private synchronized int findVideoActionIndex(int index) {
        try {
            int nextIndex = index + 1;
            if (videoView != null && videoView.isPlaying()) {
                int currMS = videoView.getCurrentPosition();
                if (currMS < videoView.getDuration()) {
                    int audioMS = 0;
                    if (audioPlayer != null) {
                        audioMS = audioPlayer.getCurrentPosition();
                    }
                    if (currMS >= videoOffset) {
                        updateProgress(audioMS + currMS - videoOffset);
                    } else {
                        updateProgress(audioMS + currMS);
                    }
                }
                if (pendingActions != null && nextIndex < pendingActions.size()) {
                    // 到达了下一个动作的位置
                    PlaybackAction adaptor = (PlaybackAction) pendingActions.get(nextIndex);
                    if (adaptor.mediaPosition < currMS) {
                        index = nextIndex;
                    }
                    return index;
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Clip-player counterpart of findVideoActionIndex, with the same progress arithmetic and
     * return values.
     */
    private synchronized int findAudioActionIndex(int index) {
        try {
            int nextIndex = index + 1;
            if (clipPlayer != null && clipPlayer.isPlaying()) {
                int currMS = clipPlayer.getCurrentPosition();
                if (currMS < clipPlayer.getDuration()) {
                    int audioMS = 0;
                    if (audioPlayer != null) {
                        audioMS = audioPlayer.getCurrentPosition();
                    }
                    if (currMS >= videoOffset) {
                        updateProgress(audioMS + currMS - videoOffset);
                    } else {
                        updateProgress(audioMS + currMS);
                    }
                }
                if (pendingActions != null && nextIndex < pendingActions.size()) {
                    // 到达了下一个动作的位置
                    PlaybackAction adaptor = (PlaybackAction) pendingActions.get(nextIndex);
                    if (adaptor.mediaPosition < currMS) {
                        BaseUtils.log("getAudioActionIndex", "current=" + currMS + ", action time=" + adaptor.mediaPosition);
                        index = nextIndex;
                    }
                    return index;
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Cancels the timer even when the main track was not running, so no main-track task keeps
     * firing during embedded media.
     */
    private void pauseCurrentAudio() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        cancelTimer();
    }

    /**
     * 执行某个动作
     */
    final boolean runAction(int actionIndex) {
        // Returns false for an index past the timeline. A play entry pauses the main track,
        // records its media start as videoOffset, and starts video or clip media. Pause and stop
        // entries halt the media, then resume the main track at the entry's recorded time and
        // original action index, handing control back to the main timeline.
        boolean handled = false;
        if (pendingActions != null && actionIndex < pendingActions.size()) {
            if (maxActionReached < actionIndex) {
                maxActionReached = actionIndex;
            }
            PlaybackAction adaptor = (PlaybackAction) pendingActions.get(actionIndex);
            String path = adaptor.path;
            int type = adaptor.type;
            int adaptorTime = adaptor.mediaPosition;
            int actionPosition = adaptor.recordTime;
            if (adaptor.action.equals("media_play")) {
                pauseCurrentAudio();
                videoOffset = adaptorTime;
                switch (type) {
                    case 0: // video
                        path = videoDir + BaseUtils.urlEncode(path);
                        // The same video file with a live view restarts the sync timer and seeks.
                        // A new file tears down the old view and builds a new one on the handler
                        // thread, starting at adaptorTime.
                        if (path.equals(currentVideoPath) && videoView != null) {
                            startSyncTimer(0);
                            videoView.seekTo(adaptorTime);
                            if (!videoView.isPlaying()) {
                                videoView.start();
                            }
                        } else {
                            stopVideo();
                            BaseTouchView bookView = getTouchView();
                            handler.post(new VideoSetupRunnable(this, path, context, bookView, adaptorTime));
                        }
                        break;

                    case 1: // audio
                        playAudioFile(path, adaptorTime);
                        startSyncTimer(1);
                        break;
                }
            } else if (adaptor.action.equals("media_pause")) {
                switch (type) {
                    case 0: // video
                        pauseVideo();
                        break;

                    case 1: // audio
                        pauseAudio();
                        break;
                }
                cancelTimer();
                resumeAudio(actionPosition, adaptor.actionIndex);
            } else if (adaptor.action.equals("media_stop")) {
                switch (type) {
                    case 0: // video
                        stopVideo();
                        break;

                    case 1: // audio
                        stopAudio();
                        break;
                }
                cancelTimer();
                resumeAudio(actionPosition, adaptor.actionIndex);
            }
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * 主音频播放结束
     */
    final void onPlaybackComplete() {
        // Clears the playing flag so getPlayState returns 0, then notifies the page listener with
        // the lesson root.
        cancelTimer();
        playing = false;
        if (playButton != null) {
            playButton.setImageResource(Drawables.base_play);
        }
        if (pageListener != null) {
            pageListener.onComplete(this, rootPath);
        }
    }

    /**
     * Walks forward from the starting play record and collects consecutive play records for one
     * file. It stops at the first other action, a change of file, or after adding one pause or
     * stop. A pause or stop gets a media position of the play's position plus elapsed record time;
     * for example, a play at 10000 ms with position 2000 and a pause at 14000 ms gives 6000. A
     * record whose JSON fails is skipped. Finally runAction(0) starts the first entry.
     */
    private void buildActionTimeline(int actionIndex) {
        pendingActions = new ArrayList();
        maxActionReached = 0;
        String lastPath = null;
        for (; actionIndex < actionList.size(); actionIndex++) {
            RecordEntry rec = (RecordEntry) actionList.get(actionIndex);
            try {
                String path = null;
                JSONObject contentObject = new JSONObject(rec.content);
                String sortId = contentObject.getString("sortid");
                if (sortId.equals("video_play") || sortId.equals("audio_play")) {
                    PlaybackAction prevAdaptor = null;
                    if (pendingActions.size() > 0) {
                        prevAdaptor = (PlaybackAction) pendingActions.get(pendingActions.size() - 1);
                    }
                    int position = 0;
                    // 保存path信息, 这样在stop|pause的时候就不用麻烦了.
                    if (!contentObject.isNull("video_path")) {
                        path = contentObject.getString("video_path");
                    } else if (!contentObject.isNull("audio_path")) {
                        path = contentObject.getString("audio_path");
                    }

                    // 有些可能缺少position, 但不能缺了path
                    if (!contentObject.isNull("video_position")) {
                        position = Integer.valueOf(contentObject.getString("video_position"));
                    } else if (!contentObject.isNull("audio_position")) {
                        position = Integer.valueOf(contentObject.getString("audio_position"));
                    }

                    // A play naming a different file ends the run at its index, and the closing
                    // stop below is then placed at that record's time.
                    if (lastPath != null && lastPath.equals(path) == false) {
                        break;
                    }
                    // type 0 marks video and 1 marks audio, matching the cases in runAction and
                    // findPlayingIndex.
                    int type = 0;
                    if (sortId.equals("video_play")) {
                        type = 0;
                    } else {
                        type = 1;
                    }
                    PlaybackAction videoAdaptor = new PlaybackAction(this, type, "media_play", path,
                            position, (int) rec.time, rec.pageId, actionIndex);
                    pendingActions.add(videoAdaptor);
                    // 中间可能有暂停事件
                } else if (sortId.equals("videostop") || sortId.equals("audiostop")) {
                    if (pendingActions == null || pendingActions.size() <= 0) {
                        break;
                    }
                    PlaybackAction prevAdaptor = (PlaybackAction) pendingActions.get(pendingActions.size() - 1);
                    if (prevAdaptor.action.equals("media_stop")) {
                        // 上一个也是stop, 继续
                        continue;
                    } else {
                        if (pendingActions.size() > 0) {
                            int type = 0;
                            if (sortId.equals("videostop")) {
                                type = 0;
                            } else {
                                type = 1;
                            }
                            // Stop and pause entries reuse the last play's path; their record time
                            // comes from this record, and mediaPosition is filled in just after.
                            PlaybackAction stop = new PlaybackAction(this, type, "media_stop", lastPath,
                                    (int) rec.time, rec.pageId, actionIndex);
                            if (prevAdaptor.action.equals("media_play")) {
                                stop.mediaPosition = prevAdaptor.mediaPosition + ((int) rec.time - prevAdaptor.recordTime);
                            } else {
                                stop.mediaPosition = prevAdaptor.mediaPosition;
                            }
                            pendingActions.add(stop);
                        }
                        break;
                    }
                } else if (sortId.equals("videopause") || sortId.equals("audiopause")) {
                    if (pendingActions == null || pendingActions.size() <= 0) {
                        break;
                    }
                    PlaybackAction prevAdaptor = (PlaybackAction) pendingActions.get(pendingActions.size() - 1);
                    if (pendingActions.size() > 0) {
                        int type = 0;
                        if (sortId.equals("videopause")) {
                            type = 0;
                        } else {
                            type = 1;
                        }
                        // A pause always ends the run after it is added, so media resumed later in
                        // the recording starts a new timeline from its own play record.
                        PlaybackAction pause = new PlaybackAction(this, type, "media_pause", lastPath,
                                (int) rec.time, rec.pageId, actionIndex);
                        if (prevAdaptor.action.equals("media_play")) {
                            pause.mediaPosition = prevAdaptor.mediaPosition + ((int) rec.time - prevAdaptor.recordTime);
                        } else {
                            pause.mediaPosition = prevAdaptor.mediaPosition;
                        }
                        pendingActions.add(pause);
                    }
                    break;
                } else {
                    // 其它动作结束媒体时间线
                    break;
                }
                lastPath = path;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 假定最多只会有一个stop操作在这里
        if (pendingActions.size() > 0) {
            PlaybackAction adaptor = (PlaybackAction) pendingActions.get(pendingActions.size() - 1);
            if (adaptor.action.equals("media_stop")
                    || adaptor.action.equals("media_pause")) {
                // Nothing todo
            } else if (actionIndex < actionList.size()) {
                // actionIndex here is the index where the loop stopped, not the one passed in. A
                // play that ends the recording gets no stop and runs to its end.
                RecordEntry nextRec = (RecordEntry) actionList.get(actionIndex);
                PlaybackAction stop = new PlaybackAction(this, adaptor.type, "media_stop",
                        lastPath, (int) nextRec.time, nextRec.pageId, actionIndex);
                // For example, a play at record time 10000 with position 2000 and the next record
                // at 18000 gives a stop at media position 10000.
                if (adaptor.action.equals("media_play")) {
                    stop.mediaPosition = adaptor.mediaPosition + ((int) nextRec.time - adaptor.recordTime);
                } else {
                    stop.mediaPosition = adaptor.mediaPosition;
                }
                pendingActions.add(stop);
            }
            // Starts the first play at once; an empty timeline runs nothing.
            runAction(0);
        }
    }

    /**
     * Used only in preview. The video is stopped first and bare names are prefixed with the
     * encoded videoDir. An existing clip player is reused by seeking, without comparing paths, and
     * currentClipPath is not updated here.
     */
    private void playAudioClip(String audioPath, int position) {
        stopVideo();
        if (!audioPath.startsWith(videoDir)) {
            audioPath = videoDir + BaseUtils.urlEncode(audioPath);
        }
        Uri audioUri = Uri.parse(audioPath);

        BaseUtils.log("playAudio", audioPath);
        if (clipPlayer == null) {
            clipPlayer = new MediaPlayer();
            clipPlayer.reset();
            clipPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            new Thread(new ClipPrepareTask(this, audioUri)).start();

            clipPlayer.setOnPreparedListener(new AudioPreparedHideListener(this, position));

            clipPlayer.setOnCompletionListener(new AudioCompletionReleaseListener(this));
        } else {
            clipPlayer.seekTo(position);
            if (!clipPlayer.isPlaying()) {
                clipPlayer.start();
            }
        }
    }
}
