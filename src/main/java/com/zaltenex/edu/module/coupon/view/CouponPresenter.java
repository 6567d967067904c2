/*
 * Connects suite coupon broadcasts to the coupon view. The constructor registers a listener whose
 * coupon-push callback passes the flag and activity ids to updateCoupons. That method forwards
 * them, together with the launcher's app id, term version and token, to the attached view, then
 * shows or hides it. Coupons received are reported back to the suite service with the course
 * service's session and user ids. Every view call checks for null, so broadcasts with no attached
 * view are dropped.
 */
package com.zaltenex.edu.module.coupon.view;

import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.module.coupon.message.ShowCouponDetailEvent;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;

import java.util.List;

public class CouponPresenter extends EventPresenter implements CouponContract.Presenter {
    private SuiteService suiteService;
    private SuiteListener listener;
    private EduLauncher launcher;
    private CourseService courseService;

    private CouponContract.View view;

    public CouponPresenter(SuiteService suiteService, EduLauncher launcher,
                           CourseService courseService) {
        this.suiteService = suiteService;
        this.launcher = launcher;
        this.courseService = courseService;
        // The listener is kept in a field so destroy can unregister the same instance.
        this.suiteService.addListener(listener = new SuiteListenerImpl() {
            @Override
            public void onCouponPushBroadcast(boolean showUI, List<Integer> activityIds) {
                updateCoupons(showUI, activityIds);
            }
        });
    }


    @Override
    public void destroy() {
        super.destroy();
        suiteService.removeListener(listener);
        listener = null;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void onEventMainThread(ShowCouponDetailEvent event) {
        if (view != null) {
            view.showView();
        }
    }


    @Override
    public void reportCouponReceived(List<Integer> activityIds) {
        suiteService.reportCouponReceived(activityIds, courseService.getSid(), courseService.getMyUid());
    }

    @Override
    public void attachView(CouponContract.View view) {
        this.view = view;
    }


    private void updateCoupons(boolean showUi, List<Integer> activityIds) {
        if (view != null) {
            view.setCouponData(activityIds,launcher.getAppId(),launcher.getTermVersion(),
                    launcher.getToken());
            // Showing needs both the broadcast flag and at least one id; null or empty ids hide
            // instead, while showUI false with ids [3] loads data but leaves visibility as it was.
            if (showUi && activityIds != null && activityIds.size() > 0) {
                view.showView();
            }
            if (activityIds == null || activityIds.size() <= 0) {
                view.hideView();
            }
        }
    }
}
