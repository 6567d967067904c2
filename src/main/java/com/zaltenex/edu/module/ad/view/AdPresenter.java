/*
 * Feeds an AdComponent's notices to an AdContract.View. attachView pushes the component's current
 * notices at once, and later change events are forwarded only while a view is attached. The edu
 * token is kept for the view to hand to its ad page.
 */
package com.zaltenex.edu.module.ad.view;

import com.zaltenex.edu.component.ad.AdComponent;
import com.zaltenex.edu.module.ad.message.OnNotifyAdsChangedEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class AdPresenter extends EventPresenter implements AdContract.Presenter {
    private AdContract.View view;
    private AdComponent component;
    private String eduToken;

    public AdPresenter(AdComponent component, String eduToken) {
        this.component = component;
        this.eduToken = eduToken;
    }

    @Override
    public void attachView(AdContract.View view) {
        this.view = view;
        this.view.showAds(component.getNotices());
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public String getEduToken() {
        return eduToken;
    }

    // region Event
    public void onEventMainThread(OnNotifyAdsChangedEvent event) {
        // After detachView the view is null, so change events arriving then are dropped.
        if (view != null) {
            view.showAds(event.getNotices());
        }
    }
    // endregion
}
