/*
 * A fragment that draws the live-class title bar (signal level, course name, online count) and
 * turns taps on its buttons into events posted on the default EventBus. A presenter must be handed
 * in through setPresenter before the view is created, because onCreateView attaches this view to
 * it and reads the course name and count from it. After that, the presenter pushes state in
 * through the contract methods. The full notice list drives the notice button and its popup.
 * Separately, the notify list feeds a marquee that shows the first notice not yet ignored. When
 * the marquee finishes, that notice is flagged ignored and an IgnoreNoticeEvent is posted.
 */
package com.zaltenex.edu.module.title.view;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.component.courseware.message.DownloadCoursewareEvent;
import com.zaltenex.edu.module.broswer.message.ConfirmOpenUrlEvent;
import com.zaltenex.edu.module.coupon.message.ShowCouponDetailEvent;
import com.zaltenex.edu.module.danmaku.message.ChangeDanmakuEnableEvent;
import com.zaltenex.edu.module.goods.message.ShowGoodsDetailEvent;
import com.zaltenex.edu.module.notice.message.IgnoreNoticeEvent;
import com.zaltenex.edu.module.setting.message.ShowSettingEvent;
import com.zaltenex.edu.module.share.message.ShowShareEvent;
import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.edu.module.signal.widget.SignalView;
import com.zaltenex.edu.module.title.widget.MarqueeNotice;
import com.zaltenex.edu.module.title.widget.NoticePopup;
import com.zaltenex.liveclass.Notice;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Title显示
 * 区域包括：信号、课程名称、在线人数、购物车、优惠券、课件、弹幕、公告、设置、分享
 */
public class TitleView extends Fragment implements TitleContract.View {
    private static final String TAG = "LC:TitleView";

    private SignalView signalView;
    private TextView classNameView;
    private TextView countView;
    private View cartView;
    private View couponView;
    private CheckBox danmakuCheckBox;
    private View coursewareView;
    private View noticeView;
    /**
     * Created lazily on the first tap of the notice button and set back to null by
     * dismissNoticePopup, so a later tap builds a fresh popup.
     */
    private NoticePopup noticePopup;
    /**
     * Starts empty so the notice button's visibility can be computed before the presenter sends
     * any list; updateAllNotices later replaces it with the caller's list reference.
     */
    private List<Notice> notices = new ArrayList<>();
    private View settingView;
    private View shareView;
    private MarqueeNotice marqueeNotice;
    /**
     * The notice the marquee last showed, read both by the marquee click handler and by the
     * marquee end callback.
     */
    private Notice currentNotice;

    /**
     * Dereferenced in onCreateView and updateTitle, so it has to be set first.
     */
    private TitleContract.Presenter presenter;

    @Override
    public void destroy() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLog.i(TAG, "onCreateView");

        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        View titleView = inflater.inflate(R.layout.lc_fragment_title, container, false);

        signalView = titleView.findViewById(R.id.lc_title_signal);
        classNameView = titleView.findViewById(R.id.lc_title_class_name);
        countView = titleView.findViewById(R.id.lc_title_count);

