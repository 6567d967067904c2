/*
 * Receives microphone-permission events on the main thread and drives the bound view's countdown:
 * a granted permission shows it and a denied one hides it. attachView sets the view reference and
 * detachView clears it. Any event that arrives while no view is attached is silently dropped.
 */
package com.zaltenex.edu.module.miccontrol.view;

import com.zaltenex.edu.module.miccontrol.message.OnMicPermissionChangedEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class MicControlPresenter extends EventPresenter implements MicControlContract.Presenter {

    private MicControlContract.View boundView;

    @Override
    public void attachView(MicControlContract.View view) {
        boundView = view;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void detachView() {
        boundView = null;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnMicPermissionChangedEvent event) {
        if (boundView != null) {
            if (event.getPermissionGranted()) {
                boundView.showCountdown();
            } else {
                boundView.hideCountdown();
            }
        }
    }
}
