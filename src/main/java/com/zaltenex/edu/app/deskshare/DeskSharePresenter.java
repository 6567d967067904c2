/*
 * The presenter listens to suite callbacks and to bus events for app changes, video show and video
 * stop. The cameraShowing flag it shares across these handlers keeps the share app closed while a
 * camera video is on screen. View calls are skipped while no view is attached, and destroy
 * unregisters the suite listener after the base presenter is destroyed.
 */
package com.zaltenex.edu.app.deskshare;

import com.zaltenex.edu.AppId;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.camera.message.ShowVideoEvent;
import com.zaltenex.edu.app.camera.message.StopVideoEvent;
import com.zaltenex.edu.app.common.message.ChangeMainDisplayEvent;
import com.zaltenex.edu.app.common.message.OnAppUsingEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;

import de.greenrobot.event.EventBus;

/**
 * Opens the share app while the suite's app is the teacher's desktop or camera, except while a
 * camera video is showing.
 */
public class DeskSharePresenter extends EventPresenter
        implements DeskShareContract.Presenter {
    private DeskShareContract.View view;

    private SuiteService suiteService;
    private SuiteListener suiteListener;

    /**
     * True between a ShowVideoEvent with show set and a StopVideoEvent with stop set.
     */
    private boolean cameraShowing = false;

    public DeskSharePresenter(SuiteService suiteService) {
        this.suiteService = suiteService;
        suiteListener = new SuiteListenerImpl() {
            @Override
            public void onLoginResp(boolean success, int errno, String errmsg) {
                if (success) {
                    // Handle the initial active app
                    refreshApp(DeskSharePresenter.this.suiteService.getAppId());
                }
            }

            // Class end always closes the share app, whatever the current app id.
            @Override
            public void onClassEnd(int result) {
                if (view != null) {
                    view.endApp();
                }
            }
        };
        this.suiteService.addListener(suiteListener);
    }

    @Override
    public void destroy() {
        super.destroy();

        suiteService.removeListener(suiteListener);
        suiteListener = null;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void onEventMainThread(OnAppUsingEvent event) {
        refreshApp(event.getAppId());
    }

    /**
     * For example, a TEACHER_CAMERA id with no video showing gives beginApp(true), TEACHER_DESKTOP
     * gives beginApp(false), and any id while cameraShowing is set gives endApp.
     */
    private void refreshApp(int appId) {
        if (view == null) {
            return;
        }
        if ((appId == AppId.TEACHER_DESKTOP || appId == AppId.TEACHER_CAMERA)
                && !cameraShowing) {
            view.beginApp(appId == AppId.TEACHER_CAMERA);
        } else {
            view.endApp();
        }
    }

    /**
     * Events with show false are ignored and leave cameraShowing unchanged.
     */
    public void onEventMainThread(ShowVideoEvent event) {
        if (event.show) {
            if (view != null) {
                view.endApp();
            }

            // This is set after endApp, so a later refreshApp also keeps the app closed until the
            // video stops.
            cameraShowing = true;

            // While the desktop is in use, switch the main display to the teacher
            if (suiteService.getAppId() == AppId.TEACHER_DESKTOP) {
                EventBus.getDefault().post(
                        new ChangeMainDisplayEvent(AppType.Teacher));
            }
        }
    }

    public void onEventMainThread(StopVideoEvent event) {
        if (event.stop) {
            // Cleared first; the app then reopens only for the desktop or camera, and other ids leave
            // the view unchanged.
            cameraShowing = false;

            int appId = suiteService.getAppId();
            // Unlike refreshApp, this reads the app id from the suite service and not from an
            // event.
            if (view != null && (appId == AppId.TEACHER_DESKTOP || appId == AppId.TEACHER_CAMERA)) {
                view.beginApp(appId == AppId.TEACHER_CAMERA);
            }
        }
    }

    /**
     * No refresh on attach; the first beginApp waits for a login response or a later event.
     */
    @Override
    public void attachView(DeskShareContract.View view) {
        this.view = view;
    }
}
