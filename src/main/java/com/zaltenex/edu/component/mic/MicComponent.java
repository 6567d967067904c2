/*
 * Tracks the classroom microphone as a three-state machine (Disable, Close, Open) and keeps the
 * media service, the suite-service light flag and DevSettingInfo in step with it. onStart fetches
 * both services and registers on the EventBus, so the open/close methods and event handlers depend
 * on it having run first. Class-state and class-permission events drive updateSpeakable, which
 * moves the mic between Disable and Close. Switch and set-open events drive openMic and closeMic,
 * which move it between Close and Open. Every real state change is broadcast as
 * OnMicStateChangedEvent, and flips of the speaking permission as OnMicPermissionChangedEvent.
 */
package com.zaltenex.edu.component.mic;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.DevSettingInfo;
import com.zaltenex.edu.R;
import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.component.camera.message.OnClassPermissionChangedEvent;
import com.zaltenex.edu.component.classstate.message.OnClassStateChangedEvent;
import com.zaltenex.edu.component.classstate.model.ClassState;
import com.zaltenex.edu.component.mic.model.MicState;
import com.zaltenex.edu.module.miccontrol.message.OnMicPermissionChangedEvent;
import com.zaltenex.edu.module.miccontrol.message.OnMicStateChangedEvent;
import com.zaltenex.edu.module.miccontrol.message.SetMicOpenEvent;
import com.zaltenex.edu.module.miccontrol.message.SwitchMicEvent;
import com.zaltenex.edu.service.media.MediaService;
import com.zaltenex.ghost.utils.PermissionUtils;
import com.zaltenex.ghost.widget.dialog.CommonDialogView;
import com.zaltenex.liveclass.SuiteService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class MicComponent extends BaseComponent {

    private Context context;
    /**
     * Built the first time speaking is revoked while it was allowed, then reused for later
     * revokes; onStop dismisses it if it is showing.
     */
    private Dialog disabledDialog;

    private SuiteService suiteService;
    private MediaService mediaService;

    /**
     * Starts false with micState Disable, so openMic refuses until a permission grant arrives.
     */
    private boolean speakable = false;
    private MicState micState = MicState.Disable;

    public MicComponent(Context context) {
        this.context = context;
    }

    @Override
    protected void onStart() {
        mediaService = (MediaService) getService(ServiceType.Media);
        suiteService = (SuiteService) getService(ServiceType.Suite);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        mediaService = null;
        EventBus.getDefault().unregister(this);
        dismissDisabledDialog();
    }

    public boolean isSpeakable() {
        return speakable;
    }

    public boolean closeMic() {
        // Only Open can be closed, so Close and Disable both return false without touching the
        // media service.
        if (!isMicOpen()) return false;
        mediaService.closeMic();
        micState = MicState.Close;

        updateTlight(false);

        EventBus.getDefault().post(new OnMicStateChangedEvent(micState));
        return true;
    }

    public boolean openMic() {
        // Disable blocks opening; updateSpeakable(true) must first move the state to Close.
        if (isMicOpen() || micState == MicState.Disable) return false;
        // The permission check is only logged, and the mic is opened whether or not RECORD_AUDIO
        // is granted.
        CLog.i("LC:MicComponent", "check app mic permission: "
                + PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO));

        mediaService.openMic();
        micState = MicState.Open;

        updateTlight(true);

        EventBus.getDefault().post(new OnMicStateChangedEvent(micState));
        return true;
    }

    public boolean isMicOpen() {
        return micState.equals(MicState.Open);
    }

    /**
     * Returns true even when openMic refused because the state is Disable.
     */
    public boolean switchMic() {
        if (isMicOpen()) {
            closeMic();
        } else {
            openMic();
        }
        return true;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.Mic;
    }

    public void onEventMainThread(OnClassStateChangedEvent event) {
        // Any class state other than On revokes speaking, but reaching On does not grant it; only
        // a permission event does.
        if (event.getClassState() != ClassState.On) {
            updateSpeakable(false);
        }
    }

    public void onEventMainThread(OnClassPermissionChangedEvent event) {
        // Only a grant for permission type 6 enables speaking; every other event of this kind,
        // including grants of other types, disables it.
        if ((event.permissionType == 6) && event.granted) {
            updateSpeakable(true);
        } else {
            // The warning shows only when speaking was allowed before, so a second revoke in a row
            // does not show it again.
            if (speakable) {
                if (disabledDialog == null) {
                    CommonDialogView.Builder builder =
                            new CommonDialogView.Builder(new Dialog(context, R.style.lc_dialog_fullscreen_dim));
                    builder.setLayout(R.layout.lc_dlg_common_6);
                    builder.setIcon(R.drawable.lc_warning_icon);
                    builder.setMessage("麦克风已被老师禁用");
                    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.setCancelable(false);
                    disabledDialog = builder.create();
                }
                if (!disabledDialog.isShowing()) {
                    disabledDialog.show();
                }
            }
            updateSpeakable(false);
        }
    }

    /**
     * Posts OnMicPermissionChangedEvent only when the flag flips, then maps the flag onto
     * micState: true keeps Open and turns Close or Disable into Close, false closes the media mic
     * if it was open and forces Disable. Example: state Disable, a grant arrives, the state
     * becomes Close and one state event is posted; a second grant changes nothing and posts
     * nothing.
     */
    private synchronized void updateSpeakable(boolean speakable) {
        if (this.speakable != speakable) {
            CLog.i("LC:MicComponent", "updateSpeakable " + speakable);
            EventBus.getDefault().post(new OnMicPermissionChangedEvent(speakable));
        }
        this.speakable = speakable;
        MicState oldMicState = micState;
        if (speakable) {
            if (isMicOpen()) {
                micState = MicState.Open;
            } else {
                micState = MicState.Close;
            }
        } else {
            if (isMicOpen()) {
                mediaService.closeMic();
            }
            micState = MicState.Disable;

            // Runs on every revoke, even when the state was already Disable, so the light and the
            // stored setting are reset to off each time.
            updateTlight(false);
        }
        if (oldMicState != micState) {
            EventBus.getDefault().post(new OnMicStateChangedEvent(micState));
        }
    }

    private void updateTlight(boolean on) {
        // Both calls receive the same flag so the suite light and DevSettingInfo stay aligned.
        suiteService.addTlight(11, on);
        DevSettingInfo.getInstance().setMicOpen(on);
    }

    private void dismissDisabledDialog() {
        if (disabledDialog != null && disabledDialog.isShowing()) {
            disabledDialog.dismiss();
        }
    }

    public void onEventMainThread(SwitchMicEvent event) {
        switchMic();
    }

    public void onEventMainThread(SetMicOpenEvent event) {
        // These requests pass through the same guards as direct calls, so an open request while
        // Disable is ignored.
        if (event.getMicOpen()) {
            openMic();
        } else {
            closeMic();
        }
    }
}
