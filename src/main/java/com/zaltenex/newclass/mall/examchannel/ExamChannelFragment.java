/*
 * Builds a scrollable exam channel page from presenter data and keeps it refreshed. onCreateView
 * binds the views, wires the listeners, attaches an ExamChannelPresenter, registers with EventBus
 * and starts an automatic refresh. A refresh asks the presenter for the whole page;
 * onGetExamChannelDataSuccess then rebuilds the adapter in a fixed order: header banner, list
 * banner, wechat sale, live section, course groups, and "more courses". Load-more appends course
 * cards through onGetMoreCourseListData. Lives beyond the first are kept in liveModels for the
 * expand/collapse toggle and the subscribe event, and a lazily created LiveVideoOperator follows
 * scrolling, pause and resume.
 */
package com.zaltenex.newclass.mall.examchannel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu24.data.server.entity.CourseGroup;
import com.edu24.data.server.entity.GoodsGroupListBean;
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.edu24.data.server.wechatsale.entity.WechatSaleModule;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.base.MallBaseFragment;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelCourseModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelDataModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelHeaderBannerModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelItemTitleModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelListBannerModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveImageModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveVideoModel;
import com.zaltenex.newclass.mall.examchannel.model.WechatSaleModel;
import com.zaltenex.newclass.mall.examchannel.presenter.ExamChannelContract;
import com.zaltenex.newclass.mall.examchannel.presenter.ExamChannelPresenter;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;
import com.zaltenex.newclass.mall.goodsdetail.widget.GoodsCardViewHolderDelegate;
import com.zaltenex.newclass.mall.liveinfo.GoodsLiveEventDelegate;
import com.lorlanex.android.tiku.ui.live.CategoryLiveListActivity;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;
import com.lorlanex.android.liveplatform.LiveTimeUtils;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.utils.NetworkUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.viewholder.CommonExpandCollapseListener;
import com.lorlanex.android.platform.viewholder.model.ItemExpandCollapseModel;
import com.lorlanex.android.platform.widgets.AbstractMultiRecycleViewAdapter;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view half of the exam channel contract: the presenter reports loading, results,
 * paging state and errors back through the overridden callbacks below.
 */