        // 购物车
        cartView = titleView.findViewById(R.id.lc_title_cart);
        cartView.setClickable(true);
        // Each button only posts its event; whatever happens next is up to the subscriber, and the
        // tap is then reported to the analytics helper.
        cartView.setOnClickListener(view -> {
            EventBus.getDefault().post(new ShowGoodsDetailEvent());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 优惠券
        couponView = titleView.findViewById(R.id.lc_title_coupon);
        couponView.setClickable(true);
        couponView.setOnClickListener(view -> {
            EventBus.getDefault().post(new ShowCouponDetailEvent());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 课件下载
        coursewareView = titleView.findViewById(R.id.lc_title_courseware);
        coursewareView.setClickable(true);
        coursewareView.setOnClickListener(view -> {
            EventBus.getDefault().post(new DownloadCoursewareEvent());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


        // 切换弹幕显示、关闭状态
        danmakuCheckBox = titleView.findViewById(R.id.lc_title_danmaku);
        // Checked before the listener is attached, so this initial state posts no
        // ChangeDanmakuEnableEvent.
        danmakuCheckBox.setChecked(true);
        danmakuCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ChangeDanmakuEnableEvent changeDanmakuEnableEvent = new ChangeDanmakuEnableEvent(isChecked);
            EventBus.getDefault().post(changeDanmakuEnableEvent);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });

        noticeView = titleView.findViewById(R.id.lc_title_notice);
        noticeView.setOnClickListener(view -> {
            showNoticePopup();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 设置
        settingView = titleView.findViewById(R.id.lc_title_setting);
        settingView.setClickable(true);
        settingView.setOnClickListener(view -> {
            EventBus.getDefault().post(new ShowSettingEvent());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 分享
        shareView = titleView.findViewById(R.id.lc_title_share);
        shareView.setClickable(true);
        shareView.setOnClickListener(view -> {
            EventBus.getDefault().post(new ShowShareEvent());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        marqueeNotice = titleView.findViewById(R.id.lc_title_marquee_notice);
        marqueeNotice.setOnClickListener(view -> {
            openCurrentNoticeUrl();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // onEnd is what marks a notice as seen; onStart does nothing.
        marqueeNotice.setCallback(new MarqueeNotice.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                ignoreCurrentNotice();
            }
        });
        // Kept hidden until updateNotifyNotices supplies a notice to show.
        marqueeNotice.hide();

        // The view is attached first, then updateTitle reads the name and count from the presenter
        // to fill the header at once.
        presenter.attachView(this);
        updateTitle();
        return titleView;
    }

    @Override
    public void onDestroyView() {
        CLog.i(TAG, "onDestroyView");
        // Detaching first stops presenter calls from arriving while the popup is dismissed and the
        // view torn down.
        presenter.detachView();
        dismissNoticePopup();
        super.onDestroyView();
    }

    @Override
    public void disableShare() {
        shareView.setVisibility(View.GONE);
    }

    @Override
    public void updateAllNotices(List<Notice> allNotices) {
        this.notices = allNotices;
        updateNoticeVisibility();

        // Only a popup that is already open is refreshed. An empty list closes it, and its dismiss
        // listener then hides the notice button because the list is empty.
        if (noticePopup != null && noticePopup.isShowing()) {
            if (allNotices.size() > 0) {
                noticePopup.setNotices(allNotices);
            } else {
                dismissNoticePopup();
            }
        }
    }

    @Override
    public void updateCart(boolean show) {
        cartView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateCoupon(boolean show) {
        couponView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateCourseware(boolean show) {
        coursewareView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateDanmake(boolean open) {
        // CompoundButton fires the change listener when the state actually changes, so a presenter
        // update that flips the box also posts ChangeDanmakuEnableEvent.
        danmakuCheckBox.setChecked(open);
    }

    @Override
    public void updateNotifyNotices(List<Notice> notices) {
        // While the marquee is still scrolling, the incoming list is dropped rather than queued;
        // only a call that arrives after the animation ends can change the notice shown.
        if (isMarqueeActive()) {
            return;
        }

        // Only notices without the ignore flag are kept, and the first of them is shown. For
        // example, [A(ignored), B, C] shows B, and [A(ignored)] hides the marquee.
        List<Notice> notExpiredNotices = new ArrayList<>();
        for (Notice notice : notices) {
            if (!notice.ignore) {
                notExpiredNotices.add(notice);
            }
        }
        if (notExpiredNotices.size() > 0) {
            showMarqueeNotice(notExpiredNotices.get(0));
        } else {
            stopMarquee();
        }
    }

    @Override
    public void updateSignal(SignalLevel signalLevel) {
        signalView.setLevel(signalLevel);
    }

    @Override
    public void updateTitle() {
        // A null name leaves the previous text in place. The count is always rewritten, so 35
        // becomes " (35人) ".
        String className = presenter.getCourseName();
        if (className != null) {
            classNameView.setText(className);
        }
        int onlineCount = presenter.getOnlineCount();
        countView.setText(" (" + onlineCount + "人) ");
    }

    private void openCurrentNoticeUrl() {
        // Taps on notices without a URL post nothing, on top of the marquee being made
        // non-clickable for them.
        if (currentNotice != null && !TextUtils.isEmpty(currentNotice.url)) {
            EventBus.getDefault().post(new ConfirmOpenUrlEvent(this.currentNotice.url));
        }
    }

    private void updateNoticeVisibility() {
        noticeView.setVisibility(notices.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showNoticePopup() {
        // The button is hidden while the popup is up; the dismiss listener shows it again only if
        // notices remain.
        noticeView.setVisibility(View.GONE);
        if (noticePopup == null) {
            noticePopup = new NoticePopup(getActivity());
            noticePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateNoticeVisibility();
                }
            });
        }

        // The popup is anchored on the activity's root view with no gravity at offset 0,0, which
        // puts it at the window's top-left corner.
        View activityRoot = getActivity().findViewById(R.id.lc_liveclass_root);
        noticePopup.showAtLocation(activityRoot, Gravity.NO_GRAVITY, 0, 0);
        // The current list is handed over after showing, so the popup reflects the latest notices
        // every time it opens.
        noticePopup.setNotices(notices);

    }

    private void dismissNoticePopup() {
        if (noticePopup != null) {
            noticePopup.dismiss();
            noticePopup = null;
        }
    }

    private void showMarqueeNotice(Notice notice) {
        currentNotice = notice;
        // A notice with a URL is shown underlined through HTML and made clickable to signal the
        // link. Otherwise it is shown as plain text and taps are ignored.
        if (!TextUtils.isEmpty(currentNotice.url)) {
            marqueeNotice.setClickable(true);
            marqueeNotice.showNotice(Html.fromHtml("<u>" + notice.content + "</u>"));
        } else {
            marqueeNotice.setClickable(false);
            marqueeNotice.showNotice(notice.content);
        }
    }

    private void ignoreCurrentNotice() {
        // The flag is set on the shared Notice object, so when that same object comes back in a
        // later notify list, the filter in updateNotifyNotices skips it.
        this.currentNotice.ignore = true;
        EventBus.getDefault().post(new IgnoreNoticeEvent(this.currentNotice));
    }

    private void stopMarquee() {
        marqueeNotice.hide();
    }

    /**
     * Animation state is what counts as "active": a marquee that is visible but no longer
     * animating can be replaced.
     */
    private boolean isMarqueeActive() {
        return marqueeNotice.isAnimating();
    }

    /**
     * These lifecycle overrides keep the superclass behaviour and then report the event to the
     * analytics helper.
     */
    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void setPresenter(TitleContract.Presenter presenter) {
        CLog.i(TAG, "setPresenter");
        this.presenter = presenter;
    }
}
