/*
 * Renders the local camera preview inside an app tile, with a name, an elapsed time, a loading
 * indicator and a volume wave. The presenter drives it through beginApp, onPreviewCreated, endApp
 * and the other contract methods. The view calls back into the presenter to start or stop the
 * video preview and to register its render views. When the presenter reports YY live, the
 * ThunderPreviewView renders; otherwise the AgoraPlayView does. The previewing flag guards against
 * a double start or stop, localVideoSet limits registration to once until onReset, and
 * previewStartTime lets a hidden preview resume.
 */
package com.zaltenex.edu.app.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.app.AppHolder;
import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.AppView;
import com.zaltenex.edu.app.camera.view.AgoraPlayView;
import com.zaltenex.edu.app.camera.widget.VolumeWave;
import com.zaltenex.edu.app.common.message.ChangeMainDisplayEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.thunder.livesdk.video.ThunderPreviewView;

import de.greenrobot.event.EventBus;

public class PreviewView extends AppView implements PreviewContract.View {

    private View displayView;
    private AppHolder holder;
    private ThunderPreviewView previewView;
    private AgoraPlayView agoraView;
    private TextView nameView;
    private TextView timeView;
    protected VolumeWave volumeWave;
    private boolean volumeShowing = false;

    private PreviewContract.Presenter presenter;

    private boolean previewing = false;
    private boolean localVideoSet = false;
    /**
     * Stays 0 until the first showPreview and is never cleared, so a value above 0 means a preview
     * has started at least once.
     */
    private long previewStartTime;

    public PreviewView(Context context) {
        super(context);
        setAppType(AppType.Student);
        setColor(getResources().getColor(R.color.lc_color_myself));
        setIcon(R.drawable.lc_btn_content_camera);

        // Here previewing is still false, so the onPreviewStopped call inside endApp never reaches
        // the presenter, which is not set yet.
        endApp();
    }

    private void setVolumeShowing(boolean showing) {
        if (volumeShowing != showing) {
            volumeShowing = showing;
            if (showing) {
                hideVolumeWave();
            }
        }
    }

    private void hideDisplay() {
        displayView.setVisibility(GONE);
    }

    private void hideVolumeWave() {
        volumeWave.stop();
        volumeWave.setVisibility(GONE);
    }

    private boolean isDisplayVisible() {
        return displayView.getVisibility() == VISIBLE;
    }

    /**
     * Acts only while previewing. It hides both render views, clears the Thunder view's children
     * and shows the loading indicator. The indicator stays until the first local frame of a new
     * registration, or until a repeat showPreview hides it.
     */
    private void resetPreview() {
        if (previewing) {
            previewing = false;

            if (previewView != null) {
                previewView.setVisibility(GONE);
                previewView.clearViews();
            }
            if (agoraView != null) {
                agoraView.setVisibility(GONE);
            }

            setVolumeShowing(false);
            showLoading();
        }
    }

    private void showDisplay() {
        displayView.setVisibility(VISIBLE);
    }

    @Override
    public void onCreateView(Context context) {
        CLog.i("LC:PreviewView", "onCreateView");
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.lc_app_preview, this, true);

