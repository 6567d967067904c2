/*
 * Drives the side panel from three bus events: explicit visibility requests, changes in the
 * position count, and orientation changes. Orientation is cached because the first two handlers
 * act only in landscape; until an orientation event arrives it is null and they do nothing. The
 * position count is stored from each count event.
 */
package com.zaltenex.edu.module.slide.view;

import com.zaltenex.edu.app.AppControl;
import com.zaltenex.edu.app.common.message.OnAppPositionCountChangedEvent;
import com.zaltenex.edu.component.viewstate.message.OnScreenOrientationChangedEvent;
import com.zaltenex.edu.module.slide.message.SetSlideVisibilityEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class SlidePresenter extends EventPresenter implements SlideContract.Presenter {
    private AppControl control;
    private SlideContract.View view;
    private ScreenOrientation orientation;
    /**
     * The last count received; it is read only inside the count handler.
     */
    private int positionCount;

    public SlidePresenter(AppControl control) {
        this.control = control;
    }

    @Override
    public void attachView(SlideContract.View v) {
        view = v;
    }

    @Override
    public void destroy() {
        super.destroy();
        control = null;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void onEventMainThread(SetSlideVisibilityEvent event) {
        // Requests that arrive outside landscape are dropped, not queued.
        if (view != null && orientation == ScreenOrientation.Landscape) {
            boolean animated = event.isAnimated();
            if (event.isVisible()) {
                view.showView(animated);
            } else {
                view.hideView(animated);
            }
        }
    }

    public void onEventMainThread(OnAppPositionCountChangedEvent event) {
        positionCount = event.getCount();
        if (view != null && orientation == ScreenOrientation.Landscape) {
            // Example: a count of 1 hides the panel whatever the control flags say; a count of 3
            // with pages showing shows it.
            boolean show = positionCount > 1 && (control.isPagesShowing() || control.isPageTurnable());
            // Act only on a change. An event that needs a refresh repeats a hide even when the
            // panel already reads as hidden, but never repeats a show.
            if (show != view.isShowing()) {
                if (show) {
                    view.showView(true);
                } else {
                    view.hideView(true);
                }
            } else if (event.needsRefresh) {
                if (!show) {
                    view.hideView(true);
                }
            }
        }
    }

    public void onEventMainThread(OnScreenOrientationChangedEvent event) {
        // Orientation changes move the panel without animation. Unlike the other handlers, this
        // one runs in any orientation, so it hides the panel on leaving landscape.
        orientation = event.getOrientation();
        if (view != null) {
            boolean show = orientation == ScreenOrientation.Landscape && control.isSlideEnabled();
            if (show) {
                view.showView(false);
            } else {
                view.hideView(false);
            }
        }
    }
}
