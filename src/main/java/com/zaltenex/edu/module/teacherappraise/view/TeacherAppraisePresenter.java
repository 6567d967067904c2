/*
 * Passes each ShowTeacherAppraiseEvent on to the attached view by calling showView with the
 * event's URL. attachView sets the view reference and detachView clears it, so events that arrive
 * while no view is attached are dropped.
 */
package com.zaltenex.edu.module.teacherappraise.view;

import com.zaltenex.edu.module.teacherappraise.event.ShowTeacherAppraiseEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class TeacherAppraisePresenter extends EventPresenter implements TeacherAppraiseContract.Presenter {
    private TeacherAppraiseContract.View view;

    public TeacherAppraisePresenter() {
    }

    @Override
    public void attachView(TeacherAppraiseContract.View v) {
        this.view = v;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * Because this handler is named onEvent, greenrobot EventBus runs it on the thread that posted
     * the event rather than forcing the main thread.
     */
    public void onEvent(ShowTeacherAppraiseEvent event) {
        if (view != null) {
            view.showView(event.getUrl());
        }
    }
}
