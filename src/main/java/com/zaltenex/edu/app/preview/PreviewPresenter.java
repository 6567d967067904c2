/*
 * Drives the local camera preview tile. It handles camera, preview, volume and slide events
 * through its onEventMainThread handlers and forwards camera and media calls to CameraComponent
 * and MediaService. Each handler acts only when a view is attached, and attachView puts the view
 * straight into its hidden state. The nested handler runs an elapsed-time ticker that beginPreview
 * starts and stopPreview resets. The constructor registers a media listener that only destroy
 * removes.
 */
package com.zaltenex.edu.app.preview;

import android.view.SurfaceView;

import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.edu.app.camera.message.OnCameraPreviewCreateEvent;
import com.zaltenex.edu.app.camera.message.OnUserAudioVolumeEvent;
import com.zaltenex.edu.component.camera.CameraComponent;
import com.zaltenex.edu.module.camcontrol.message.OnCameraPermissionChangedEvent;
import com.zaltenex.edu.module.camcontrol.message.OnCameraStateChangedEvent;
import com.zaltenex.edu.module.camcontrol.message.ShowPreviewEvent;
import com.zaltenex.edu.module.slide.message.OnSlideVisibilityChangedEvent;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.edu.service.media.MediaListener;
import com.zaltenex.edu.service.media.MediaListenerImpl;
import com.zaltenex.edu.service.media.MediaService;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.ghost.utils.TimeUtils;
import com.zaltenex.ghost.weak.WeakEventHandler;
import com.thunder.livesdk.video.ThunderPreviewView;

import java.util.Map;

public class PreviewPresenter extends EventPresenter implements PreviewContract.Presenter {

    /**
     * Reaches the presenter only through the WeakEventHandler owner, so updateTime returns quietly
     * once getOwner yields null.
     */
    private static class MyEventHandler extends WeakEventHandler<PreviewPresenter> {

        private final static int MSG_UPDATE_TIME = 104;
        /**
         * Wall-clock millis of the first tick since the last reset. The value -1 means not
         * started, so the next updateTime takes the current time as zero.
         */
        private long startTime = -1;

        public void resetTimer() {
            startTime = -1;
            removeMessages(MSG_UPDATE_TIME);
        }

        /**
         * Shows the time elapsed since the first tick and then reposts itself every 300 ms.
         * Example: a first call at 10000 sets startTime to 10000, and a tick at 75000 formats
         * 65000 ms. With no view attached it neither sets the text nor reposts, so ticking stops
         * until updateTime is called again.
         */
        public void updateTime() {
            PreviewPresenter presenter = getOwner();
            if (presenter == null) {
                return;
            }

            if (startTime < 0) {
                startTime = System.currentTimeMillis();
            }
            long current = System.currentTimeMillis();
            String timeStr = TimeUtils.formatDuration(current - startTime);
            if (presenter.view != null) {
                presenter.view.setTime(timeStr);
                // Removing first leaves a single pending tick even when beginPreview calls
                // updateTime while a tick is queued.
                removeMessages(MSG_UPDATE_TIME);
                sendEmptyMessageDelayed(MSG_UPDATE_TIME, 300);
            }
        }

        @Override
        public void handleMessage(PreviewPresenter presenter, int what) {
            switch (what) {
                case MSG_UPDATE_TIME:
                    updateTime();
                    break;
            }
        }
    }

    private MyEventHandler eventHandler;
    private PreviewContract.View view;
    private CameraComponent cameraComponent;
    private CourseService courseService;
    private MediaService mediaService;
    /**
     * Kept so destroy can unregister the same listener that the constructor added.
     */
    private MediaListener mediaListener;