public class ExamChannelFragment extends MallBaseFragment
        implements ExamChannelContract.IExamChannelMvpView {

    SmartRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    LoadingDataStatusView statusView;

    private ExamChannelAdapter adapter;

    /**
     * Sent with every page and next-page request and compared with the event's secondCategoryId;
     * with the default 0, onEvent ignores every subscribe message, because it requires a positive
     * id.
     */
    private int categoryId;

    /**
     * When true, the next successful load jumps to the first course group's title; it is cleared
     * only after that delayed scroll actually runs.
     */
    private boolean pendingScroll;

    private ExamChannelContract.IExamChannelPresenter<ExamChannelContract.IExamChannelMvpView> presenter;

    /**
     * Uses the view's R.id.course_source tag as the "belong" label when it is set, otherwise the
     * fixed "课程推荐" label.
     */
    private GoodsCardViewHolderDelegate.OnGoodsCardViewListener courseClickListener = (view, data) -> {
        if (view.getTag(R.id.course_source) != null) {
            GoodsDetailActivity.startWithBelong(getActivity(), data.id, getPageName(), (String) view.getTag(R.id.course_source));
        } else {
            GoodsDetailActivity.startWithBelong(getActivity(), data.id, getPageName(), "课程推荐");
        }
    };

    private View.OnClickListener auditoriumClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            openAuditorium(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Created in onCreateView; every live model built on a successful load takes its click
     * listener, so it must exist before data arrives.
     */
    protected GoodsLiveEventDelegate liveEventDelegate;

    /**
     * Stays null until a load contains an earliest live to play; it is created once and then
     * reused across later refreshes.
     */
    private LiveVideoOperator liveVideoOperator;

    /**
     * Live items after the first, held outside the adapter until the toggle expands them; cleared
     * at the start of every successful load.
     */
    List<Visitable> liveModels = new ArrayList<>();

    /**
     * Gives the shared expand/collapse handler the adapter and the hidden live list; the overrides
     * flag the item just above the toggle, which must be a live model or the cast throws.
     */
    private CommonExpandCollapseListener expandCollapseListener = new CommonExpandCollapseListener() {

        @Override
        protected AbstractMultiRecycleViewAdapter getAdapter() {
            return adapter;
        }

        @Override
        protected List getDataList() {
            return liveModels;
        }

        @Override
        protected void onCollapse(int position) {
            super.onCollapse(position);
            // After collapsing, the live just above the toggle is again the last visible one, so
            // it gets setLive(true), matching how the first load marks it.
            ExamChannelLiveModel lastModel =
                    (ExamChannelLiveModel) adapter.getItem(position - 1);
            lastModel.setLive(true);
        }

        @Override
        protected void onExpand(int position) {
            super.onExpand(position);
            // After expanding, that live is no longer last in the run, so its flag is cleared.
            ExamChannelLiveModel lastModel =
                    (ExamChannelLiveModel) adapter.getItem(position - 1);
            lastModel.setLive(false);
        }
    };

    /**
     * Both offline branches finish the indicator themselves so it does not keep spinning; refresh
     * reloads the whole page, while load-more asks only for the next course page.
     */
    private void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtil.showMessage(getContext(), "当前网络不可用");
                    ExamChannelFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                presenter.getExamChannelData(categoryId, getWechatModuleName());
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtil.showMessage(getContext(), "当前网络不可用");
                    ExamChannelFragment.this.refreshLayout.finishLoadMore();
                    return;
                }
                presenter.getNextPageCourseList(categoryId);
            }
        });

        // Tapping the error or empty view hides it and calls autoRefresh, which goes through
        // onRefresh and its network check.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                statusView.hide();
                refreshLayout.autoRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mall_fragment_exam_channel, null);

        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        statusView = view.findViewById(R.id.status_view);

        // Must run after the findViewById calls, since the listeners dereference refreshLayout and
        // statusView.
        initListeners();

        // The presenter must be attached before autoRefresh at the end, because onRefresh calls it
        // straight away.
        presenter = new ExamChannelPresenter();
        presenter.onAttach(this);

        // list 初始化
        adapter = new ExamChannelAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The operator is a fragment field and can outlive a destroyed view, so a recreated
        // RecyclerView needs its scroll listener added again.
        if (liveVideoOperator != null) {
            addRecyclerScrollListener();
        }

        // Paired with unregister in onDestroyView; onEvent receives LogicMessage posts while the
        // view exists.
        EventBus.getDefault().register(this);

        // Built only after recyclerView and refreshLayout are bound, since the delegate is handed
        // both.
        liveEventDelegate = new GoodsLiveEventDelegate(getActivity(), recyclerView, refreshLayout, 2);

        // The spinner shows first, then autoRefresh fires onRefresh, which requests the page.
        statusView.showLoadingProgressBar();
        refreshLayout.autoRefresh();
        return view;
    }

    /**
     * Called when a successful load produced no items: paging is switched off and the empty text
     * replaces the list.
     */
    public void onDataEmpty () {
        refreshLayout.finishRefresh();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setNoMoreData(true);
        statusView.showEmptyView("暂无任何课程信息~");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDetach();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading() {
        // Keeps the full-screen spinner off once the list has content, so a pull-to-refresh does
        // not hide items already shown.
        if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0)
            return;

        statusView.showLoadingProgressBar();
    }

    @Override
    public void hideLoading() {
        statusView.hide();
    }

    @Override
    public void onError(Throwable throwable) {
        // Stops the refresh indicator and shows the error view; tapping it retries through the
        // status view listener.
        YLog.error("", throwable);
        refreshLayout.finishRefresh();
        statusView.showErrorView();
    }

    /**
     * Example: secondCategoryId 5, categoryId 5, liveId 42 marks live 42 as subscribed and
     * redraws, while liveId 0 reloads the whole page; other categories are ignored. The casts need
     * Integer values under both keys.
     */
    public void onEvent(LogicMessage msg) {
        YLog.info(this, "receive msg info " + msg.type.toString());
        if (msg.type == LogicType.ON_REFRESH_LIVE_SUBSCRIBE_STATE) {
            int secondCategoryId = (int) msg.get("secondCategoryId");
            if (secondCategoryId > 0 && secondCategoryId == categoryId) {
                int liveId = (int) msg.get("liveId");
                if (liveId > 0) {
                    // A copy joins the visible items with the hidden lives, so a subscribed live
                    // is found even while collapsed, and the adapter's list is left unchanged;
                    // only the first match is updated.
                    List<Visitable> infos = new ArrayList<>(adapter.getDataList());
                    infos.addAll(liveModels);
                    for (Visitable info : infos) {
                        if (info instanceof ExamChannelLiveModel) {
                            GoodsLiveDetailBean liveDetailBean = ((ExamChannelLiveModel) info).getLiveBean();
                            if (liveDetailBean.id == liveId) {
                                liveDetailBean.isSubscribe = 1;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } else {
                    refreshLayout.autoRefresh();
                }
            }
        }
    }

    @Override
    public void onGetExamChannelDataSuccess(ExamChannelDataModel data) {
        // Both lists are emptied first, so repeated refreshes rebuild the page rather than append
        // duplicates.
        liveModels.clear();
        adapter.clearData();
        // Set only from the group at index 0, and only when that group has classes; if it is
        // skipped, this stays empty and no jump happens.
        String findTitle = "";
        if (data.banners != null && data.banners.size() > 0) {
            ExamChannelHeaderBannerModel headerBannerModel = new ExamChannelHeaderBannerModel();
            headerBannerModel.setBanners(data.banners);
            headerBannerModel.setTitle(getPageName());
            adapter.addItem(headerBannerModel);
        }

        if (data.listBanners != null && data.listBanners.size() > 0) {
            ExamChannelListBannerModel listBannerModel = new ExamChannelListBannerModel();
            listBannerModel.setBanners(data.listBanners);
            adapter.addItem(listBannerModel);
        }

        if (data.wechatSaleBean != null && data.wechatSaleBean.getWechatSaleBean() != null) {
            WechatSaleModel wechatSaleModel = new WechatSaleModel();
            wechatSaleModel.setSaleBean(data.wechatSaleBean.getWechatSaleBean());
            adapter.addItem(wechatSaleModel);
        }

        // A title row opens the live list for this category, then the lives follow; only the
        // earliest live gets the video model, and if selectEarliestLive returns null none does.
        if (data.liveBeans != null && data.liveBeans.size() > 0) {
            ExamChannelItemTitleModel titleModel = new ExamChannelItemTitleModel();
            titleModel.setTitle("直播公开课");
            titleModel.setSelected(true);
            titleModel.setClickListener(auditoriumClickListener);
            adapter.addItem(titleModel);

            // 最近直播
            GoodsLiveDetailBean earliestLive = ExamChannelLiveModel.selectEarliestLive(data.liveBeans);
            for (int i = 0; i < data.liveBeans.size(); i++) {
                GoodsLiveDetailBean live = data.liveBeans.get(i);

                ExamChannelLiveModel channelLiveModel = null;
                if (earliestLive != null && live.id == earliestLive.id) {
                    // 播放视频
                    channelLiveModel = new ExamChannelLiveVideoModel();
                    channelLiveModel.setLiveBean(live);
                    channelLiveModel.setClickListener(liveEventDelegate.getLiveEventListener());

                    // Created at most once; its scroll listener is added at the same time, since
                    // the listener calls into the operator.
                    if (liveVideoOperator == null) {
                        liveVideoOperator = new LiveVideoOperator(getActivity());
                        addRecyclerScrollListener();
                    }
                } else {
                    // Lives other than the earliest show a cover image while inside their
                    // start–end window and the plain model otherwise.
                    if (LiveTimeUtils.isInLiveTime(live.startTime, live.endTime)) {
                        // 直播中显示直播封面
                        channelLiveModel = new ExamChannelLiveImageModel();
                        channelLiveModel.setLiveBean(live);
                        channelLiveModel.setClickListener(liveEventDelegate.getLiveEventListener());
                    } else {
                        channelLiveModel = new ExamChannelLiveModel();
                        channelLiveModel.setLiveBean(live);
                        channelLiveModel.setClickListener(liveEventDelegate.getLiveEventListener());
                    }
                }

                // Example: three lives put index 0 in the adapter and indexes 1 and 2 into
                // liveModels, and a toggle row follows.
                if (i >= 1) {
                    // 保留一个直播，其余直播保存在 list 里
                    liveModels.add(channelLiveModel);
                } else {
                    adapter.addItem(channelLiveModel);
                }
            }

            ((ExamChannelLiveModel) adapter.getDataList().get(adapter.getDataList().size() - 1)).setLive(true);
            // The line above flags the visible live, which is the last item added; the last hidden
            // live is flagged too, so after expansion the end of the run is still marked.
            if (liveModels.size() > 0) {
                ((ExamChannelLiveModel) liveModels.get(liveModels.size() - 1)).setLive(true);
            }

            // The position is the item count before adding, which is the toggle's own index. With
            // a header banner, a list banner, a title and one live it is 4, so position - 1 is the
            // live.
            if (data.liveBeans.size() > 1) {
                ItemExpandCollapseModel templateModel = new ItemExpandCollapseModel();
                templateModel.setCollapseText("收起近期直播");
                templateModel.setExpandText("展开近期直播");
                templateModel.setListener(expandCollapseListener);
                templateModel.setPosition(adapter.getItemCount());
                adapter.addItem(templateModel);
            }
        }

        // Groups with null or empty class lists are skipped with no title row, so titles never
        // stand alone.
        if (data.courseGroups != null && data.courseGroups.size() > 0) {
            for (int i = 0; i < data.courseGroups.size(); i++) {
                CourseGroup courseGroup = data.courseGroups.get(i);
                if (courseGroup.getClassInfo() == null || courseGroup.getClassInfo().size() <= 0) {
                    continue;
                }

                // 课程标签
                ExamChannelItemTitleModel titleModel = new ExamChannelItemTitleModel();
                if (i == 0) findTitle = courseGroup.getUnitName();

                titleModel.setTitle(courseGroup.getUnitName());
                adapter.addItem(titleModel);

                for (GoodsGroupListBean temp : courseGroup.getClassInfo()) {
                    // 课程
                    ExamChannelCourseModel channelCourseModel = new ExamChannelCourseModel();
                    channelCourseModel.setGroupBean(temp);
                    channelCourseModel.setCardListener(courseClickListener);
                    adapter.addItem(channelCourseModel);
                }
            }
        }

        // The trailing "更多好课" block is what load-more extends; later pages are appended after it.
        if (data.goodsGroups != null && data.goodsGroups.size() > 0) {

            ExamChannelItemTitleModel titleModel = new ExamChannelItemTitleModel();
            titleModel.setTitle("更多好课");

            adapter.addItem(titleModel);

            for (GoodsGroupListBean temp : data.goodsGroups) {
                ExamChannelCourseModel channelCourseModel = new ExamChannelCourseModel();
                channelCourseModel.setGroupBean(temp);
                channelCourseModel.setCardListener(courseClickListener);
                adapter.addItem(channelCourseModel);
            }

            // Twelve or more goods means a full first page, so load-more is enabled; for example
            // 11 goods marks the end at once.
            if (data.goodsGroups.size() >= 12) {
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setNoMoreData(false);
            } else {
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setNoMoreData(true);
            }
        }

        // If no section added anything, the empty view replaces the list instead of finishing the
        // refresh here.
        if (adapter.getDataList().size() > 0) {
            adapter.notifyDataSetChanged();

            refreshLayout.finishRefresh();
        } else {
            onDataEmpty();
        }

        // The scroll is posted 300 ms later so the rebuilt list has been laid out; a title at
        // index 0 is not scrolled to. While a scroll is pending, video playback is not restarted
        // here.
        if (pendingScroll && !TextUtils.isEmpty(findTitle)) {
            final int position = findTitlePosition(findTitle);
            // 跳到课程关联分组
            if (position > 0) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                        pendingScroll = false;
                    }
                }, 300);
            }
        } else {
            // The 500 ms delay lets the new items lay out before the operator picks the item to
            // play.
            if (liveVideoOperator != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        liveVideoOperator.updatePlayingVideo(recyclerView);
                    }
                }, 500);
            }
        }

    }

    @Override
    public void onGetMoreCourseListData(List<GoodsGroupListBean> data) {
        // The indicator is finished even when the page is empty; an empty page leaves the no-more
        // state unchanged.
        refreshLayout.finishLoadMore();
        if (data != null && data.size() > 0) {
            for (GoodsGroupListBean temp : data) {
                ExamChannelCourseModel channelCourseModel = new ExamChannelCourseModel();
                channelCourseModel.setGroupBean(temp);
                channelCourseModel.setCardListener(courseClickListener);
                adapter.addItem(channelCourseModel);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetExamChannelDataFailed() {
        // Unlike onError, nothing is logged; the refresh stops and the error view offers a retry.
        refreshLayout.finishRefresh();

        statusView.showErrorView();
    }

    @Override
    public void onNoData() {
        // Ends paging without touching the list or the status view.
        refreshLayout.finishRefresh();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setNoMoreData(true);
    }

    @Override
    public void onNoMoreData() {
        // Same paging shutdown as onNoData; here the presenter is reporting that no further course
        // page exists.
        refreshLayout.finishRefresh();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setNoMoreData(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Playback stops while the fragment is not visible, and onResume restarts it.
        if (liveVideoOperator != null) {
            liveVideoOperator.stopPlayingVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-evaluates which visible item should play, using the current scroll position.
        if (liveVideoOperator != null) {
            liveVideoOperator.updatePlayingVideo(recyclerView);
        }
    }

    /**
     * Overridable so subclasses can request a different wechat sale module with each page load.
     */
    protected String getWechatModuleName() {
        return WechatSaleModule.MODULE_HQ_KSPDY.getWechatModule();
    }

    /**
     * Each call adds another listener, so callers guard it with the operator's null check; the
     * listener assumes liveVideoOperator is already non-null.
     */
    protected void addRecyclerScrollListener () {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    liveVideoOperator.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    liveVideoOperator.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /**
     * Triggers the same path as a pull-down, including the network check in onRefresh.
     */
    public void refreshData() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected String getPageName() {
        // Also used as the header banner title and as the page name passed to GoodsDetailActivity.
        return "频道页";
    }

    /**
     * 根据分组标题查找指定位置
     */
    private int findTitlePosition (String title) {
        // A linear scan that returns the first title row equal to the given text, or -1 when there
        // is none or the list is empty.
        if (adapter != null && adapter.getDataList() != null &&
            adapter.getDataList().size() > 0 && title != null) {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                Visitable visitable = adapter.getDataList().get(i);
                if (visitable instanceof ExamChannelItemTitleModel) {
                    ExamChannelItemTitleModel temp = (ExamChannelItemTitleModel) visitable;
                    if (title.equals(temp.getTitle())) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Should be set before the first refresh in onCreateView, since every request and event match
     * reads it.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    protected void openAuditorium(View v) {
        // Opens the category live list for the current categoryId, using the tapped view's
        // context.
        CategoryLiveListActivity.start(v.getContext(), categoryId);
    }

    /**
     * Takes effect on the next successful full-page load, not on load-more.
     */
    public void setPendingScroll(boolean pendingScroll) {
        this.pendingScroll = pendingScroll;
    }
}
