/*
 * Reports tail-light status flags through the suite service: after each successful suite login it
 * reports whether the audio-recording and camera permissions are granted, and on whiteboard login
 * or edit-enable changes it reports whether whiteboard editing is enabled. Both listeners write
 * through suiteService, so onInit must run first, and onUninit depends on the services and
 * listeners it set.
 */
package com.zaltenex.edu.component.taillight;

import android.Manifest;
import android.content.Context;

import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.ghost.utils.PermissionUtils;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;
import com.zaltenex.whiteboard.WhiteboardListener;
import com.zaltenex.whiteboard.WhiteboardListenerImpl;
import com.zaltenex.whiteboard.WhiteboardService;

/**
 * 上报尾灯状态：录音、摄像头权限及白板编辑状态
 */
public class TailLightComponent extends BaseComponent {

    private Context context;
    private SuiteService suiteService;
    private SuiteListener suiteListener;
    private WhiteboardService whiteboardService;
    private WhiteboardListener whiteboardListener;

    public TailLightComponent(Context context) {
        this.context = context;
    }

    @Override
    protected void onUninit() {
        // Listeners are removed before being cleared so neither service calls back into this
        // component after uninit.
        suiteService.removeListener(suiteListener);
        suiteListener = null;
        whiteboardService.removeListener(whiteboardListener);
        whiteboardListener = null;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.TailLight;
    }

    @Override
    protected void onInit() {
        suiteService = (SuiteService) getService(ServiceType.Suite);
        suiteListener = new SuiteListenerImpl() {
            @Override
            public void onLoginResp(boolean s, int error, String message) {
                if (s) {
                    //判断录音权限
                    boolean audioOn = PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO);
                    // Permissions are sampled only at login time, so a permission granted or
                    // revoked later is not reported until the next successful login.
                    suiteService.addTlight(10, audioOn);
                    //判断摄像头
                    boolean cameraOn = PermissionUtils.hasPermission(context, Manifest.permission.CAMERA);
                    suiteService.addTlight(6, cameraOn);
                }
            }
        };
        suiteService.addListener(suiteListener);
        //判断画笔
        whiteboardService = (WhiteboardService) getService(ServiceType.Whiteboard);
        whiteboardListener = new WhiteboardListenerImpl() {
            @Override
            public void onLoginSuccess(String info) {
                // A whiteboard login resets the editing flag to false; only the edit-enable
                // callback can turn it on.
                suiteService.addTlight(7, false);
            }
            @Override
            public void onWhiteboardEnableEditDidChange(int index, int enableCount) {
                // The flag is true while any edit enablement is counted, e.g. enableCount 2 gives
                // true and 0 gives false; index is not used.
                suiteService.addTlight(7, enableCount > 0);
            }
        };
        whiteboardService.addListener(whiteboardListener);
    }
}
