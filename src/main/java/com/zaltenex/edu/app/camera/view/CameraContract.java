/*
 * Splits a remote user's video app into a presenter and a view that each hold the other: the view
 * gets its presenter through setPresenter, and the presenter gets its view through attachView and
 * lets go of it in detachView. The presenter picks the target uid and binds that user's stream to
 * a player view. The view shows name, time, volume and playing state, and reports its slot and
 * orientation.
 */
package com.zaltenex.edu.app.camera.view;

import android.view.SurfaceView;

import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.thunder.livesdk.video.ThunderPlayerView;

/** A remote user's video app. */
public interface CameraContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        boolean isRemoteStreamByUid(long uid);

        boolean isYYLive();

        void setRemoteVideoView(ThunderPlayerView playerView, SurfaceView surfaceView, long uid);

        /** The user whose video to show, 0 for none. */
        void setTargetUid(long uid);

        void showVideo();

        void stopRemoteVideoStream(long uid, boolean stop);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void beginApp();

        void endApp();

        void clearVideoView();

        void onReset();

        void setHolder(int resId);

        void setName(String name);

        void setTime(String time);

        void setStopStream(boolean stop);

        /**
         * Both showVideo and stopVideo take a uid, so the view is told which user's stream starts
         * or stops.
         */
        void showVideo(long uid);

        void stopVideo(long uid);

        void updatePlaying(boolean playing);

        void updateVolume(int volume);

        void onVideoSizeChange(int width, int height);

        AppSlot getAppSlot();

        ScreenOrientation getScreenOrientation();
    }
}
