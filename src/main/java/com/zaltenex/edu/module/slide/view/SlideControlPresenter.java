/*
 * Decides when the small control that reopens the side panel is visible. It caches the orientation
 * from orientation events. On each panel visibility change, it shows the control only when the
 * panel has just hidden, the screen is landscape and the app allows the slide panel. In every
 * other case it hides the control.
 */
package com.zaltenex.edu.module.slide.view;

import com.zaltenex.edu.app.AppControl;
import com.zaltenex.edu.component.viewstate.message.OnScreenOrientationChangedEvent;
import com.zaltenex.edu.module.slide.message.OnSlideVisibilityChangedEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class SlideControlPresenter extends EventPresenter implements SlideControlContract.Presenter {
    private AppControl control;
    private SlideControlContract.View view;
    private ScreenOrientation orientation;

    public SlideControlPresenter(AppControl control) {
        this.control = control;
    }

    @Override
    public void attachView(SlideControlContract.View v) {
        view = v;
        // The control starts hidden until a panel visibility event says otherwise.
        view.hideView();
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

    public void onEventMainThread(OnScreenOrientationChangedEvent event) {
        orientation = event.getOrientation();
        if (view != null) {
            // 竖屏时，不显示控制
            if (orientation != ScreenOrientation.Landscape) {
                view.hideView();
            }
        }
    }

    public void onEventMainThread(OnSlideVisibilityChangedEvent event) {
        if (view != null) {
            // Example: panel now hidden (false), Landscape, slide enabled gives show; before any
            // orientation event the orientation is null, so the control hides.
            boolean show = !event.isVisible() && orientation == ScreenOrientation.Landscape && control.isSlideEnabled();
            if (show) {
                view.showView();
            } else {
                view.hideView();
            }
        }
    }
}
