/*
 * Feeds the classroom title bar with state. When a view attaches, it reads current values from the
 * signal, setting, notice, goods and courseware components. After that it forwards each matching
 * change event to the view while one is attached. A course listener registered in the constructor
 * turns online-count updates into a title refresh and is removed in destroy. The camera and mic
 * components, the course name and the online count are handed to the view through getters.
 */
package com.zaltenex.edu.module.title.view;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.component.camera.CameraComponent;
import com.zaltenex.edu.component.courseware.CoursewareComponent;
import com.zaltenex.edu.component.courseware.message.OnCoursewareDownloadVisibleChangedEvent;
import com.zaltenex.edu.component.goods.GoodsComponent;
import com.zaltenex.edu.component.mic.MicComponent;
import com.zaltenex.edu.component.notice.NoticeComponent;
import com.zaltenex.edu.component.setting.SettingComponent;
import com.zaltenex.edu.module.coupon.message.OnCouponVisibleChangedEvent;
import com.zaltenex.edu.module.goods.message.OnGoodsVisibleChangedEvent;
import com.zaltenex.edu.module.notice.message.OnAllNoticesChangedEvent;
import com.zaltenex.edu.module.notice.message.OnNotifyNoticesChangedEvent;
import com.zaltenex.edu.module.signal.SignalComponent;
import com.zaltenex.edu.module.signal.message.OnSignalLevelChangedEvent;
import com.zaltenex.edu.service.course.CourseListener;
import com.zaltenex.edu.service.course.CourseListenerImpl;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class TitlePresenter extends EventPresenter implements TitleContract.Presenter {
    private CourseService courseService;
    private CameraComponent cameraComponent;
    private MicComponent micComponent;
    private SignalComponent signalComponent;
    private SettingComponent settingComponent;
    private NoticeComponent noticeComponent;
    private GoodsComponent goodsComponent;
    private CoursewareComponent coursewareComponent;
    private CourseListener courseListener;
    private TitleContract.View view;

    private EduLauncher launcher;

    public TitlePresenter(CourseService courseService,
                          CameraComponent cameraComponent,
                          MicComponent micComponent,
                          SignalComponent signalComponent,
                          SettingComponent settingComponent,
                          NoticeComponent noticeComponent,
                          GoodsComponent goodsComponent,
                          CoursewareComponent coursewareComponent,
                          EduLauncher launcher) {
        CLog.i("LC:TitlePresenter", "new TitlePresenter");

        this.courseService = courseService;
        // Only onOnlineCountUpdate is overridden; other course callbacks keep the
        // CourseListenerImpl behaviour.
        courseListener = new CourseListenerImpl() {
            @Override
            public void onOnlineCountUpdate(int onlineCount) {
                updateOnlineCount(onlineCount);
            }
        };
        // Registered at construction, before any view exists, so count updates may arrive while
        // view is null; updateOnlineCount checks for that.
        this.courseService.addListener(courseListener);

        this.cameraComponent = cameraComponent;
        this.micComponent = micComponent;
        this.signalComponent = signalComponent;
        this.settingComponent = settingComponent;
        this.noticeComponent = noticeComponent;
        this.goodsComponent = goodsComponent;
        this.coursewareComponent = coursewareComponent;
        this.launcher = launcher;
    }

    @Override
    public void attachView(TitleContract.View view) {
        // Pulls a snapshot of every value the event handlers below update, so a view attached late
        // shows the current state instead of waiting for the next change event.
        this.view = view;

        this.view.updateSignal(signalComponent.getSignalLevel());
        // Danmaku state is only read here; no handler in this class refreshes it later.
        this.view.updateDanmake(settingComponent.getDanmakuState());

        this.view.updateAllNotices(noticeComponent.getNotices());
        this.view.updateCart(goodsComponent.getGoodsVisible());
        this.view.updateCoupon(goodsComponent.getCouponVisible());
        this.view.updateNotifyNotices(noticeComponent.getNotifyNotices());

        this.view.updateCourseware(coursewareComponent.isDownloadVisible());

        // Share is only switched off here; nothing in this class turns it back on.
        if (!launcher.isShareEnabled()) {
            view.disableShare();
        }
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void destroy() {
        super.destroy();

        // Unregisters the listener added in the constructor so the course service stops calling
        // into this presenter.
        this.courseService.removeListener(courseListener);

        CLog.i("LC:TitlePresenter", "end");
    }

    @Override
    public CameraComponent getCameraComponent() {
        return cameraComponent;
    }

    @Override
    public String getCourseName() {
        // Name and count are read from courseService on each call rather than cached here.
        return courseService.getCourseName();
    }

    @Override
    public int getOnlineCount() {
        return courseService.getOnlineCount();
    }

    @Override
    public MicComponent getMicComponent() {
        return micComponent;
    }

    /**
     * Each handler runs on the main thread through the EventBus naming convention and drops the
     * event when no view is attached. The next attachView catches up by reading from the
     * components.
     */
    public void onEventMainThread(OnSignalLevelChangedEvent event) {
        if (view != null) {
            view.updateSignal(event.getSignalLevel());
        }
    }

    public void onEventMainThread(OnAllNoticesChangedEvent event) {
        if (view != null) {
            view.updateAllNotices(event.getNotices());
        }
    }

    public void onEventMainThread(OnNotifyNoticesChangedEvent event) {
        if (view != null) {
            view.updateNotifyNotices(event.getNotices());
        }
    }

    public void onEventMainThread(OnGoodsVisibleChangedEvent event) {
        if (view != null) {
            view.updateCart(event.getVisible());
        }
    }

    public void onEventMainThread(OnCouponVisibleChangedEvent event) {
        if (view != null) {
            view.updateCoupon(event.getVisible());
        }
    }

    public void onEventMainThread(OnCoursewareDownloadVisibleChangedEvent event) {
        if (view != null) {
            view.updateCourseware(event.getDownloadVisible());
        }
    }

    /**
     * The count argument is unused. The view only refreshes its title and can read the figure back
     * through getOnlineCount, which asks courseService.
     */
    private void updateOnlineCount(int onlineCount) {
        if (view != null) {
            view.updateTitle();
        }
    }
}
