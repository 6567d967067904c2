/*
 * Drives the teacher-info page: it loads the page once a view is attached, shows or hides it as
 * the portrait page changes, and passes appraisal events on to it. Loading and reloading both
 * require a nonzero current lesson id, an attached view and the component reporting the info as
 * shown, so a call that fails any of these does nothing. greenrobot EventBus runs handlers named
 * onEventMainThread on the main thread, which the view's fragment transactions and web view calls
 * need.
 */
package com.zaltenex.edu.module.teacherinfo.view;

import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.component.teacherinfo.TeacherInfoComponent;
import com.zaltenex.edu.component.teacherinfo.event.TeacherInfoVisibleChangedEvent;
import com.zaltenex.edu.component.viewstate.ViewStateComponent;
import com.zaltenex.edu.component.viewstate.message.OnPortraitPageChangedEvent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.teacherappraise.event.AddTeacherAppraiseEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class TeacherInfoPresenter extends EventPresenter implements TeacherInfoContract.Presenter {
    private TeacherInfoContract.View view;
    private EduLauncher launcher;
    private TeacherInfoComponent component;
    private ViewStateComponent viewStateComponent;

    public TeacherInfoPresenter(EduLauncher launcher, TeacherInfoComponent component,
                                ViewStateComponent viewStateComponent) {
        this.launcher = launcher;
        this.component = component;
        this.viewStateComponent = viewStateComponent;
    }

    @Override
    public void attachView(TeacherInfoContract.View v) {
        this.view = v;
        // Both steps run right away, so a view attached after the lesson id and page state are
        // known catches up without waiting for the next event.
        loadTeacherInfo();
        updatePortraitPage(viewStateComponent.getPortraitPage());
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public void onEventMainThread(AddTeacherAppraiseEvent event) {
        if (view != null) {
            view.addAppraise();
        }
    }

    /**
     * A visibility change only retries the load; it does not show or hide the view.
     */
    public void onEventMainThread(TeacherInfoVisibleChangedEvent event) {
        loadTeacherInfo();
    }

    private void loadTeacherInfo() {
        long curLessonId = component.getGreenLiveLessonId();
        if (curLessonId != 0 && view != null && component.isTeacherInfoShown()) {
            view.loadView(launcher.getAppId(), launcher.getAppVersion(),
                    launcher.getOrgId(), curLessonId,
                    launcher.getToken());
        }
    }

    private void reloadAppraise() {
        long curLessonId = component.getGreenLiveLessonId();
        if (curLessonId != 0 && view != null && component.isTeacherInfoShown()) {
            view.reloadAppraise();
        }
    }

    public void onEventMainThread(OnPortraitPageChangedEvent event) {
        updatePortraitPage(event.getPage());
    }

    private void updatePortraitPage(PortraitPage page) {
        if (view != null) {
            // Switching to the teacher-info page shows the fragment and asks the page to reload
            // its appraisal; any other page hides the fragment.
            if (page == PortraitPage.TeacherInfo) {
                view.showView();
                reloadAppraise();
            } else {
                view.hideView();
            }
        }
    }
}
