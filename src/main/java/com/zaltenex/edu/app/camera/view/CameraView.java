/*
 * Camera app view that shows one remote user's video, using a ThunderPlayerView when the presenter
 * reports YY live and an AgoraPlayView otherwise. currentUid, -1 when none, records which uid is
 * bound. stopStream records whether this view has paused that remote stream through the presenter,
 * so collapse, restore and endApp can pause and resume it in pairs. A loading holder covers the
 * display until updatePlaying(true), and when volumeEnabled a volume wave stands in while not
 * playing. setPresenter must run before showVideo, setStopStream, onRestore or destroy, which call
 * the presenter without a null check.
 */
package com.zaltenex.edu.app.camera.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.app.AppHolder;
import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.edu.app.AppView;
import com.zaltenex.edu.app.camera.widget.VolumeWave;
import com.zaltenex.edu.app.common.message.ChangeMainDisplayEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.thunder.livesdk.video.ThunderPlayerView;

import de.greenrobot.event.EventBus;

/**
 * Logic:视频View
 */
public class CameraView extends AppView implements CameraContract.View {
    protected RelativeLayout displayLayout;
    protected AppHolder holder;
    protected ThunderPlayerView playerView;
    protected AgoraPlayView agoraView;
    protected View infoLayout;
    protected TextView nameText;
    protected TextView timeText;
    protected VolumeWave volumeWave;

    // 播放状态
    protected long currentUid = -1;
    /**
     * Last value passed to updatePlaying; the holder toggles only when this changes.
     */
    private boolean playing = false;

    // 音量波
    protected boolean volumeEnabled = false;

    /**
     * 是否停止了媒体流
     */
    private boolean stopStream = false;

    // MVP
    protected CameraContract.Presenter presenter;

    /**
     * Starts hidden: endApp sees currentUid -1 and stopStream false here, so it makes no presenter
     * call before setPresenter.
     */
    public CameraView(Context context) {
        super(context);

        // 刚初始化时直接关闭所有状态
        endApp();
    }

    /**
     * Builds a hidden full-size player, stores it in playerView and returns it; showVideo makes it
     * visible.
     */
    private ThunderPlayerView createPlayerView() {
        // 新建View
        playerView = new ThunderPlayerView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        playerView.setLayoutParams(params);
        playerView.setBackgroundResource(R.color.lc_black);
        playerView.setVisibility(View.GONE);
        // 放在最底层
        displayLayout.addView(playerView, 0);
        return playerView;
    }

    private void hideDisplay() {
        displayLayout.setVisibility(View.GONE);
    }

    private void hideVolume() {
        volumeWave.reset();
        volumeWave.setVisibility(View.GONE);
    }

    /**
     * Clears name and time; with volume enabled the wave is shown at height 0 rather than hidden.
     */
    private void resetInfo() {
        infoLayout.setVisibility(View.GONE);
        nameText.setText("");
        timeText.setText("");
        if (volumeEnabled) {
            showVolume(0);
        } else {
            hideVolume();
        }
    }

    private void showInfo() {
        infoLayout.setVisibility(View.VISIBLE);
    }

    private void updateActions() {
        // Only portrait outside the main slot gets actions: (true,false,false) while the display
        // is shown, (false,false,true) while collapsed; main slot and landscape get none.
        if (getAppSlot() == AppSlot.Main) {
            setActions(false, false, false);
        } else {
            if (getScreenOrientation() == ScreenOrientation.Landscape) {
                setActions(false, false, false);
            } else {
                if (isDisplayShown()) {
                    setActions(true, false, false);
                } else {
                    setActions(false, false, true);
                }
            }
        }
    }

