/*
 * Tracks the student camera's permission, open state and lens, and reports each change on the
 * EventBus. Permission comes from class permission 7 and is withdrawn whenever the class state
 * leaves On. setPermitted moves the state between Disable and Close, or closes an open camera.
 * openCamera and closeCamera move between Close or Disable and Open and ask for the preview to be
 * created or dropped. setState posts OnCameraStateChangedEvent only on a real change. For example,
 * a grant while in Disable posts the permission and then Close; opening then posts Open and a
 * preview-create of true.
 */
package com.zaltenex.edu.component.camera;

import com.zaltenex.edu.app.camera.message.OnCameraPreviewCreateEvent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.component.camera.message.OnClassPermissionChangedEvent;
import com.zaltenex.edu.component.camera.model.CameraState;
import com.zaltenex.edu.component.camera.model.CameraType;
import com.zaltenex.edu.component.classstate.ClassStateComponent;
import com.zaltenex.edu.component.classstate.model.ClassState;
import com.zaltenex.edu.module.camcontrol.message.ChangeCameraTypeEvent;
import com.zaltenex.edu.module.camcontrol.message.OnCameraPermissionChangedEvent;
import com.zaltenex.edu.module.camcontrol.message.OnCameraStateChangedEvent;
import com.zaltenex.edu.module.camcontrol.message.SetCameraOpenEvent;
import com.zaltenex.edu.service.media.MediaService;

import de.greenrobot.event.EventBus;

/**
 * The student's camera: the teacher's permission (class permission 7, withdrawn when the class
 * is not on), open or closed, front or back. Opening and closing post the new state and
 * create or drop the local preview.
 */
public class CameraComponent extends ClassStateComponent {

    public static final int PERMISSION_CAMERA = 7;

    private boolean permitted;
    private CameraState state = CameraState.Disable;
    private CameraType cameraType = CameraType.Front;

    @Override
    public ComponentType getType() {
        return ComponentType.Camera;
    }

    /**
     * Stopping the component closes an open camera so the preview is dropped. When the camera is
     * not open this does nothing.
     */
    @Override
    protected void onStop() {
        closeCamera();
    }

    public boolean canOpenCamera() {
        return permitted;
    }

    public boolean isCameraOpen() {
        return state == CameraState.Open;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    /** Opens the camera while the teacher permits it; false when it did not open. */
    public boolean openCamera() {
        // Refused without permission or when already open, so a repeated open does not post a
        // second preview event.
        if (!permitted || isCameraOpen()) {
            return false;
        }
        setState(CameraState.Open);
        EventBus.getDefault().post(new OnCameraPreviewCreateEvent(true));
        return true;
    }

    public boolean closeCamera() {
        if (!isCameraOpen()) {
            return false;
        }
        // The state after closing depends on permission. Still permitted gives Close, while a
        // camera closed because permission was withdrawn gives Disable.
        setState(permitted ? CameraState.Close : CameraState.Disable);
        EventBus.getDefault().post(new OnCameraPreviewCreateEvent(false));
        return true;
    }

    public void onEventMainThread(OnClassPermissionChangedEvent event) {
        if (event.permissionType == PERMISSION_CAMERA) {
            setPermitted(event.granted);
        }
    }

    public void onEventMainThread(SetCameraOpenEvent event) {
        if (event.isOpen()) {
            openCamera();
        } else {
            closeCamera();
        }
    }

    public void onEventMainThread(ChangeCameraTypeEvent event) {
        // The media service is told only on a real lens change; true means front, false means
        // back.
        if (event.getCameraType() != cameraType) {
            cameraType = event.getCameraType();
            MediaService mediaService = getService(ServiceType.Media);
            mediaService.switchCamera(cameraType == CameraType.Front);
        }
    }

    @Override
    protected void onClassStateChanged(ClassState classState) {
        // Leaving On, as in Before or After, withdraws permission. Entering On does not grant it;
        // that waits for permission 7.
        if (classState != ClassState.On) {
            setPermitted(false);
        }
    }

    /**
     * Repeated grants or withdrawals are ignored, so the permission event fires once per change.
     */
    private void setPermitted(boolean granted) {
        if (permitted == granted) {
            return;
        }
        permitted = granted;
        EventBus.getDefault().post(new OnCameraPermissionChangedEvent(granted));
        // permitted is already false here, so closeCamera picks Disable and also drops the
        // preview. For example, the class ends while the camera is open: the permission false
        // event is posted, then Disable, then preview false.
        if (!granted && isCameraOpen()) {
            closeCamera();
        } else {
            setState(granted ? CameraState.Close : CameraState.Disable);
        }
    }

    /**
     * Posts only when the state differs from the current one.
     */
    private void setState(CameraState newState) {
        if (state != newState) {
            state = newState;
            EventBus.getDefault().post(new OnCameraStateChangedEvent(newState));
        }
    }
}
