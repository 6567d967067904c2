/*
 * Teacher variant of the camera view that sizes the player to the video's aspect ratio.
 * onVideoSizeChange, called by the presenter, stores the size; layoutVideo fits the player inside
 * the component using it; endApp returns the player to MATCH_PARENT and forgets the size.
 */
package com.zaltenex.edu.app.camera.view;

import android.content.Context;
import android.view.ViewGroup;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.app.AppSlot;

public class TeacherCameraView extends CameraView {
    private int videoWidth = 0;
    private int videoHeight = 0;

    public TeacherCameraView(Context context) {
        super(context);
        setHolder(R.drawable.lc_content_type_camera_teacher);
        setColor(getResources().getColor(R.color.lc_color_teacher));
        setIcon(R.drawable.lc_btn_content_camera);
        setLeftButton(R.drawable.lc_app_action_mini);
    }

    @Override
    protected void onSlotChanged(AppSlot slot) {
        super.onSlotChanged(slot);
        // Moving into the Main slot re-shows a hidden display and restarts the current stream when
        // a uid is set.
        if (slot == AppSlot.Main
                && !isDisplayShown()
                && currentUid > 0) {
            showDisplay();
            showVideo(currentUid);
        }
    }

    @Override
    public void endApp() {
        super.endApp();
        // Layout params change only once a size is known, so only then are they restored.
        if (videoHeight > 0 && videoWidth > 0 && playerView != null) {
            ViewGroup.LayoutParams params = playerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(params);
        }
        videoHeight = 0;
        videoWidth = 0;
    }

    @Override
    public void onVideoSizeChange(int width, int height) {
        // 0x0 is the presenter's stream-stop signal; it clears the stored size without a
        // re-layout.
        if (width == 0 && height == 0) {
            videoWidth = 0;
            videoHeight = 0;
            return;
        }

        // Only a change after an earlier known size lays out at once; the first size waits for the
        // next layoutVideo call, e.g. 0x0 to 640x480 does no layout, then 640x480 to 480x640 does.
        boolean requestLayout = (videoWidth != 0 || videoHeight != 0);
        videoWidth = width;
        videoHeight = height;
        if (requestLayout) {
            layoutVideo(getWidth(), getHeight());
        }
    }

    @Override
    public void layoutVideo(int componentWidth, int componentHeight) {
        // Without a known size, the player keeps its current params.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }

        if (playerView != null) {
            int videoViewWidth;
            int videoViewHeight;

            // Landscape video fills the width, otherwise the height
            if (videoWidth > videoHeight) {
                // e.g. a 1000x600 component with 640x480 video gives a 1000x750 player; with
                // 480x640 video it gives 450x600.
                videoViewHeight = (int) (componentWidth * ((float) videoHeight / videoWidth));
                videoViewWidth = componentWidth;
            } else {
                videoViewWidth = (int) (componentHeight * ((float) videoWidth / videoHeight));
                videoViewHeight = componentHeight;
            }

            ViewGroup.LayoutParams params = playerView.getLayoutParams();
            params.width = videoViewWidth;
            params.height = videoViewHeight;
            playerView.setLayoutParams(params);
            CLog.i("TeacherCameraView", "" + componentWidth + "," + componentHeight + "," + videoViewWidth + "," + videoViewHeight + "," + videoWidth + "," + videoHeight);
        }
    }
}
