/*
 * A presenter that drives the course web page from suite events. A listener registered in the
 * constructor hides the page on class begin, or on a successful login while a teacher uid is set,
 * and shows the class-state page on class end. attachView shows the default page only when the
 * course service is inactive, and destroy unregisters the listener.
 */
package com.zaltenex.edu.app.course;

import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;

public class CoursePresenter implements CourseContract.Presenter {
    private CourseService courseService;
    private SuiteService suiteService;

    private SuiteListener suiteListener;
    private CourseContract.View view;

    public CoursePresenter(CourseService courseService, SuiteService suiteService) {
        this.courseService = courseService;
        this.suiteService = suiteService;
        // Listener callbacks may arrive while no view is attached; showPage and hidePage then do
        // nothing.
        suiteListener = new SuiteListenerImpl() {
            @Override
            public void onLoginResp(boolean success, int errno, String errmsg) {
                // A teacher uid of zero means no teacher has been reported yet, so the page stays
                // as it is.
                if (success && CoursePresenter.this.suiteService.getTeacherUid() != 0) {
                    hideCourse();
                }
            }

            @Override
            public void onClassBegin(long timestamp) {
                hideCourse();
            }

            @Override
            public void onClassEnd(int result) {
                showClassStatePage();
            }
        };

        this.suiteService.addListener(suiteListener);
    }

    /**
     * Hide the course
     */
    private void hideCourse() {
        hidePage();
    }

    /**
     * Unregisters so the service stops calling into this presenter; the view reference is cleared
     * separately by detachView.
     */
    @Override
    public void destroy() {
        suiteService.removeListener(suiteListener);
        suiteListener = null;
    }

    @Override
    public void detachView() {
        view = null;
    }

    private void showClassStatePage() {
        showPage(courseService.getClassStateUrl());
    }

    private void showDefaultPage() {
        showPage(courseService.getStateUrl());
    }

    /**
     * When the course service is active, no page is shown on attach; the page then changes only
     * through the listener events.
     */
    @Override
    public void attachView(CourseContract.View view) {
        this.view = view;

        if (!courseService.isActive()) {
            showDefaultPage();
        }
    }

    private void showPage(String url) {
        if (view != null) {
            view.beginApp(url);
        }
    }

    private void hidePage() {
        if (view != null) {
            view.endApp();
        }
    }
}
