/*
 * Wires the live rows of a mall list to their actions. The constructor builds one reservation
 * handler with its own CompositeSubscription and the page type, and anchors its share window on
 * the list. getLiveEventListener returns a listener whose row tap opens GoodsLiveDetailActivity.
 * Its button tap first remembers the lesson in shareLive, then passes it to GoodsLiveHelper, which
 * enters the room or reserves the lesson.
 */
package com.zaltenex.newclass.mall.liveinfo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.edu24.data.server.liveinfo.entity.GoodsLiveShareBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zaltenex.newclass.mall.examchannel.viewholder.ExamChannelBaseLiveViewHolder;
import com.zaltenex.newclass.mall.liveinfo.logic.OnLiveSubscribeClickImpl;

import rx.subscriptions.CompositeSubscription;

/**
 * What the live rows of a mall page do: a row opens the lesson's detail; its button enters the
 * room while it is open or reserves the lesson (the reservation's share window shows over the
 * list). {@code pageType} tells the reservation which page it came from.
 */
public class GoodsLiveEventDelegate {

    /**
     * Page name passed to statistics, reservations and the share window.
     */
    private static final String BELONG_PAGE = "频道页";

    private final Activity activity;
    private final OnLiveSubscribeClickImpl subscribeClick;
    /**
     * The lesson whose button was tapped last; the share window builds its data from this field.
     */
    private GoodsLiveDetailBean shareLive;

    public GoodsLiveEventDelegate(Activity activity, final RecyclerView recyclerView,
                                  SmartRefreshLayout refreshLayout, int pageType) {
        this.activity = activity;
        // The activity serves as both contexts, and the handler's subscriptions are not shared
        // with the page.
        subscribeClick = new OnLiveSubscribeClickImpl(activity, activity, null, new CompositeSubscription());
        subscribeClick.setPageType(pageType);
        subscribeClick.setSharePopWindowListener(new OnLiveSubscribeClickImpl.OnSharePopWindowListener() {
            @Override
            public GoodsLiveShareBean getGoodsLiveShareBean() {
                return new GoodsLiveShareBean(shareLive.id, shareLive.cname,
                        !TextUtils.isEmpty(shareLive.introduce), BELONG_PAGE);
            }

            @Override
            public View getSharePopWindowRootView() {
                return recyclerView;
            }
        });
    }

    /**
     * Each call returns a new listener object, but all of them share this delegate's handler and
     * shareLive.
     */
    public ExamChannelBaseLiveViewHolder.OnGoodsLiveItemClickListener getLiveEventListener() {
        return new ExamChannelBaseLiveViewHolder.OnGoodsLiveItemClickListener() {
            @Override
            public void onLiveItemClick(View view, GoodsLiveDetailBean live) {
                // start adds NEW_TASK, so the row view's context is enough to launch the page.
                GoodsLiveDetailActivity.start(view.getContext(), live.id);
            }

            @Override
            public void onLiveActionClick(View view, GoodsLiveDetailBean live) {
                // Set before the reservation starts, so a share window it opens describes this
                // lesson and not an earlier one.
                shareLive = live;
                GoodsLiveHelper.onActionClick(activity, live, BELONG_PAGE, subscribeClick);
            }
        };
    }
}
