/*
 * On start, it listens to the suite service. A successful login pulls the whole ad list, and each
 * course ad update pushes a new one. Every list is filtered to enabled ads whose id the user has
 * not closed, stored for getNotices and posted as OnNotifyAdsChangedEvent. An IgnoreAdEvent from
 * the bus adds an id to the closed set and filters the stored list again.
 */
package com.zaltenex.edu.component.ad;

import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.module.ad.message.IgnoreAdEvent;
import com.zaltenex.edu.module.ad.message.OnNotifyAdsChangedEvent;
import com.zaltenex.liveclass.Notice;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The enabled ads the class control publishes, less those the user closed in this class. */
public class AdComponent extends BaseComponent {

    private SuiteService suiteService;
    private SuiteListener suiteListener;
    /**
     * Empty before the first update, so getNotices never returns null. Each update replaces the
     * list rather than changing it.
     */
    private List<Notice> notices = new ArrayList<>();
    /**
     * Ids the user closed. Stop and start leave this set as it is, so an ad published again with a
     * closed id stays hidden.
     */
    private final Set<Long> ignoredAds = new HashSet<>();

    @Override
    protected void onStart() {
        suiteService = getService(ServiceType.Suite);
        suiteListener = new SuiteListenerImpl() {
            @Override
            public void onLoginResp(boolean success, int reason, String msg) {
                if (success) {
                    updateAds(suiteService.getAdList());
                }
            }

            @Override
            public void onCourseAdUpdate(List<Notice> ads) {
                updateAds(ads);
            }
        };
        suiteService.addListener(suiteListener);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Undoes both registrations made in onStart.
        suiteService.removeListener(suiteListener);
        EventBus.getDefault().unregister(this);
    }

    public List<Notice> getNotices() {
        return notices;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.Ad;
    }

    public void onEventMainThread(IgnoreAdEvent event) {
        if (event.getNotice() != null) {
            ignoredAds.add(event.getNotice().id);
            // Filters the stored list again, so the closed ad goes at once, with no wait for the
            // server. For example, with stored ads 3 and 5, closing 5 posts a list holding only 3.
            updateAds(notices);
        }
    }

    private void updateAds(List<Notice> ads) {
        // A new list each time, so a list handed out earlier by getNotices is not changed.
        List<Notice> shown = new ArrayList<>();
        for (Notice ad : ads) {
            if (ad.enabled && !ignoredAds.contains(ad.id)) {
                shown.add(ad);
            }
        }
        notices = shown;
        // Posted even when nothing passes the filter, so listeners also hear that every ad is
        // gone.
        EventBus.getDefault().post(new OnNotifyAdsChangedEvent(shown));
    }
}
