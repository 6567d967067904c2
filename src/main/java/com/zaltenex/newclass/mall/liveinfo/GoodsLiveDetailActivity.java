/*
 * Shows one live lesson, found by the id that start puts in the intent. onCreate finds the views,
 * makes the status text a retry and sends action-button taps to GoodsLiveHelper, builds the
 * reservation handler, registers for events and starts the first load. loadDetail fetches on an io
 * thread and delivers on the main thread; a good answer binds it and stores it in live, and a
 * failure shows status text only while nothing has been loaded. Loads and the reservation handler
 * share one CompositeSubscription, which onDestroy cancels together with the EventBus
 * registration.
 */
package com.zaltenex.newclass.mall.liveinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.edu24.data.server.liveinfo.entity.GoodsLiveShareBean;
import com.edu24.data.server.liveinfo.response.GoodsLiveDetailRes;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.liveinfo.logic.OnLiveSubscribeClickImpl;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;
import com.lorlanex.android.platform.BaseActivity;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.service.ServiceFactory;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A live lesson's detail page: title, time, teacher, the number of reservations and the
 * introduction, loaded from the live-info server, with one action button that enters the room
 * while it is open or reserves the lesson (then the page reloads, so the count and state are the
 * server's).
 */
public class GoodsLiveDetailActivity extends BaseActivity {

    /**
     * Extra key written by start and read in onCreate.
     */
    private static final String EXTRA_LIVE_ID = "extra_live_id";
    /**
     * Page name passed to statistics, reservations and the share window.
     */
    private static final String BELONG_PAGE = "直播详情页";

    /**
     * Holds every load and is also handed to the reservation handler, so one unsubscribe in
     * onDestroy cancels all of them.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private int liveId;
    /**
     * Null until the first successful load; the action button and showStatus both check it.
     */
    private GoodsLiveDetailBean live;
    private OnLiveSubscribeClickImpl subscribeClick;

    private View rootView;
    private View contentView;
    private ImageView teacherImage;
    private TextView titleView;
    private TextView timeView;
    private TextView teacherView;
    private TextView countView;
    private TextView introduceView;
    private TextView statusView;
    private TextView actionButton;

    public static void start(Context context, int liveId) {
        Intent intent = new Intent(context, GoodsLiveDetailActivity.class);
        intent.putExtra(EXTRA_LIVE_ID, liveId);
        // NEW_TASK lets start be called with a context that is not an activity, such as a view's
        // or the application's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_goods_live_detail);
        // A missing extra gives 0, and that id is requested as is.
        liveId = getIntent().getIntExtra(EXTRA_LIVE_ID, 0);

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.live_detail_title));
        rootView = findViewById(R.id.live_detail_root);
        contentView = findViewById(R.id.live_detail_content);
        teacherImage = findViewById(R.id.iv_live_teacher);
        titleView = findViewById(R.id.tv_live_title);
        timeView = findViewById(R.id.tv_live_time);
        teacherView = findViewById(R.id.tv_live_teacher);
        countView = findViewById(R.id.tv_live_count);
        introduceView = findViewById(R.id.tv_live_introduce);
        statusView = findViewById(R.id.tv_live_status);
        actionButton = findViewById(R.id.btn_live_action);

        // Tapping the error text retries the load.
        statusView.setOnClickListener(v -> loadDetail());
        actionButton.setOnClickListener(v -> {
            // A tap before any lesson has loaded does nothing.
            if (live != null) {
                GoodsLiveHelper.onActionClick(this, live, BELONG_PAGE, subscribeClick);
            }
        });

        // Created after the click lambda above, which is safe because the lambda reads the field
        // only when tapped.
        subscribeClick = new OnLiveSubscribeClickImpl(this, getApplicationContext(), null, subscriptions);
        subscribeClick.setPageType(1);
        subscribeClick.setSharePopWindowListener(new OnLiveSubscribeClickImpl.OnSharePopWindowListener() {
            @Override
            public GoodsLiveShareBean getGoodsLiveShareBean() {
                // Reads live at the moment the share window asks, so it describes the most
                // recently loaded lesson.
                return new GoodsLiveShareBean(live.id, live.cname,
                        !TextUtils.isEmpty(live.introduce), BELONG_PAGE);
            }

            @Override
            public View getSharePopWindowRootView() {
                return rootView;
            }
        });

        // Paired with the unregister in onDestroy, so events reach only this live activity.
        EventBus.getDefault().register(this);
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels loads still running, so their callbacks do not touch views after destroy.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    /** A reservation made here or elsewhere for this lesson reloads the page. */
    public void onEventMainThread(LogicMessage message) {
        // The message's liveId must be an Integer equal to this page's id; a missing value or
        // another number type is ignored.
        if (message.type == LogicType.ON_REFRESH_LIVE_SUBSCRIBE_STATE) {
            Object id = message.get("liveId");
            if (id instanceof Integer && (Integer) id == liveId) {
                loadDetail();
            }
        }
    }

    private void loadDetail() {
        // The token is read on each load, so a reload after login sends the new one; each load
        // adds one more subscription to the composite.
        subscriptions.add(DataApiFactory.getInstance().getLiveInfoApi()
                .getGoodsLiveDetail(liveId, ServiceFactory.getAccountService().getHqToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsLiveDetailRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                        showStatus(getString(R.string.live_load_failed));
                    }

                    @Override
                    public void onNext(GoodsLiveDetailRes res) {
                        // A reply marked successful but with no data also counts as a failure; the
                        // server's message is shown when present, otherwise the default failure
                        // text.
                        if (res.isSuccessful() && res.data != null) {
                            bind(res.data);
                        } else {
                            showStatus(TextUtils.isEmpty(res.getMessage())
                                    ? getString(R.string.live_load_failed) : res.getMessage());
                        }
                    }
                }));
    }

    private void showStatus(String text) {
        // Once a lesson is on screen, a failed reload, for example after a reservation, keeps the
        // old content instead of hiding it behind an error.
        if (live == null) {
            contentView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(text);
        }
    }

    private void bind(GoodsLiveDetailBean bean) {
        // Stored before the views are filled, so the action button and the share window use the
        // newest data.
        live = bean;
        statusView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        titleView.setText(bean.title);
        // For example, 19:00 to 21:00 on one day shows "MM月dd日 19:00-21:00"; a lesson longer than
        // a day also shows the end date.
        timeView.setText(getString(R.string.live_time,
                GoodsLiveHelper.formatTimeRange(bean.startTime, bean.endTime)));
        // A missing teacher name shows as an empty name rather than "null".
        teacherView.setText(getString(R.string.live_teacher,
                bean.teacherName == null ? "" : bean.teacherName));
        countView.setText(getString(R.string.live_subscribed_count, bean.total));
        introduceView.setText(bean.introduce);
        // With no picture URL, the image keeps whatever it showed before.
        if (!TextUtils.isEmpty(bean.teacherBigPic)) {
            Glide.with(this).load(bean.teacherBigPic).into(teacherImage);
        }
        // The button state is worked out for the current time and changes only on the next load.
        GoodsLiveHelper.bindActionButton(actionButton, bean, System.currentTimeMillis());
    }
}
