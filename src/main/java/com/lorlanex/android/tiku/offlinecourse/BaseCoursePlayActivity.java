/*
 * Base screen that plays an offline course video with a SimpleMediaController overlay and a
 * PlayController. onCreate sets the layout, routes the volume keys to the music stream and binds
 * the three video views. It then wires the PlayController and the controller callbacks back to
 * this activity, which updates the play button, the progress and the total time. Full screen
 * follows the device orientation: onConfigurationChanged switches the window flag, the layout
 * modes and isFullScreen, while toggleScreen and a settings observer only request orientations.
 * Subclasses hook in by overriding setContentLayout, the full-screen hooks and the player
 * callbacks.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.ijk.IPlayEventListener;
import com.lorlanex.android.tiku.common.ui.ijk.VitamioLayout;
import com.lorlanex.android.tiku.common.ui.ijk.widget.SimpleVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BaseCoursePlayActivity extends BaseActivity
        implements SimpleMediaController.OnEventListener, SimpleMediaController.GetVideoInfoListener,
        IPlayEventListener, PlayController.OnPlayQueueEvent {

    protected VitamioLayout videoLayout;
    protected SimpleVideoView videoView;
    protected SimpleMediaController mediaController;

    /**
     * True while the landscape full-screen layout is active. toggleScreen sets it when it makes
     * its request, onConfigurationChanged sets it again when the orientation arrives, and the back
     * key reads it.
     */
    private boolean isFullScreen = false;
    protected int screenWidth;
    protected PlayController playController;

    /**
     * Adds or clears only the FLAG_FULLSCREEN bit and leaves all other window flags as they were.
     * The change reaches the window only through the setAttributes call at the end.
     */
    private void setFullscreenFlag(boolean isFullScreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (isFullScreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    private void initAudio() {
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        // While this activity is in front, the hardware volume keys adjust the media stream
        // instead of the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Needs the content view to be set already, because it finds the video layout, video view and
     * controller by id and casts them to these classes.
     */
    private void initViews() {
        videoLayout = (VitamioLayout)findViewById(R.id.video_view);
        videoView = (SimpleVideoView)findViewById(R.id.surface_videoView);
        mediaController = (SimpleMediaController)findViewById(R.id.media_controller);

        mediaController.setOnEventListener(this);
        mediaController.setGetVideoInfoListener(this);

        // Only the width is kept, in screenWidth, for subclasses to use.
        int standardWidth = ScreenTool.getScreenInfo(this).width;
        screenWidth = standardWidth;
        int standardHeight = standardWidth * 9 / 16;
        videoLayout.setMode(1);
    }

    /**
     * Subclasses may override this to use another layout. It runs before initViews, so a
     * replacement layout must still hold the ids that initViews looks up.
     */
    protected void setContentLayout() {
        setContentView(R.layout.act_offline_course_detail);
    }

    @Override
    public long getVideoCurrentPositon() {
        return videoView.getCurrentPosition();
    }

    @Override
    public long getVideoDuration() {
        return videoView.getDuration();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The value 2 is Configuration.ORIENTATION_LANDSCAPE, so landscape enters full screen and
        // every other orientation, including undefined, takes the windowed branch. The hooks run
        // last, after the window flag, the layout modes and isFullScreen are already updated.
        if (newConfig.orientation == 2) {
            setFullscreenFlag(true);
            isFullScreen = true;
            videoLayout.setMode(0);
            videoView.setVideoLayout(3);
            onEnterFullScreen();
        } else {
            setFullscreenFlag(false);
            isFullScreen = false;
            videoLayout.setMode(1);
            videoView.setVideoLayout(1);
            onExitFullScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before initViews finds the views, and
        // PlayController needs the videoView that initViews assigns.
        super.onCreate(savedInstanceState);
        setContentLayout();
        initAudio();
        initViews();
        playController = new PlayController(videoView);
        playController.setPlayEventListener(this);
        playController.setQueueEventListener(this);
        // Watches the system auto-rotate setting, with descendant URIs included. onDestroy removes
        // the observer so it does not outlive the activity.
        getContentResolver()
                .registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true,
                        rotationObserver);
        mediaController.hide();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(rotationObserver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. In full screen it only requests portrait; otherwise it finishes
        // the activity. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((isFullScreen)) {
                toggleScreen();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* 播放片段暂停 */
    @Override
    public void onMediaPause() {
        mediaController.updatePlayButton(false);
    }

    /* 播放片段开始或继续 */
    @Override
    public void onMediaPlay() {
        mediaController.updatePlayButton(true);
    }

    /* 播放文件结束或出错 */
    @Override
    public void onMediaStop() {
        mediaController.updatePlayButton(false);
    }

    /* 进入/退出全屏模式 */
    protected void onEnterFullScreen() {

    }

    protected void onExitFullScreen() {

    }

    /* 播放按钮被点击 */
    @Override
    public void onPlayButtonClick() {
        // Toggles playback and then asks the view for its state again instead of assuming it, so
        // the button shows what the player actually did.
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        mediaController.updatePlayButton(videoView.isPlaying());
    }

    /* 下一首被点击 */
    @Override
    public void onPlayNextButtonClick() {

    }

    /* URL为空时的回调 */
    @Override
    public void onUrlEmpty() {

    }

    /* 双击回调 */
    @Override
    public void onPerformDoubleClick() {

    }

    /* 倍速改变 */
    @Override
    public void onPlaySpeedChange(float speed) {

    }

    /* 切换全屏播放与竖屏播放 */
    @Override
    public void toggleScreen() {
        // Only requests the orientation and flips the flag at once. The window flag, layout modes
        // and full-screen hooks are handled in onConfigurationChanged when the new configuration
        // is delivered. A fixed portrait or landscape request here replaces the orientation that
        // rotationObserver requested.
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreen = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isFullScreen = true;
        }
    }

    /* seekBar移动结束后回调函数 */
    @Override
    public void onProgressBarSeekTo(double time, boolean fromUser) {
        // time is a fraction of the duration: with a duration of 120000 and time 0.25, the seek
        // goes to 30000, and the cast drops any fraction. A user seek while paused also resumes
        // playback and restarts the controller's auto-hide timer; a seek not from the user leaves
        // the play state alone.
        videoView.seekTo((long)(videoView.getDuration() * time));
        if (fromUser && !videoView.isPlaying()) {
            videoView.start();
            mediaController.updatePlayButton(true);
            mediaController.scheduleAutoHide();
        }
    }

    @Override
    public void onPlayItemChange(PlayItem item, int index) {

    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        // For each prepared media the controller is reset and given the new total time and zero
        // progress before progress updates start, so values from an earlier item are not shown.
        mediaController.reset();
        mediaController.setTotalTime(player.getDuration());
        mediaController.setPlayProgress(0);
        mediaController.updatePlayButton(videoView.isPlaying());
        mediaController.startProgressUpdates();
    }

    @Override
    public void onCompletion(IMediaPlayer player) {

    }

    @Override
    public boolean onInfo(IMediaPlayer player, int what, int extra) {
        // Returning false from onInfo and onError reports these events as not handled here.
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer player, int percent) {

    }

    @Override
    public void onSeekComplete(IMediaPlayer player) {

    }

    @Override
    public void onDefinitionChanged(int definition) {

    }

    /*
     * 监控重力感应开关，在开启状态下，全屏的状态会跟着手机方向改变
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Runs only when the auto-rotate setting changes, on the Handler created along with
            // the activity. When auto-rotate is on (1), it requests 4, SCREEN_ORIENTATION_SENSOR;
            // otherwise it requests 2, SCREEN_ORIENTATION_USER. A missing setting counts as off
            // through the default 0.
            if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 1) {
                setRequestedOrientation(4);
            } else {
                setRequestedOrientation(2);
            }
        }
    };
}
