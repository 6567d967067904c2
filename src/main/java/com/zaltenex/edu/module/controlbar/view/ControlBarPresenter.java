/*
 * Drives the control bar view from events: microphone and camera state, visibility requests,
 * microphone permission and the portrait page. Mic and camera state are cached in fields and
 * updated even while no view is attached. attachView replays the cached states and the current
 * portrait page to the new view, so a view attached after events arrive still shows the latest
 * state. Every handler and update method checks for a null view, since detachView clears it.
 */
package com.zaltenex.edu.module.controlbar.view;

import com.zaltenex.edu.component.camera.model.CameraState;
import com.zaltenex.edu.component.mic.model.MicState;
import com.zaltenex.edu.component.viewstate.ViewStateComponent;
import com.zaltenex.edu.component.viewstate.message.OnPortraitPageChangedEvent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.camcontrol.message.OnCameraStateChangedEvent;
import com.zaltenex.edu.module.controlbar.message.SetControlBarVisibleEvent;
import com.zaltenex.edu.module.controlbar.message.SwitchControlBarVisibleEvent;
import com.zaltenex.edu.module.miccontrol.message.OnMicPermissionChangedEvent;
import com.zaltenex.edu.module.miccontrol.message.OnMicStateChangedEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class ControlBarPresenter extends EventPresenter implements ControlBarContract.Presenter {

    private ViewStateComponent viewStateComponent;

    /**
     * Both states start as Disable, so a view attached before any state event shows disabled
     * buttons.
     */
    private MicState micState = MicState.Disable;
    private CameraState cameraState = CameraState.Disable;

    private ControlBarContract.View view;

    public ControlBarPresenter(ViewStateComponent viewStateComponent) {
        this.viewStateComponent = viewStateComponent;
    }

    @Override
    public void attachView(ControlBarContract.View view) {
        this.view = view;
        updateMicState();
        updateCameraState();
        PortraitPage page = viewStateComponent.getPortraitPage();
        updateSendActionVisibility(page);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void onEventMainThread(SwitchControlBarVisibleEvent event) {
        if (view != null) {
            view.switchVisible();
        }
    }

    public void onEventMainThread(SetControlBarVisibleEvent event) {
        if (view != null) {
            view.setVisible(event.getVisible());
        }
    }

    /** 更新麦克风按钮状态 */
    public void onEventMainThread(OnMicStateChangedEvent event) {
        // The state is stored before updating the view, so if no view is attached now, the value
        // is kept for the next attachView.
        micState = event.getMicState();
        updateMicState();
    }

    private void updateMicState() {
        if (view == null) {
            return;
        }
        // A state outside Open, Close and Disable leaves the view unchanged.
        if (micState == MicState.Open) {
            view.setMicOpen();
        } else if (micState == MicState.Close) {
            view.setMicClose();
        } else if (micState == MicState.Disable) {
            view.setMicDisable();
        }
    }

    /** 更新摄像头按钮状态 */
    public void onEventMainThread(OnCameraStateChangedEvent event) {
        cameraState = event.getState();
        updateCameraState();
    }

    private void updateCameraState() {
        if (view == null) {
            return;
        }
        if (cameraState == CameraState.Open) {
            view.setCameraOpen();
        } else if (cameraState == CameraState.Close) {
            view.setCameraClose();
        } else if (cameraState == CameraState.Disable) {
            view.setCameraDisable();
        }
    }

    public void onEventMainThread(OnMicPermissionChangedEvent event) {
        if (view == null) {
            return;
        }

        // Only a granted permission forces the bar visible; a denial leaves visibility as it is.
        if (event.getPermissionGranted()) {
            //允许语音权限后显示控制栏
            view.setVisible(true);
        }
    }

    private void updateSendActionVisibility(PortraitPage page) {
        if (view == null) {
            return;
        }

        // The send action is shown only on the Consultation page. The page is not cached, so
        // attachView reads it from viewStateComponent instead.
        if (page == PortraitPage.Consultation) {
            view.showSendAction();
        } else {
            view.hideSendAction();
        }
    }

    public void onEventMainThread(OnPortraitPageChangedEvent event) {
        updateSendActionVisibility(event.getPage());
    }
}
