/*
 * Fragment holding the landscape side panel, shown and hidden by sliding it sideways: translation
 * 0 shows it, and a translation equal to the side width pushes it off. Each show or hide posts a
 * visibility event that the reopen control's presenter listens for. The presenter attaches when
 * the view is created and detaches when it is destroyed.
 */
package com.zaltenex.edu.module.slide.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltenex.edu.R;
import com.zaltenex.edu.module.slide.message.OnSlideVisibilityChangedEvent;

import de.greenrobot.event.EventBus;

public class SlideView extends Fragment implements SlideContract.View {

    private View view;
    private float sideWidth;
    private SlideContract.Presenter presenter;

    @Override
    public void setPresenter(SlideContract.Presenter p) {
        presenter = p;
        presenter.attachView(this);
    }

    @Override
    public void destroy() {
        presenter.detachView();
    }

    @Override
    public void hideView(boolean animated) {
        // Before onCreateView the view is null, so the call does nothing, not even posting the
        // event.
        if (view == null) {
            return;
        }

        // The event carries false for animated whatever the argument was.
        EventBus.getDefault().post(new OnSlideVisibilityChangedEvent(false, false));

        // todo 根据(animated)参数选择，是否执行动画
        view.setTranslationX(sideWidth);
    }

    @Override
    public boolean isShowing() {
        if (view == null) {
            return false;
        }
        // Any translation short of the full width counts as showing; for example, width 300 and
        // translation 299 is showing.
        return view.getTranslationX() < sideWidth;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lc_fragment_side, container, false);
        View btnHideSide = view.findViewById(R.id.lc_l_btn_hide_side);
        btnHideSide.setClickable(true);
        btnHideSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView(false);
            }
        });

        this.view = view;
        // The width in pixels, used as the hidden translation.
        sideWidth = inflater.getContext().getResources().getDimensionPixelSize(R.dimen.lc_landscape_side_width);
        // The presenter must be set before the fragment creates its view, since it is used here.
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void showView(boolean animated) {
        if (view == null) {
            return;
        }

        EventBus.getDefault().post(new OnSlideVisibilityChangedEvent(true, false));

        // todo 根据(animated)参数选择，是否执行动画
        view.setTranslationX(0);
    }

}