        displayView = contentView.findViewById(R.id.lc_app_preview_display);
        // consume clicks on the display
        displayView.setClickable(true);
        displayView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Asks for this tile to become the main display. onSlotChanged turns clicks off
                // while the tile already sits in the main slot.
                EventBus.getDefault().post(new ChangeMainDisplayEvent(getAppType()));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder = (AppHolder) contentView.findViewById(R.id.lc_app_preview_holder);
        holder.setIcon(R.drawable.lc_content_type_camera_student);
        previewView = (ThunderPreviewView) contentView.findViewById(R.id.lc_app_preview_preview_layout);
        agoraView = (AgoraPlayView) contentView.findViewById(R.id.loc_app_preview_agora);
        nameView = (TextView) contentView.findViewById(R.id.lc_app_preview_name);
        timeView = (TextView) contentView.findViewById(R.id.lc_app_preview_time);
        volumeWave = (VolumeWave) contentView.findViewById(R.id.lc_app_preview_volume);
        volumeWave.setVisibility(GONE);
    }

    @Override
    protected void onCollapse() {
        // In landscape, collapsing closes the camera. In portrait it only hides the display and
        // tears down the rendered preview.
        if (getScreenOrientation() == ScreenOrientation.Landscape) {
            setActions(false, true, false);
            presenter.closeCamera();
        } else {
            setActions(false, false, true);
            hideDisplay();
            resetPreview();
        }
    }

    @Override
    protected void onExpand() {
        presenter.openCamera();
    }

    @Override
    protected void onRestore() {
        setActions(true, false, false);
        showDisplay();
        // Restoring resumes with the start time recorded by the last showPreview, once one has
        // started and the camera is open.
        setPreviewVisible(true);
    }

    @Override
    public void beginApp() {
        // Name and time are cleared so values from an earlier session don't show before the
        // presenter sets new ones.
        prepareShow();
        nameView.setText("");
        timeView.setText("");

        setShowing(true);
    }

    @Override
    public void destroy() {
        // endApp runs first, while the render views and presenter are still present. That way the
        // video preview is stopped before the views are cleared and nulled and the presenter is
        // detached.
        endApp();
        if (holder != null) {
            holder.hideLoading();
        }

        localVideoSet = false;
        previewView.clearViews();
        previewView = null;
        agoraView.removeRenderer();
        agoraView = null;

        presenter.detachView();
    }

    @Override
    public void endApp() {
        onPreviewStopped();
        prepareHide();

        setShowing(false);
    }

    @Override
    public void hideLoading() {
        holder.hideLoading();
    }

    @Override
    public void onPreviewCreated(long start) {
        // Only an idle view starts. showPreview renders and registers the views, then the media
        // preview starts. A repeat call while previewing does nothing.
        if (!previewing) {
            showPreview(start);
            presenter.startVideoPreView(true);
        }
    }

    @Override
    public void onPreviewStopped() {
        if (previewing) {
            resetPreview();
            presenter.startVideoPreView(false);
        }
    }

    @Override
    public void onReset() {
        // Makes the next showPreview call setLocalVideoView again instead of only hiding the
        // loading indicator.
        localVideoSet = false;
    }

    @Override
    public void setName(String name) {
        nameView.setText(name);
    }

    @Override
    public void setPreviewVisible(boolean visible) {
        // A show resumes with the stored start time only if a preview has begun before and the
        // camera is open. A hide resets the rendered views without calling startVideoPreView,
        // which leaves previewing false.
        if (visible) {
            if (previewStartTime > 0 && presenter.isCameraOpen()) {
                showPreview(previewStartTime);
            }
        } else {
            if (previewStartTime > 0) {
                resetPreview();
            }
        }
    }

    @Override
    public void setTime(String time) {
        timeView.setText(time);
    }

    @Override
    public void showLoading() {
        holder.showLoading();
    }

    @Override
    public void updateActions() {
        // The three setActions flags depend on slot, orientation and camera state. The main slot
        // gets none. In landscape the first is set when the camera is open, the second when it can
        // be opened, and none otherwise. In portrait the first is set while the display is visible
        // and the third while it is hidden.
        if (getAppSlot() == AppSlot.Main) {
            setActions(false, false, false);
        } else {
            if (getScreenOrientation() == ScreenOrientation.Landscape) {
                if (presenter.isCameraOpen()) {
                    setActions(true, false, false);
                } else {
                    if (presenter.canOpenCamera()) {
                        setActions(false, true, false);
                    } else {
                        setActions(false, false, false);
                    }
                }
            } else {
                if (isDisplayVisible()) {
                    setActions(true, false, false);
                } else {
                    setActions(false, false, true);
                }
            }
        }
    }

    @Override
    public void updateVolume(int volume) {
        if (volumeShowing) {
            hideVolumeWave();
        } else {
            showVolume(volume);
        }
    }

    @Override
    public void setPresenter(PreviewContract.Presenter presenter) {
        CLog.i("LC:PreviewView", "setPresenter");
        this.presenter = presenter;
        presenter.attachView(this);
    }

    /**
     * Renders through whichever backend the presenter reports. Thunder gets its surface added only
     * when it has no children, so a repeat show adds no second one.
     */
    private void showPreview(long start) {
        if (!previewing) {
            previewStartTime = start;

            previewing = true;

            if (presenter.isYYLive()) {
                previewView.setVisibility(VISIBLE);
                if (previewView.getChildCount() == 0) {
                    SurfaceView surfaceView = previewView.getSurfaceView();


                    previewView.addViews(surfaceView);

                }
            } else {
                // create the surface first if it is missing
                if (agoraView.getSurfaceView() == null) {
                    agoraView.setupRenderer();
                }
                agoraView.setVisibility(VISIBLE);
            }

            if (!localVideoSet) {
                // In YY mode no second surface is passed. Registration and capture orientation
                // (true for landscape) are sent once per localVideoSet cycle.
                presenter.setLocalVideoView(previewView, presenter.isYYLive() ? null : agoraView.getSurfaceView(), start);
                localVideoSet = true;
                presenter.setVideoCaptureOrientation(getScreenOrientation() == ScreenOrientation.Landscape);
            } else {
                hideLoading();
            }

            setVolumeShowing(true);
        }
    }

    private void showVolume(int volume) {
        volumeWave.setVisibility(VISIBLE);
        volumeWave.start();
        // The volume is divided by 100 to give the wave height; for example, 40 gives 0.4.
        volumeWave.setWaveHeight(volume / 100f);
    }

    @Override
    protected void onShowingChanged(boolean isShow) {
        updateActions();
    }

    @Override
    protected void onOrientationChanged(ScreenOrientation orientation) {
        updateActions();

        // Capture orientation is updated only after the views are registered. The final
        // setPreviewVisible(true) re-shows a preview that started earlier, if the camera is open.
        if (orientation == ScreenOrientation.Landscape) {
            showDisplay();
            setLeftButton(R.drawable.lc_app_action_close);
            if (localVideoSet) {
                presenter.setVideoCaptureOrientation(true);
            }
        } else {
            setLeftButton(R.drawable.lc_app_action_mini);
            if (localVideoSet) {
                presenter.setVideoCaptureOrientation(false);
            }
        }

        setPreviewVisible(true);
    }

    @Override
    protected void onSlotChanged(AppSlot slot) {
        // Clicks that switch the main display work only outside the main slot. The progress bar
        // size flag is true only in the main slot.
        displayView.setClickable(slot != AppSlot.Main);
        updateActions();
        holder.setProgressBarSize(slot == AppSlot.Main);
    }
}
