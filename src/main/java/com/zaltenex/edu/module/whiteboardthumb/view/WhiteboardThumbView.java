/*
 * Shows the whiteboard frame thumbnails in a horizontal list that slides vertically in and out,
 * and forwards clicks, deletes and retries to the presenter. setPresenter must run before
 * onCreateView, which sets up the list from the presenter's whiteboard service and then attaches
 * this view. Showing and hiding go through animateTo, which records the target offset. When an
 * animation ends, the view reports whether the list sits at offset 0. The empty area takes clicks
 * only while the list is shown, and a click there posts an animated hide request.
 */
package com.zaltenex.edu.module.whiteboardthumb.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.module.whiteboardthumb.message.SetWhiteboardThumbVisibleEvent;
import com.zaltenex.edu.module.whiteboardthumb.widget.ThumbAdapter;
import com.zaltenex.edu.module.whiteboardthumb.widget.ThumbHListView;
import com.zaltenex.whiteboard.FrameInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 白板小节列表View
 */
public class WhiteboardThumbView extends Fragment implements WhiteboardThumbContract.View,
        ThumbAdapter.ThumbItemListener, View.OnClickListener, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private WhiteboardThumbContract.Presenter presenter;
    private ThumbHListView thumbList;
    private View emptyView;
    private ValueAnimator animator;
    /**
     * Starts at 2000 so the list begins out of view. Because a hide before layout also computes
     * 2000, it is skipped as already reached.
     */
    private float targetTranslationY = 2000.0f;

    @Override
    public void setPresenter(WhiteboardThumbContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void destroy() {
        // Called from onDestroyView so the presenter stops calling into a view whose list has been
        // released.
        presenter.detachView();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reads the actual position rather than the target. A cancelled animation also arrives
        // here, so cancelling one slide to start another reports the midway position as hidden.
        boolean visible = thumbList.getTranslationY() == 0.0f;
        presenter.notifyThumbVisible(visible);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float offset = (float) animation.getAnimatedValue();
        thumbList.setTranslationY(offset);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tapping the empty area around the list asks to hide it with animation.
        EventBus.getDefault().post(new SetWhiteboardThumbVisibleEvent(false, true));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLog.i("LC:WBTV", "onCreateView");
        View root = inflater.inflate(R.layout.lc_fragment_wb_thumb, container, false);
        thumbList = root.findViewById(R.id.lc_wbc_thumb_list);
        // Both this call and attachView below go through presenter, which is why setPresenter has
        // to come first.
        thumbList.init(presenter.getWhiteboardService());
        thumbList.setOnFrameClickedListener(this);
        // Keeps the list out of sight until the first show request.
        thumbList.setTranslationY(targetTranslationY);

        emptyView = root.findViewById(R.id.lc_wbc_thumb_list_empty);
        emptyView.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this has to come after it.
        // setThumbListVisible switches it on only while the list is shown.
        emptyView.setClickable(false);

        // attachView calls updateFrames at once, so thumbList must already be initialised.
        presenter.attachView(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Releases the list, then detaches from the presenter so later service events no longer
        // reach this view.
        thumbList.release();
        super.onDestroyView();
        destroy();
    }

    @Override
    public void onFrameClicked(String frameId) {
        presenter.goFrame(frameId);
    }

    @Override
    public void onFrameDelete(String frameId) {
        presenter.delFrame(frameId);
    }

    @Override
    public void onPause() {
        super.onPause();
        thumbList.pause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        thumbList.resume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onRetryPrepare(String filePath) {
        presenter.retryPrepare(filePath);
    }

    @Override
    public void setFrameSelected(String frameId) {
        thumbList.setSelect(frameId);
    }

    @Override
    public void setThumbListVisible(boolean visible, boolean animated) {
        emptyView.setClickable(visible);
        // The hidden offset is the list's own height, which slides it just out of view. Before
        // layout the height is 0, so the initial off-screen offset is used instead.
        float hiddenY = thumbList.getHeight() > 0 ? thumbList.getHeight() : 2000.0f;
        // Example: a laid-out list 300 px tall hides to offset 300. Before layout it hides to
        // 2000, which matches the starting target, so nothing moves.
        animateTo(visible ? 0.0f : hiddenY, animated);
    }

    @Override
    public void updateFrameState(String frameId, String imageUrl, int progress) {
        thumbList.updateFrame(frameId, imageUrl, progress);
    }

    @Override
    public void updateFrames(List<FrameInfo> frames) {
        thumbList.updateFrames(frames);
    }

    /**
     * Callable before the list exists, which skips the call, and any exception from resume is
     * printed rather than thrown.
     */
    public void refreshThumbs() {
        try {
            if (thumbList != null) {
                thumbList.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void animateTo(float translationY, boolean animated) {
        // A repeated request for the same target returns here, which also leaves a running slide
        // toward that target untouched.
        if (targetTranslationY == translationY) {
            return;
        }

        targetTranslationY = translationY;
        if (animated) {
            // Pulls a far-off start back to the list height so the slide begins just below view.
            // Example: height 300 and translation 2000 gives a start of 300.
            if (thumbList.getTranslationY() > thumbList.getHeight()) {
                thumbList.setTranslationY(thumbList.getHeight());
            }

            // Cancelling stops the old slide where it is and fires onAnimationEnd. The new slide
            // then starts from that offset.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            CLog.i("LC:WBTV", "start animation");
            // Each slide lasts 500 ms and reports every frame to onAnimationUpdate and its end to
            // onAnimationEnd.
            animator = ValueAnimator.ofFloat(thumbList.getTranslationY(), translationY);
            animator.setDuration(500);
            animator.addUpdateListener(this);
            animator.setTarget(this);
            animator.addListener(this);
            animator.start();
        } else {
            // No animator runs on this path, so onAnimationEnd never fires and no visibility is
            // reported for the change.
            thumbList.setTranslationY(translationY);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
