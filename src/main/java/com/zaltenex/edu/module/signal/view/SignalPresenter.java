/*
 * Forwards each OnSignalLevelChangedEvent's level to the attached view's updateLevel. The view is
 * held only between attachView and detachView, so events that arrive while no view is attached are
 * dropped.
 */
package com.zaltenex.edu.module.signal.view;

import com.zaltenex.edu.module.signal.message.OnSignalLevelChangedEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

//网络信号强度变化
public class SignalPresenter extends EventPresenter implements SignalContract.Presenter {

    protected SignalContract.View view;

    @Override
    public void attachView(SignalContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public void onEventMainThread(OnSignalLevelChangedEvent event) {
        if (view != null) {
            view.updateLevel(event.getSignalLevel());
        }
    }
}
