/*
 * Presenter that follows one target remote uid and drives a CameraContract.View from media-service
 * callbacks and bus events. The constructor registers an anonymous listener on the MediaService.
 * destroy unregisters it and drops the service, so no method that reaches the service may run
 * after destroy. Setting the target or showing video both lead to refreshVideo, which starts the
 * view for a live remote target and closes it otherwise. Subclasses hook in through the empty
 * onVideoShown, onAppClosed and stream start/stop methods.
 */
package com.zaltenex.edu.app.camera.view;

import android.view.SurfaceView;

import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.edu.app.camera.message.OnUserAudioVolumeEvent;
import com.zaltenex.edu.module.slide.message.OnSlideVisibilityChangedEvent;
import com.zaltenex.edu.service.media.MediaListener;
import com.zaltenex.edu.service.media.MediaListenerImpl;
import com.zaltenex.edu.service.media.MediaService;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.thunder.livesdk.video.ThunderPlayerView;

public class CameraPresenter extends EventPresenter implements CameraContract.Presenter {
    protected CameraContract.View view;
    protected MediaService mediaService;
    protected MediaListener mediaListener;
    /**
     * Uid of the stream to show; 0 means no target, which refreshVideo and stopStream treat as
     * nothing to play.
     */
    protected long targetUid;

    public CameraPresenter(MediaService mediaService) {
        this.mediaService = mediaService;
        mediaListener = new MediaListenerImpl() {
            @Override
            public void onRemoteVideoPlay(long uid) {
                // Only the tracked uid flips the view to playing; callbacks for other users are
                // ignored.
                if (uid == targetUid && view != null) {
                    view.updatePlaying(true);
                }
            }

            @Override
            public void onVideoStreamStart(long uid) {
                CameraPresenter.this.onVideoStreamStart2(uid);
            }

            @Override
            public void onVideoStreamStop(long uid, boolean enabled) {
                CameraPresenter.this.onVideoStreamStop2(uid, enabled);
            }

            @Override
            public void switchLivePlatform(String lwsUrl) {
                // Resetting to 0 runs refreshVideo, which closes the app before the views are
                // cleared below.
                CameraPresenter.this.setTargetUid(0);
                // 移除所有视频
                if (view != null) {
                    view.clearVideoView();
                }
            }
        };
        mediaService.addListener(mediaListener);
    }

    // 启动视频
    private void startVideo(long uid) {
        // Reached only from refreshVideo after its view null check; begins the app, binds the uid,
        // then notifies subclasses.
        view.beginApp();
        view.showVideo(uid);
        onVideoShown();
    }

    // 关闭APP
    private void closeApp() {
        view.endApp();
        onAppClosed();
    }

    private void stopStream() {
        if (view != null && targetUid != 0) {
            // 先停止媒体流，后停止视频
            view.setStopStream(true);
            view.stopVideo(targetUid);
        }
    }

    // 刷新视频
    private void refreshVideo() {
        if (view != null) {
            // Example: target 42 with a live remote stream starts video for 42; target 0, or a uid
            // the service no longer reports as remote, closes the app.
            if (targetUid != 0 && isRemoteStreamByUid(targetUid)) {
                startVideo(targetUid);
            } else {
                closeApp();
            }
        }
    }

    @Override
    public void attachView(CameraContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregister before nulling so the service stops calling back into this presenter.
        mediaService.removeListener(mediaListener);
        mediaListener = null;
        mediaService = null;
    }

    @Override
    public boolean isRemoteStreamByUid(long uid) {
        return mediaService.isRemoteStream(uid);
    }

    @Override
    public boolean isYYLive() {
        return mediaService.isYYLive();
    }

    @Override
    public void setRemoteVideoView(ThunderPlayerView playerView, SurfaceView surfaceView, long uid) {
        mediaService.setRemoteVideoView(playerView, surfaceView, uid);
    }

    @Override
    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
        refreshVideo();
    }

    @Override
    public void showVideo() {
        refreshVideo();
    }

    @Override
    public void stopRemoteVideoStream(long uid, boolean stop) {
        mediaService.stopRemoteVideo(uid, stop);
    }

    public void onEventMainThread(OnUserAudioVolumeEvent event) {
        // Lookup uses the boxed target uid; null when that user has no volume entry, so the view
        // is not updated.
        Integer volume = event.getUsers().get(targetUid);
        if (view != null && volume != null) {
            view.updateVolume(volume);
        }
    }

    public void onEventMainThread(OnSlideVisibilityChangedEvent event) {
        // Reacts only when the camera sits outside the main slot in landscape; in other layouts
        // slide visibility leaves the stream alone.
        if (view != null && view.getAppSlot() != AppSlot.Main && view.getScreenOrientation() == ScreenOrientation.Landscape) {
            if (event.isVisible()) {
                // 先恢复媒体流，后刷新视频
                if (view != null) {
                    if (targetUid != 0 && isRemoteStreamByUid(targetUid)) {
                        view.setStopStream(false);
                    }
                }
                refreshVideo();
            } else {
                // Slide hidden: pause the remote stream and hide the video until the slide shows
                // again.
                stopStream();
            }
        }
    }

    /**
     * Empty subclass hooks: onAppClosed runs after endApp, onVideoShown after showVideo.
     */
    protected void onAppClosed() {
    }

    protected void onVideoShown() {
    }

    /**
     * Receive the listener's stream start and stop callbacks for any uid, not filtered by
     * targetUid.
     */
    protected void onVideoStreamStart2(long uid) {
    }

    protected void onVideoStreamStop2(long uid, boolean enabled) {
    }
}
