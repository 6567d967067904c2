/*
 * An app view for the teacher's shared desktop or camera stream, driven by DeskSharePresenter
 * through beginApp and endApp. The constructor styles the content button and starts the view
 * hidden. The slot, orientation, collapse and restore hooks recompute the three action flags and
 * show or hide the display area. Tapping the display posts a ChangeMainDisplayEvent with this
 * view's type.
 */
package com.zaltenex.edu.app.deskshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltenex.edu.R;
import com.zaltenex.edu.app.AppHolder;
import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.AppView;
import com.zaltenex.edu.app.common.message.ChangeMainDisplayEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class DeskShareView extends AppView implements DeskShareContract.View {
    private AppHolder holder;
    private View displayView;
    private DeskShareContract.Presenter presenter;

    public DeskShareView(Context context) {
        super(context);

        setColor(getResources().getColor(R.color.lc_color_teacher));
        setIcon(R.drawable.lc_btn_content_desktop);
        setLeftButton(R.drawable.lc_app_action_mini);
        // Starts hidden until the presenter decides to begin.
        endApp();
    }

    @Override
    protected void onResetState() {
    }

    @Override
    public void onCreateView(Context context) {
        // Reports itself as type Other, and that type is also what the click handler posts.
        setAppType(AppType.Other);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lc_app_deskshare, this, true);

        displayView = view.findViewById(R.id.lc_app_desk_display);
        displayView.setClickable(true);
        // The click asks for this view to become the main display; onSlotChanged disables clicks
        // once it is in the main slot.
        displayView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventBus.getDefault().post(
                        new ChangeMainDisplayEvent(getAppType()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder = (AppHolder) view.findViewById(R.id.lc_app_desk_holder);
        holder.setIcon(R.drawable.lc_content_type_share_desktop);
    }

    private boolean isDisplayVisible() {
        return displayView.getVisibility() == VISIBLE;
    }

    /**
     * The main slot or landscape turns all actions off; otherwise a visible display enables only
     * the first action, and a hidden one enables only the third.
     */
    private void updateActions() {
        if (getAppSlot() == AppSlot.Main) {
            setActions(false, false, false);
        } else if (getScreenOrientation() == ScreenOrientation.Landscape) {
            setActions(false, false, false);
        } else if (isDisplayVisible()) {
            setActions(true, false, false);
        } else {
            setActions(false, false, true);
        }
    }

    /**
     * Collapsing hides the display and leaves only the third action on, which matches what
     * updateActions gives for a hidden display.
     */
    @Override
    protected void onCollapse() {
        setActions(false, false, true);
        hideDisplay();
    }

    @Override
    protected void onShowingChanged(boolean showing) {
        updateActions();
    }

    /**
     * Restoring reverses onCollapse: the display is visible again and only the first action is on.
     */
    @Override
    protected void onRestore() {
        setActions(true, false, false);
        showDisplay();
    }

    @Override
    protected void onOrientationChanged(ScreenOrientation orientation) {
        updateActions();
    }

    /**
     * The holder gets the main-slot flag, so its progress bar size follows the slot.
     */
    @Override
    protected void onSlotChanged(AppSlot slot) {
        displayView.setClickable(slot != AppSlot.Main);
        updateActions();

        holder.setProgressBarSize(slot == AppSlot.Main);
    }

    private void hideDisplay() {
        displayView.setVisibility(GONE);
    }

    private void showDisplay() {
        displayView.setVisibility(VISIBLE);
    }

    /**
     * The camera flag selects the holder's icon and loading message; the desktop case waits for
     * the teacher to start sharing.
     */
    @Override
    public void beginApp(boolean camera) {
        prepareShow();

        showDisplay();
        setShowing(true);
        if (camera) {
            holder.setIcon(R.drawable.lc_content_type_camera_teacher);
            holder.setLoadingMsg("正在连接中...");
        } else {
            holder.setIcon(R.drawable.lc_content_type_share_desktop);
            holder.setLoadingMsg("等待老师开启桌面分享...");
        }
    }

    /**
     * The presenter must have been set first, since it is dereferenced without a null check.
     */
    @Override
    public void destroy() {
        if (holder != null) {
            holder.release();
        }

        presenter.detachView();
    }

    @Override
    public void endApp() {
        // onResetState is empty here, so prepareHide adds nothing specific to this view.
        prepareHide();

        setShowing(false);
    }

    @Override
    public void setPresenter(DeskShareContract.Presenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
