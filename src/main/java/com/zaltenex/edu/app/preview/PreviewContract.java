/*
 * Pairs the local camera preview's presenter and view. The presenter gates the camera
 * (canOpenCamera, isCameraOpen, open and close), binds the local preview view and sets capture
 * orientation. The view shows loading, hears when the preview is created or stopped, and shows
 * name, time and volume. Both setLocalVideoView and onPreviewCreated carry a startTime.
 */
package com.zaltenex.edu.app.preview;

import android.view.SurfaceView;

import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.thunder.livesdk.video.ThunderPreviewView;

/** My own camera's preview. */
public interface PreviewContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        boolean canOpenCamera();

        boolean isCameraOpen();

        void openCamera();

        void closeCamera();

        boolean isYYLive();

        void setLocalVideoView(ThunderPreviewView previewView, SurfaceView surfaceView, long startTime);

        void setVideoCaptureOrientation(boolean landscape);

        void startVideoPreView(boolean start);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void beginApp();

        void endApp();

        void showLoading();

        void hideLoading();

        void onPreviewCreated(long startTime);

        void onPreviewStopped();

        void onReset();

        void setName(String name);

        void setTime(String time);

        void setPreviewVisible(boolean visible);

        void updateActions();

        void updateVolume(int volume);

        AppSlot getAppSlot();

        ScreenOrientation getScreenOrientation();
    }
}
