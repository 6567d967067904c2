/*
 * Wraps a plain Android view as the control that reopens the side panel: a tap hides the control
 * itself and posts a request for an animated show.
 */
package com.zaltenex.edu.module.slide.view;

import android.view.View;

import com.zaltenex.edu.module.slide.message.SetSlideVisibilityEvent;

import de.greenrobot.event.EventBus;

public class SlideControlView implements SlideControlContract.View {

    private View view;
    private SlideControlContract.Presenter presenter;

    public SlideControlView(View v) {
        view = v;
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding first makes the control disappear even if the panel presenter ignores the
                // request outside landscape.
                hideView();
                EventBus.getDefault().post(new SetSlideVisibilityEvent(true, true));
            }
        });
    }

    @Override
    public void setPresenter(SlideControlContract.Presenter p) {
        presenter = p;
        presenter.attachView(this);
    }

    @Override
    public void destroy() {
        // The presenter is only set by setPresenter, so that call must come first.
        presenter.detachView();
    }

    @Override
    public void hideView() {
        view.setVisibility(View.GONE);
    }

    @Override
    public void showView() {
        view.setVisibility(View.VISIBLE);
    }
}