    @Override
    public void onCreateView(Context context) {
        CLog.i("LC:CameraView", "onCreateView");
        // With attachToRoot true the returned view is this layout, so the lookups below search the
        // inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.lc_app_camera, this, true);

        displayLayout = (RelativeLayout) view.findViewById(R.id.lc_app_camera_display);
        displayLayout.setClickable(true);
        displayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clicking asks to make this app the main display; onSlotChanged turns clicks off
                // while it is already in the main slot.
                EventBus.getDefault().post(new ChangeMainDisplayEvent(getAppType()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder = (AppHolder) view.findViewById(R.id.lc_app_camera_holder);
        holder.show();// default show
        holder.setLoadingMsg("正在加载视频中...");

        // The YY player is created up front; clearVideoView may drop it and showVideo then
        // recreates it.
        playerView = createPlayerView();

        agoraView = (AgoraPlayView) view.findViewById(R.id.lc_app_camera_agora);

        infoLayout = view.findViewById(R.id.lc_app_camera_info_layout);
        infoLayout.setVisibility(GONE);
        nameText = (TextView) view.findViewById(R.id.lc_app_camera_name);
        timeText = (TextView) view.findViewById(R.id.lc_app_camera_time);
        volumeWave = (VolumeWave) view.findViewById(R.id.lc_app_camera_volume);
        volumeWave.setVisibility(GONE);
    }

    @Override
    protected void onResetState() {

    }

    @Override
    protected void onCollapse() {
        setActions(false, false, true);

        // 隐藏显示的画面
        hideDisplay();

        // 在App停止时，停止拉取摄像画面
        if (currentUid != -1) {
            // Only a bound uid is paused, leaving stopStream true so onRestore or endApp resumes
            // it.
            setStopStream(true);
        }
        // stopVideo ignores -1 and removes the Agora renderer, so onRestore's showVideo builds and
        // binds a new one.
        stopVideo(currentUid);
    }

    @Override
    protected void onRestore() {
        setActions(true, false, false);

        // 显示画面
        showDisplay();

        // 在App启动时，开始拉取摄像画面
        showVideo(currentUid);

        // Resumes the stream paused in onCollapse before marking playback.
        if (currentUid != -1) {
            if (presenter.isRemoteStreamByUid(currentUid)) {
                if (stopStream) {
                    setStopStream(false);
                }
                // For YY the holder stays up until the presenter's onRemoteVideoPlay calls
                // updatePlaying.
                if (!presenter.isYYLive()) {
                    // 非YY平台直接视为正在播放
                    updatePlaying(true);
                }
            }
        }
    }

    protected boolean isDisplayShown() {
        return displayLayout.getVisibility() == View.VISIBLE;
    }

    protected void showDisplay() {
        displayLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void beginApp() {
        prepareShow();
        showDisplay();
        resetInfo();
        setShowing(true);
    }

    @Override
    public void clearVideoView() {
        // Unlike stopVideo this detaches the YY player from the layout and forgets the uid, so the
        // next showVideo creates fresh views and binds.
        if (playerView != null) {
            playerView.removeAllViews();
            displayLayout.removeView(playerView);
            playerView = null;
        }
        agoraView.removeRenderer();
        currentUid = -1;
    }

    @Override
    public void destroy() {
        endApp();
        hideVolume();

        if (holder != null) {
            holder.hide();
        }

        if (playerView != null) {
            playerView.removeAllViews();
            playerView = null;
        }
        agoraView.removeRenderer();
        agoraView = null;
        // Detaching last stops presenter callbacks reaching this view; agoraView is null
        // afterwards, so no show, stop or clear call may follow.
        presenter.detachView();
    }

    @Override
    public void endApp() {
        // Lifts a pause left by onCollapse or the presenter before releasing.
        if (stopStream && currentUid != -1) {
            setStopStream(false);
        }
        prepareHide();
        stopVideo(currentUid);
        setShowing(false);
    }

    @Override
    public void onReset() {
        // Forgets the uid without touching views, so the next showVideo for any uid binds again.
        currentUid = -1;
    }

    @Override
    public void setHolder(int resId) {
        holder.setIcon(resId);
    }

    @Override
    public void setName(String name) {
        showInfo();
        nameText.setText(name);
    }

    @Override
    public void setStopStream(boolean stop) {
        stopStream = stop;
        // Forwards currentUid as it stands, including -1, so callers check or set the uid first.
        presenter.stopRemoteVideoStream(currentUid, stop);
    }

    @Override
    public void setTime(String time) {
        showInfo();
        timeText.setText(time);
    }

    protected void setVolumeEnable(boolean enable) {
        volumeEnabled = enable;
    }

    @Override
    public void showVideo(long uid) {
        // Does nothing for -1 or a uid the service does not report as remote, leaving currentUid
        // unchanged.
        if (uid != -1 && presenter.isRemoteStreamByUid(uid)) {
            boolean needBind = false;
            if (presenter.isYYLive()) {
                if (playerView == null) {
                    needBind = true;
                    // 新建View
                    playerView = createPlayerView();
                }
                playerView.setVisibility(View.VISIBLE);
            } else {
                agoraView.setVisibility(View.VISIBLE);
                if (agoraView.getSurfaceView() == null) {
                    // View 没生成，需要新建
                    needBind = true;
                    agoraView.setupRenderer();
                }
            }
            // Example: with currentUid 42 and a renderer already in place, showVideo(42) skips the
            // bind while showVideo(7) binds 7.
            if (currentUid != uid || needBind) {
                presenter.setRemoteVideoView(playerView,
                        presenter.isYYLive() ? null : agoraView.getSurfaceView(),
                        uid);
            }
            // Updated after the bind check, so the comparison above always sees the previous uid.
            currentUid = uid;
        }
    }

    @Override
    public void stopVideo(long uid) {
        if (uid != -1) {
            if (playerView != null) {
                playerView.setVisibility(View.GONE);
            }
            if (agoraView != null) {
                agoraView.setVisibility(GONE);
                agoraView.removeRenderer();
            }
            // 停止播放就要重置状态
            updatePlaying(false);
        }
    }

    @Override
    public void updatePlaying(boolean playing) {
        // The loading cover hides when playback starts and returns when it stops; repeated equal
        // calls leave it alone.
        if (this.playing != playing) {
            if (playing) {
                holder.hide();
            } else {
                holder.show();
            }
        }
        this.playing = playing;
        // Playing video replaces the volume wave.
        if (playing) {
            if (volumeEnabled) {
                hideVolume();
            }
        }
    }

    @Override
    public void updateVolume(int volume) {
        // The wave shows only while no video plays and only when volume display is enabled.
        if (volumeEnabled) {
            if (playing) {
                hideVolume();
            } else {
                showVolume(volume);
            }
        }
    }

    @Override
    public void setPresenter(CameraContract.Presenter presenter) {
        this.presenter = presenter;
        presenter.attachView(CameraView.this);
    }

    private void showVolume(int volume) {
        volumeWave.setVisibility(View.VISIBLE);
        volumeWave.start();
        // Volume is scaled by 100; for example 50 becomes a wave height of 0.5f.
        volumeWave.setWaveHeight(volume / 100.f);
    }

    @Override
    protected void onFullscreenChanged(boolean fullscreen) {
        updateActions();
    }

    @Override
    protected void onOrientationChanged(ScreenOrientation screenOrientation) {
        // Orientation changes which actions show and whether the slide event logic applies.
        updateActions();

        // 处理播放逻辑
        presenter.showVideo();
    }

    @Override
    protected void onSlotChanged(AppSlot slot) {
        // Clicks that swap the main display are enabled only outside the main slot.
        displayLayout.setClickable(slot != AppSlot.Main);
        updateActions();

        // 根据所在位置调整进度条大小
        holder.setProgressBarSize(slot == AppSlot.Main);
    }

    // 不用实现
    @Override
    public void onVideoSizeChange(int width, int height) {

    }
}
