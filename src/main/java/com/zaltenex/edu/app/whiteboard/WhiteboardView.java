/*
 * Android view that hosts the whiteboard drawing surface (a GloveView with one sub-view) inside an
 * AppView frame, with an AppHolder for loading and retry. onCreateView must run before
 * setPresenter, because setPresenter hands gloveView and gloveSubView to the whiteboard service.
 * The presenter drives it through beginApp, endApp, showLoading, hideLoading and showLoginFail.
 * Slot, orientation and collapse changes re-pick the action buttons. layoutVideo resizes the
 * surface and hides or shows it by the layout margin. EventBus registration in onCreateView lets
 * activity resume and stop show or hide the surface.
 */
package com.zaltenex.edu.app.whiteboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.app.AppHolder;
import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.AppView;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.app.common.message.ChangeMainDisplayEvent;
import com.zaltenex.edu.module.activity.message.OnEduActivityEvent;
import com.zaltenex.edu.module.whiteboardcontrol.message.OnWhiteboardAppSlotChangedEvent;
import com.zaltenex.ghost.model.ActivityEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.glove.GloveSubView;
import com.zaltenex.glove.GloveView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class WhiteboardView extends AppView implements WhiteboardContract.View {
    private WhiteboardContract.Presenter presenter;

    private AppHolder holder;
    private View displayView;
    private GloveView gloveView;
    private GloveSubView gloveSubView;

    public WhiteboardView(Context context) {
        super(context);
        setColor(getResources().getColor(R.color.lc_color_teacher));
        setIcon(R.drawable.lc_btn_content_wb);
        setLeftButton(R.drawable.lc_app_action_mini);
    }

    @Override
    protected void onOrientationChanged(ScreenOrientation orientation) {
        updateActions();
        showDisplayView();
    }

    @Override
    protected void onShowingChanged(boolean show) {
        updateActions();
    }

    @Override
    protected void onSlotChanged(AppSlot slot) {
        // Only a non-main display is clickable, so tapping the small view asks for it to become
        // the main display.
        displayView.setClickable(slot != AppSlot.Main);
        updateActions();
        holder.setProgressBarSize(slot == AppSlot.Main);
    }

    @Override
    protected void onCollapse() {
        // Collapsing hides the display and uses the same action set that updateActions picks for a
        // hidden display in portrait.
        setActions(false, false, true);
        hideDisplayView();
    }

    @Override
    protected void onRestore() {
        setActions(true, false, false);
        showDisplayView();
    }

    /**
     * The main slot and landscape get no actions. A portrait small view gets the first action when
     * its display is visible, or the third when it is hidden.
     */
    private void updateActions() {
        if (getAppSlot() == AppSlot.Main) {
            setActions(false, false, false);
            return;
        }

        if (getScreenOrientation() == ScreenOrientation.Landscape) {
            // 横屏没有操作面板
            setActions(false, false, false);
        } else {
            if (isDisplayVisible()) {
                // 主屏状态下小屏才显示操作面板
                setActions(true, false, false);
            } else {
                setActions(false, false, true);
            }
        }
    }

    private void setGloveVisible(boolean visible) {
        if (gloveView != null) {
            if (visible) {
                gloveView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, never GONE; layoutVideo tests for INVISIBLE to decide whether
                // to show the glove again.
                gloveView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean isDisplayVisible() {
        return displayView.getVisibility() == View.VISIBLE;
    }

    private void showDisplayView() {
        displayView.setVisibility(View.VISIBLE);
    }

    private void hideDisplayView() {
        displayView.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        if (holder != null) {
            holder.hideLoading();
        }

        // Detach first so presenter callbacks stop reaching this view. Unregistering before
        // destroying the glove keeps OnEduActivityEvent from calling show on it. Nulling gloveView
        // turns setGloveVisible and layoutVideo into no-ops.
        presenter.detachView();

        EventBus.getDefault().unregister(this);

        if (gloveView != null) {
            gloveView.onDestroy();
        }
        gloveView = null;
    }

    /**
     * Exceptions from show are logged rather than thrown, so an activity resume event cannot crash
     * the caller.
     */
    public void showGlove() {
        try {
            if (gloveView != null) {
                gloveView.show();
            }
        } catch (Exception e) {
            CLog.w("LC:WhiteboardView", "show fail: " + e.getMessage());
        }
    }

    public void hideGlove() {
        if (gloveView != null) {
            gloveView.hide();
        }
    }

    @Override
    public void beginApp() {
        // prepareShow runs before the display and glove are made visible; endApp mirrors this with
        // prepareHide first.
        prepareShow();

        showDisplayView();
        setShowing(true);
        setGloveVisible(true);
    }

    @Override
    public void endApp() {
        prepareHide();

        hideDisplayView();
        setShowing(false);
        setGloveVisible(false);
    }

    @Override
    public void showLoading() {
        holder.showLoading();
    }

    @Override
    public void hideLoading() {
        holder.hideLoading();
    }

    @Override
    public void showLoginFail() {
        holder.showRetry();
    }

    @Override
    public void onCreateView(Context context) {
        // AppType Other is what the click handler posts in ChangeMainDisplayEvent, and it matches
        // the type the presenter posts when the whiteboard takes the main display.
        setAppType(AppType.Other);

        CLog.i("LC:WhiteboardView", "onCreateView");

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.lc_app_whiteboard, this, true);

        displayView = layout.findViewById(R.id.lc_app_wb_display);
        displayView.setClickable(true);
        displayView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventBus.getDefault().post(new ChangeMainDisplayEvent(getAppType()));
                // The tap also retries login; the presenter ignores it unless an earlier login
                // failed.
                presenter.loginWhiteboardService();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder = (AppHolder) layout.findViewById(R.id.lc_app_wb_holder);
        holder.setRetryClick(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                presenter.loginWhiteboardService();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        gloveView = (GloveView) layout.findViewById(R.id.lc_app_wb_glove);

        // The loading message tells the user the app is waiting for the teacher to open the PPT.
        holder.setLoadingMsg("等待老师打开PPT...");

        int width = ViewLayout.SCREEN_WIDTH;
        int height = ViewLayout.SCREEN_HEIGHT;
        CLog.d("LC:WhiteboardView", "create whiteboard view width:%d, height:%d", width, height);
        // Covers the full screen at creation; layoutVideo sets the real size later.
        gloveSubView = gloveView.createSubView(0, 0, width, height);

        // The view and glove start hidden, and beginApp reveals them.
        setVisibility(INVISIBLE);
        setGloveVisible(false);

        // Registration comes after gloveView is assigned, so activity events never arrive before
        // the surface exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResetState() {
    }

    @Override
    public void setPresenter(WhiteboardContract.Presenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);

        // gloveView and gloveSubView come from onCreateView; called earlier, this would hand null
        // views to the service.
        this.presenter.getWhiteboardService().setWhiteboardView(gloveView, gloveSubView);
    }

    @Override
    public void layoutVideo(int w, int h) {
        if (gloveView == null) {
            return;
        }

        // The sub-view is resized even when not showing, so it has the right size when the app
        // begins.
        gloveSubView.resize(w, h);

        // Example: with a left margin equal to SCREEN_WIDTH and a visible glove, the glove is
        // hidden. A later margin of 0 finds it INVISIBLE and shows it again. Nothing toggles while
        // the app is not showing.
        if (isShowing()) {
            if (getLayoutLeftMargin() == ViewLayout.SCREEN_WIDTH && gloveView.getVisibility() == View.VISIBLE) {
                setGloveVisible(false);
            } else if (getLayoutLeftMargin() != ViewLayout.SCREEN_WIDTH && gloveView.getVisibility() == View.INVISIBLE) {
                setGloveVisible(true);
            }
        }
    }

    public void onEventMainThread(OnEduActivityEvent event) {
        if (event.getActivityEvent() == ActivityEvent.RESUME) {
            showGlove();
        } else if (event.getActivityEvent() == ActivityEvent.STOP) {
            hideGlove();
        }
    }

    @Override
    public void setAppSlot(AppSlot slot) {
        super.setAppSlot(slot);

        // The slot change is broadcast only after the base class has applied it.
        EventBus.getDefault().post(new OnWhiteboardAppSlotChangedEvent(slot));
    }
}
