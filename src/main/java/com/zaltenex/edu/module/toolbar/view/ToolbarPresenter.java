/*
 * Presenter for the toolbar that passes signal level, video quality and courseware-download
 * visibility to the attached view. On attach it pushes the current values read from the
 * components, so the view starts in sync. After that it updates the view from bus events delivered
 * through the onEventMainThread handlers. Events that arrive while no view is attached are
 * dropped, and the next attach reads fresh values again.
 */
package com.zaltenex.edu.module.toolbar.view;

import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.component.courseware.CoursewareComponent;
import com.zaltenex.edu.component.courseware.message.OnCoursewareDownloadVisibleChangedEvent;
import com.zaltenex.edu.component.videoquality.QualityComponent;
import com.zaltenex.edu.component.videoquality.message.ShowPortraitVideoQualityEvent;
import com.zaltenex.edu.module.signal.SignalComponent;
import com.zaltenex.edu.module.signal.message.OnSignalLevelChangedEvent;
import com.zaltenex.edu.module.videoquality.message.OnVideoQualityChangeEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class ToolbarPresenter extends EventPresenter implements ToolbarContract.Presenter {

    private ToolbarContract.View view;
    private QualityComponent qualityComponent;
    private SignalComponent signalComponent;
    private CoursewareComponent coursewareComponent;
    private EduLauncher launcher;

    public ToolbarPresenter(SignalComponent signalComponent, QualityComponent qualityComponent,
            CoursewareComponent coursewareComponent, EduLauncher launcher) {
        super();
        this.signalComponent = signalComponent;
        this.qualityComponent = qualityComponent;
        this.coursewareComponent = coursewareComponent;
        this.launcher = launcher;
    }

    @Override
    public void attachView(ToolbarContract.View view) {
        // Sets the view first and then pushes current state, so a view attached later still shows
        // the current signal, quality and courseware state.
        this.view = view;
        this.view.updateSignal(signalComponent.getSignalLevel());
        this.view.updateQuality(qualityComponent.getQualityLevel());

        this.view.updateCourseware(coursewareComponent.isDownloadVisible());
    }

    @Override
    public void detachView() {
        // Clearing the view makes every event handler below a no-op until the next attach.
        this.view = null;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isShareEnable() {
        // Reads the launcher each time rather than caching the value.
        return launcher.isShareEnabled();
    }

    /**
     * The same null check is in each handler, so events that arrive after detach do not reach a
     * released view.
     */
    public void onEventMainThread(OnSignalLevelChangedEvent event) {
        if (view != null) {
            view.updateSignal(event.getSignalLevel());
        }
    }

    public void onEventMainThread(OnVideoQualityChangeEvent event) {
        if (view != null) {
            view.updateQuality(event.getLevel());
        }
    }

    public void onEventMainThread(OnCoursewareDownloadVisibleChangedEvent event) {
        if (view != null) {
            view.updateCourseware(event.getDownloadVisible());
        }
    }

    public void onEventMainThread(ShowPortraitVideoQualityEvent event) {
        if (view != null) {
            // Asks the view to open its quality selection in response to a request from elsewhere;
            // no state is read from the event.
            view.showQuality();
        }
    }
}
