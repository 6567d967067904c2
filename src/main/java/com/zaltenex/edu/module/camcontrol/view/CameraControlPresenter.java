/*
 * Presenter that turns camera permission changes into showing or hiding the open-camera
 * confirmation on the attached view.
 */
package com.zaltenex.edu.module.camcontrol.view;

import com.zaltenex.edu.module.camcontrol.message.OnCameraPermissionChangedEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class CameraControlPresenter extends EventPresenter implements CameraControlContract.Presenter {
    private CameraControlContract.View view;

    @Override
    public void attachView(CameraControlContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Granted shows the prompt and not granted hides it; nothing happens when no view is attached,
     * which is before attachView or after detachView.
     */
    public void onEventMainThread(OnCameraPermissionChangedEvent event) {
        if (view != null) {
            if (event.isGranted()) {
                view.showConfirmOpenCamera();
            } else {
                view.hideConfirmOpenCamera();
            }
        }
    }
}
