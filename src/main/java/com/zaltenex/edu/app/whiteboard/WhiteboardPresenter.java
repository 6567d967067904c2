/*
 * Connects whiteboard and live-class service callbacks, plus EventBus events, to a whiteboard view
 * that can be attached or detached at any time, so each view call is null-guarded. The whiteboard
 * callbacks and the event handlers share four fields: loginFailed, pendingResume,
 * mainDisplayChanged and the last goFrame. A ShowVideoEvent while goFrame is 5 ends the app and
 * sets pendingResume. A later StopVideoEvent or frame callback (via syncDisplay) begins the app
 * again and posts ChangeMainDisplayEvent to move the main display. Both listeners are registered
 * in the constructor and removed in destroy.
 */
package com.zaltenex.edu.app.whiteboard;

import com.zaltenex.edu.AppId;
import com.zaltenex.edu.CLog;
import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.camera.message.HideTeacherCamearViewEvent;
import com.zaltenex.edu.app.camera.message.ShowVideoEvent;
import com.zaltenex.edu.app.camera.message.StopVideoEvent;
import com.zaltenex.edu.app.common.message.ChangeMainDisplayEvent;
import com.zaltenex.edu.app.common.message.OnAppUsingEvent;
import com.zaltenex.edu.module.toolbar.view.event.ShowToolbarEvent;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;
import com.zaltenex.whiteboard.WhiteboardListener;
import com.zaltenex.whiteboard.WhiteboardListenerImpl;
import com.zaltenex.whiteboard.WhiteboardService;

import de.greenrobot.event.EventBus;

public class WhiteboardPresenter extends EventPresenter implements WhiteboardContract.Presenter {
    private WhiteboardContract.View view;
    private CourseService courseService;
    private SuiteService suiteService;
    private SuiteListener suiteListener;
    private WhiteboardService whiteboardService;
    private WhiteboardListener whiteboardListener;

    // 主屏切换标志位
    private boolean mainDisplayChanged = false;
    // 登录白板失败
    private boolean loginFailed = false;
    private boolean pendingResume = false;
    private int goFrame;

    public WhiteboardPresenter(SuiteService suiteService,
                               WhiteboardService whiteboardService,
                               CourseService courseService) {
        this.courseService = courseService;

        this.suiteService = suiteService;
        this.suiteListener = new SuiteListenerImpl() {
            @Override
            public void onClassEnd(int classId) {
                // Class end clears the login and resume flags before hiding the app, so a later
                // class starts without a stale retry or resume.
                resetFlags();
                if (view != null) {
                    view.endApp();
                }
            }
        };
        this.suiteService.addListener(suiteListener);

        this.whiteboardService = whiteboardService;
        this.whiteboardListener = new WhiteboardListenerImpl() {
            @Override
            public void onLoginFail(int ec) {
                CLog.i("WhiteboardPresenter", "login whiteboard fail " + ec);
                // loginFailed is only set while a view is attached, so a failure with no view
                // leaves no retry pending.
                if (view != null) {
                    loginFailed = true;
                    view.showLoginFail();
                }
            }

            @Override
            public void onGoFrame(String currentId, int frame) {
                CLog.i("WhiteboardPresenter", "onGoFrame " + currentId + "," + frame);
                // goFrame is stored before syncDisplay runs because syncDisplay branches on it.
                goFrame = frame;
                syncDisplay();
                if (view != null) {
                    loginFailed = false;
                    view.hideLoading();
                }
            }

            @Override
            public void onWhiteboardClose() {
                if (view != null) {
                    view.showLoading(); // 显示加载动画
                }
            }

            @Override
            public void onStateChange(int fromState, int toState) {
                // Only target states 4 and 0 are acted on: 4 clears the failure and hides loading,
                // 0 records a failure and shows retry; all other states are ignored.
                if (toState == 4) {
                    if (view != null) {
                        loginFailed = false;
                        view.hideLoading();
                    }
                } else if (toState == 0) {
                    if (view != null) {
                        loginFailed = true;
                        view.showLoginFail();
                    }
                }
            }
        };
        this.whiteboardService.addListener(whiteboardListener);
    }

