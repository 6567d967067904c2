/*
 * Fragment that lays a classroom toolbar over the screen. Tapping the root toggles the toolbar
 * buttons, and each button posts an EventBus event rather than acting itself. Two RxJava timers
 * hide the toolbar and the quality picker after five seconds; each schedule call cancels the
 * earlier timer first, and onDestroyView cancels both. setPresenter must run before onCreateView,
 * which attaches this view and reads isShareEnable; the presenter then drives updateQuality,
 * updateSignal, updateCourseware and showQuality. The updatingQuality flag separates checks set in
 * code from user choices, so ChangeVideoQualityEvent is posted only for user choices.
 */
package com.zaltenex.edu.module.toolbar.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zaltenex.edu.R;
import com.zaltenex.edu.component.courseware.message.DownloadCoursewareEvent;
import com.zaltenex.edu.component.videoquality.model.QualityLevel;
import com.zaltenex.edu.component.viewstate.message.ChangeScreenOrientationEvent;
import com.zaltenex.edu.module.activity.message.ConfirmQuitClassEvent;
import com.zaltenex.edu.module.share.message.ShowShareEvent;
import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.edu.module.signal.widget.SignalView;
import com.zaltenex.edu.module.toolbar.view.event.ShowToolbarEvent;
import com.zaltenex.edu.module.videoquality.message.ChangeVideoQualityEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ToolbarView extends Fragment implements ToolbarContract.View {

    private View exitButton;
    private View landscapeButton;
    private View downloadLayout;
    private View downloadButton;
    private View shareButton;
    private View signalLayout;
    private SignalView signalView;
    private View qualityLayout;

    /**
     * Filled in onCreateView in the order Origin, High, Stand; each button's tag holds its
     * QualityLevel, which both updateQuality and the check listener read back.
     */
    private List<RadioButton> qualityButtons;
    /**
     * Pending auto-hide of the toolbar, or null when none is pending; scheduleHideView replaces it
     * rather than adding a second timer.
     */
    private Subscription hideSubscription;
    private Subscription qualitySubscription;
    /**
     * True only while updateQuality calls setChecked, so the shared check listener can skip that
     * change.
     */
    private boolean updatingQuality;

    private ToolbarContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lc_p_fragment_toolbar, container, false);
        // Lets taps on empty parts of the toolbar reach the toggle listener below.
        view.setClickable(true);//设置可以点击
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                //点击布局切换工具栏的显示与隐藏
                cancelHideTimer();
                // The old timer was cancelled just above, so a hide scheduled before this tap
                // cannot fire right after it; exitButton's visibility stands for the whole
                // toolbar.
                boolean isFromVisible = isToolbarVisible();
                if (isFromVisible) {
                    hideView();
                } else {
                    showView();
                    scheduleHideView();
                }
                // Carries the state before the tap: true means this tap hid the toolbar, false
                // means it showed it and restarted the timer.
                EventBus.getDefault().post(new ShowToolbarEvent(isFromVisible));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        exitButton = view.findViewById(R.id.lc_p_toolbar_btn_eixt);
        exitButton.setClickable(true);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                //点击退出
                EventBus.getDefault().post(new ConfirmQuitClassEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        landscapeButton = view.findViewById(R.id.lc_p_toolbar_btn_landscape);
        landscapeButton.setClickable(true);
        landscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                //点击切换横屏
                EventBus.getDefault().post(new ChangeScreenOrientationEvent(ScreenOrientation.Landscape));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        downloadLayout = view.findViewById(R.id.lc_p_toolbar_download_layout);
        downloadButton = view.findViewById(R.id.lc_p_toolbar_btn_download);
        downloadButton.setClickable(true);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                //点击下载课件
                EventBus.getDefault().post(new DownloadCoursewareEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareButton = view.findViewById(R.id.lc_p_toolbar_btn_share);
        shareButton.setClickable(true);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                //点击分享
                EventBus.getDefault().post(new ShowShareEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        signalLayout = view.findViewById(R.id.lc_p_toolbar_signal_layout);
        //这块直接引入一个View
        signalView = (SignalView) view.findViewById(R.id.lc_p_toolbar_signal);
        qualityLayout = view.findViewById(R.id.lc_p_toolbar_quality_layout);
        qualityButtons = new ArrayList<>();
        //根据布局中的id值设置对应视图
        int[] qualityButtonIds = {R.id.lc_p_toolbar_origin, R.id.lc_p_toolbar_hd, R.id.lc_p_toolbar_sd};
        // Paired with the ids by index (origin id to Origin, hd to High, sd to Stand), so both
        // arrays must keep the same length and order.
        QualityLevel[] levels = {QualityLevel.Origin, QualityLevel.High, QualityLevel.Stand};
        RadioButton button;
        // One listener serves all three buttons; it finds the chosen level from the tag set in the
        // loop below rather than from the button id.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checks made by updateQuality are not user choices.
                if (updatingQuality) {
                    return;
                }
                // Only a change to checked posts the event and closes the picker; a change to
                // unchecked is only tracked.
                if (isChecked) {
                    QualityLevel level = (QualityLevel) buttonView.getTag();
                    EventBus.getDefault().post(new ChangeVideoQualityEvent(level));
                    // The picker closes now, so its pending auto-hide is dropped.
                    cancelQualityTimer();
                    hideQualityLayout();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        };
        for (int i=0; i<qualityButtonIds.length; i++) {
            button = (RadioButton) view.findViewById(qualityButtonIds[i]);
            //用tag记录按钮对应的清晰度
            button.setTag(levels[i]);
            button.setOnCheckedChangeListener(onCheckedChangeListener);
            qualityButtons.add(button);
        }

        // presenter must already be set, or this throws; attachView runs before isShareEnable is
        // read, and scheduleHideView starts the first countdown so the toolbar hides even if it is
        // never tapped.
        presenter.attachView(this);
        // Only the first layout; showView asks the presenter again each time the toolbar
        // reappears.
        shareButton.setVisibility(!presenter.isShareEnable() ? View.GONE : View.VISIBLE);
        scheduleHideView();
        return view;
    }

    /**
     * Left empty; timers and the presenter link are released in onDestroyView.
     */
    @Override
    public void destroy() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Timers go first so no pending callback changes the views after they are destroyed.
        cancelHideTimer();
        cancelQualityTimer();
        presenter.detachView();
    }

    @Override
    public void showQuality() {
        // Each call restarts the five-second countdown, so repeated calls keep the picker open
        // longer.
        cancelQualityTimer();
        showQualityLayout();
        scheduleHideQualityLayout();
    }

    @Override
    public void updateCourseware(boolean enable) {
        // Touches only downloadButton; downloadLayout itself is still shown and hidden with the
        // rest of the toolbar.
        downloadButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateQuality(QualityLevel level) {
        for (RadioButton button : qualityButtons) {
            // Compared by reference, so level must be the same instance stored as the tag. If
            // nothing matches, nothing changes. The listener ignores this check, so no
            // ChangeVideoQualityEvent is posted and the quality layout stays as it is.
            if (button.getTag() == level) {
                updatingQuality = true;
                try {
                    button.setChecked(true);
                } finally {
                    // The finally resets the flag even if setChecked throws, so later user choices
                    // are not ignored.
                    updatingQuality = false;
                }
                // Stops at the first match; only one button can carry a given level.
                break;
            }
        }
    }

    @Override
    public void updateSignal(SignalLevel level) {
        signalView.setLevel(level);
    }

    @Override
    public void setPresenter(ToolbarContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private boolean isToolbarVisible() {
        // Valid because showView and hideView always set exitButton together with the other
        // toolbar parts.
        return exitButton.getVisibility() == View.VISIBLE;
    }

    private void showView() {
        exitButton.setVisibility(View.VISIBLE);
        landscapeButton.setVisibility(View.VISIBLE);
        //是否显示分享
        if (presenter.isShareEnable()) {
            // The presenter is asked again on each show, so a change to sharing takes effect the
            // next time the toolbar appears.
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        signalLayout.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideView() {
        exitButton.setVisibility(View.GONE);
        landscapeButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        signalLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
    }

    private void showQualityLayout() {
        qualityLayout.setVisibility(View.VISIBLE);
    }

    private void hideQualityLayout() {
        qualityLayout.setVisibility(View.GONE);
    }

    private void scheduleHideView() {
        // Cancelling first keeps at most one hide timer alive; observeOn moves the callback from
        // the timer's background scheduler to the main thread, where view visibility may be
        // changed.
        cancelHideTimer();
        hideSubscription = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        hideView();
                    }
                });
    }

    private void scheduleHideQualityLayout() {
        // Same pattern as scheduleHideView, on a separate subscription, so the picker and the
        // toolbar hide on their own schedules.
        cancelQualityTimer();
        qualitySubscription = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        hideQualityLayout();
                    }
                });
    }

    private void cancelHideTimer() {
        if (hideSubscription != null) {
            hideSubscription.unsubscribe();
            // Setting the field to null marks that no timer is pending, so a second cancel does
            // nothing.
            hideSubscription = null;
        }
    }

    private void cancelQualityTimer() {
        if (qualitySubscription != null) {
            qualitySubscription.unsubscribe();
            qualitySubscription = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // This and the three overrides below keep the framework's behaviour by calling super
        // first, then only report the lifecycle change to analytics.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
