/*
 * Feeds the settings view with camera, microphone, camera-type and video-quality state. A
 * ShowSettingEvent opens the view and pushes every value at once, while camera, mic and quality
 * change events refresh only their own part; camera type is pushed only on that full refresh. When
 * a device is allowed and permitted, each refresh also sends its open state to the suite service
 * and the DevSettingInfo singleton. Every view call is skipped while no view is attached.
 */
package com.zaltenex.edu.module.setting.view;

import android.Manifest;
import android.content.Context;

import com.zaltenex.edu.DevSettingInfo;
import com.zaltenex.edu.component.camera.CameraComponent;
import com.zaltenex.edu.component.mic.MicComponent;
import com.zaltenex.edu.component.videoquality.QualityComponent;
import com.zaltenex.edu.module.camcontrol.message.OnCameraStateChangedEvent;
import com.zaltenex.edu.module.miccontrol.message.OnMicStateChangedEvent;
import com.zaltenex.edu.module.setting.message.ShowSettingEvent;
import com.zaltenex.edu.module.videoquality.message.OnVideoQualityChangeEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.ghost.utils.PermissionUtils;
import com.zaltenex.liveclass.SuiteService;

public class SettingPresenter extends EventPresenter implements SettingContract.Presenter {
  protected SettingContract.View view;

  private CameraComponent cameraComponent;
  private MicComponent micComponent;
  private QualityComponent qualityComponent;
  private Context context;
  private SuiteService suiteService;

  public SettingPresenter(Context context, CameraComponent videoCamera, MicComponent microphone,
      QualityComponent qualityComponent, SuiteService suiteService) {
    this.context = context;
    this.cameraComponent = videoCamera;
    this.micComponent = microphone;
    this.qualityComponent = qualityComponent;
    this.suiteService = suiteService;
  }

  @Override public void attachView(SettingContract.View view) {
    this.view = view;
  }

  @Override public void destroy() {
    super.destroy();
  }

  @Override public void detachView() {
    this.view = null;
  }

  /**
   * Uses the level carried by the event rather than reading qualityComponent.
   */
  public void onEventMainThread(OnVideoQualityChangeEvent event) {
    if (view != null) {
      view.setVideoQuality(event.getLevel());
    }
  }

  /**
   * showView must run before the setters, because the view ignores setters until its popup exists.
   */
  private void refreshView() {
    if (view != null) {
      view.showView();
      view.setVideoQuality(qualityComponent.getQualityLevel());
      updateCameraState();
      updateMicState();
      updateCameraType();
    }
  }

  public void onEventMainThread(OnCameraStateChangedEvent event) {
    updateCameraState();
  }

  public void onEventMainThread(OnMicStateChangedEvent event) {
    updateMicState();
  }

  public void onEventMainThread(ShowSettingEvent event) {
    refreshView();
  }

  /**
   * Checks run in a fixed order: canOpenCamera first, then the runtime CAMERA permission, then the
   * open state. For example, canOpenCamera true with the permission denied gives
   * setCamNoAppPermission and leaves the recorded open state untouched, since applyCameraOpen runs
   * only in the last branch.
   */
  private void updateCameraState() {
    if (view != null) {
      if (cameraComponent.canOpenCamera()) {
        if (PermissionUtils.hasPermission(context, Manifest.permission.CAMERA)) {
          if (cameraComponent.isCameraOpen()) {
            view.setCamOpen();
            applyCameraOpen(true);
          } else {
            view.setCamClose();
            applyCameraOpen(false);
          }
        } else {
          view.setCamNoAppPermission();
        }
      } else {
        view.setCamNoTeacherPermission();
      }
    }
  }

  private void updateCameraType() {
    if (view != null) {
      view.setCameraType(cameraComponent.getCameraType());
    }
  }

  /**
   * Same order as the camera: isSpeakable, then the RECORD_AUDIO permission, then isMicOpen;
   * applyMicOpen runs only when both checks pass.
   */
  private void updateMicState() {
    if (view != null) {
      if (micComponent.isSpeakable()) {
        if (PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
          if (micComponent.isMicOpen()) {
            view.setMicOpen();
            applyMicOpen(true);
          } else {
            view.setMicClose();
            applyMicOpen(false);
          }
        } else {
          view.setMicNoAppPermission();
        }
      } else {
        view.setMicNoTeacherPermission();
      }
    }
  }

  /**
   * Runs on every camera refresh that reaches the open or closed branch, so the same value may be
   * sent again and again.
   */
  private void applyCameraOpen(boolean open) {
    suiteService.addTlight(13, open);
    DevSettingInfo.getInstance().setCameraOpen(open);
  }

  private void applyMicOpen(boolean open) {
    suiteService.addTlight(11, open);
    DevSettingInfo.getInstance().setMicOpen(open);
  }
}