    @Override
    public void destroy() {
        super.destroy();

        // Removing both listeners stops service callbacks from reaching this presenter after
        // destroy.
        this.suiteService.removeListener(suiteListener);
        suiteListener = null;

        this.whiteboardService.removeListener(whiteboardListener);
        whiteboardListener = null;
    }

    @Override
    public void attachView(WhiteboardContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public WhiteboardService getWhiteboardService() {
        return whiteboardService;
    }

    @Override
    public void loginWhiteboardService() {
        // Login is retried only after a recorded failure, so a click or toolbar event while
        // connected does not log in again.
        if (whiteboardService != null && loginFailed) {
            whiteboardService.login();
        }
    }

    private void resetFlags() {
        loginFailed = false;
        pendingResume = false;
    }

    public void onEventMainThread(OnAppUsingEvent event) {
        // AppId.None changes nothing, so the whiteboard keeps its current state when no app is in
        // use.
        if (event.getAppId() == AppId.None) {
            return;
        }

        if (view != null) {
            // While a resume is pending, the whiteboard stays ended even if it is the app in use,
            // until StopVideoEvent or syncDisplay resumes it.
            if (event.getAppId() == AppId.WHITEBOARD && !pendingResume) {
                view.beginApp();
            } else {
                view.endApp();
            }
        }
    }

    public void onEventMainThread(ShowToolbarEvent event) {
        if (loginFailed) {
            loginWhiteboardService();
        }
    }

    public void onEventMainThread(StopVideoEvent event) {
        if (event.stop && view != null) {
            // Resuming needs both a pending resume and an active course; otherwise the stop event
            // is ignored and pendingResume stays set.
            if (pendingResume && courseService.isActive()) {
                pendingResume = false;

                view.beginApp();
                EventBus.getDefault().post(new ChangeMainDisplayEvent(AppType.Other));
            }
        }
    }

    public void onEventMainThread(ShowVideoEvent event) {
        if (event.show && view != null) {
            // 白板在主屏且没有正在使用的应用时, 主屏切换为老师视频
            if (view.getAppSlot() == AppSlot.Main) {
                if (suiteService.getAppId() == AppId.None) {
                    EventBus.getDefault().post(new ChangeMainDisplayEvent(AppType.Teacher));
                }
            }

            // With goFrame 5, a showing video takes over: the whiteboard is ended and marked to
            // resume once the video stops.
            if (goFrame == 5) {
                if (view.getAppSlot() == AppSlot.Main) {
                    EventBus.getDefault().post(new ChangeMainDisplayEvent(AppType.Teacher));
                }

                view.endApp();
                pendingResume = true;
            }
        }
    }

    /**
     * Runs on every frame callback and only while the whiteboard is the suite's app and the course
     * is active. Example: frame 5 posts Teacher and sets mainDisplayChanged. A following frame 1
     * posts Other and clears the flag, then posts Other again if the view is not in the main slot.
     */
    private void syncDisplay() {
        if (view == null || suiteService.getAppId() != AppId.WHITEBOARD) {
            return;
        }

        if (!courseService.isActive()) {
            return;
        }

        // HideTeacherCamearViewEvent is posted before beginApp so the teacher camera view is
        // hidden when the whiteboard comes back.
        if (pendingResume) {
            EventBus.getDefault().post(new HideTeacherCamearViewEvent());
            view.beginApp();
            pendingResume = false;
        }

        if (mainDisplayChanged) {
            if (goFrame != 5) {
                EventBus.getDefault().post(new ChangeMainDisplayEvent(AppType.Other));
                mainDisplayChanged = false;
            }
        }

        if (goFrame == 1) {
            if (view.getAppSlot() != AppSlot.Main) {
                EventBus.getDefault().post(new ChangeMainDisplayEvent(AppType.Other));
            }
        } else if (goFrame == 5) {
            EventBus.getDefault().post(new ChangeMainDisplayEvent(AppType.Teacher));
            mainDisplayChanged = true;
        }
    }
}
