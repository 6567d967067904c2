/*
 * Presenter that forwards the url of each ConfirmOpenUrlEvent to the attached browser view, which
 * asks the user to confirm.
 */
package com.zaltenex.edu.module.broswer.view;

import com.zaltenex.edu.module.broswer.message.ConfirmOpenUrlEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class BrowserPresenter extends EventPresenter implements BrowserContract.Presenter {
    private BrowserContract.View view;

    @Override
    public void attachView(BrowserContract.View view) {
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
     * Events that arrive before attachView or after detachView are dropped, since the view is null
     * then.
     */
    public void onEventMainThread(ConfirmOpenUrlEvent event) {
        if (this.view != null) {
            this.view.confirmOpenUrl(event.getUrl());
        }
    }
}