    public PreviewPresenter(CourseService courseService, CameraComponent cameraComponent, MediaService mediaService) {
        eventHandler = new MyEventHandler();
        eventHandler.setOwner(this);
        this.courseService = courseService;
        this.cameraComponent = cameraComponent;
        this.mediaService = mediaService;

        mediaListener = new MediaListenerImpl() {
            @Override
            public void onFirstLocalVideoFrameSent(int elapsed) {
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void switchLivePlatform(String name) {
                if (view != null) {
                    view.onReset();
                }
            }
        };
        mediaService.addListener(mediaListener);
    }

    @Override
    public boolean canOpenCamera() {
        return cameraComponent.canOpenCamera();
    }

    @Override
    public void closeCamera() {
        cameraComponent.closeCamera();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases the timer handler, then unregisters the media listener. mediaListener is nulled
        // so a second destroy skips the removal.
        eventHandler.release();

        if (mediaService != null && mediaListener != null) {
            mediaService.removeListener(mediaListener);
            mediaListener = null;
        }
    }

    @Override
    public void detachView() {
        try {
            view = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isCameraOpen() {
        return cameraComponent.isCameraOpen();
    }

    @Override
    public boolean isYYLive() {
        return mediaService.isYYLive();
    }

    @Override
    public void openCamera() {
        if (view != null) {
            cameraComponent.openCamera();
        }
    }

    @Override
    public void setLocalVideoView(ThunderPreviewView previewView, SurfaceView previewView2, long timestamp) {
        if (mediaService != null) {
            mediaService.setLocalVideoView(previewView, previewView2, timestamp);
        }
    }

    @Override
    public void setVideoCaptureOrientation(boolean orientation) {
        if (mediaService != null) {
            mediaService.setVideoCaptureOrientation(orientation);
        }
    }

    @Override
    public void startVideoPreView(boolean bool) {
        if (bool) {
            mediaService.startVideoPreview();
        } else {
            mediaService.stopVideoPreview();
        }
    }

    @Override
    public void attachView(PreviewContract.View view) {
        this.view = view;

        // start hidden
        view.endApp();
    }

    public void onEventMainThread(OnCameraPermissionChangedEvent event) {
        if (view != null) {
            view.updateActions();
        }
    }

    public void onEventMainThread(OnCameraStateChangedEvent event) {
        if (view != null) {
            view.updateActions();
        }
    }

    public void onEventMainThread(ShowPreviewEvent event) {
        openCamera();
    }

    /**
     * show=true starts the preview and the elapsed-time ticker. show=false stops both, and created
     * (the preview is to be created anew) also clears the view's local-video binding so the next preview registers its render views
     * with the media service again.
     */
    public void onEventMainThread(OnCameraPreviewCreateEvent event) {
        if (event.show) {
            beginPreview();
        } else {
            stopPreview();
            if (event.created) {
                if (view != null) {
                    view.onReset();
                }
            }
        }
    }

    /**
     * The event maps each reported uid to its volume, and only local-uid entries reach the view.
     * For example, {localUid: 40, otherUid: 90} shows 40.
     */
    public void onEventMainThread(OnUserAudioVolumeEvent event) {
        if (view != null) {
            for (Map.Entry<Long, Integer> user : event.getUsers().entrySet()) {
                if (mediaService.isLocalUid(user.getKey())) {
                    view.updateVolume(user.getValue());
                }
            }
        }
    }

    /**
     * Mirrors slide visibility onto the preview only for a tile outside the main slot, in
     * landscape, with the camera open. Otherwise the event is ignored.
     */
    public void onEventMainThread(OnSlideVisibilityChangedEvent event) {
        if (view != null && view.getAppSlot() != AppSlot.Main) {
            if (view.getScreenOrientation() == ScreenOrientation.Landscape) {
                if (isCameraOpen()) {
                    view.setPreviewVisible(event.isVisible());
                }
            }
        }
    }

    /**
     * Shows the app, starts the preview with the course's class start time, sets the user's name
     * and starts the ticker. The ticker counts from this call, not from the class start time.
     */
    private void beginPreview() {
        if (view != null) {
            view.beginApp();

            long startTime = courseService.getClassStartTime();
            view.onPreviewCreated(startTime);
            view.setName(courseService.getMyName());
            eventHandler.updateTime();
        }
    }

    /**
     * Hides the app and resets the ticker, so the next beginPreview counts from zero.
     */
    private void stopPreview() {
        if (view != null) {
            view.endApp();
            eventHandler.resetTimer();
        }
    }
}
