/*
 * Shows the recommended goods groups for one activity id as a list, with a looping banner header
 * above it. onCreate requires a nonzero activityId, builds the views, then has the nested
 * presenter fetch data through CommonDataLoader. The fetch results come back through
 * OnRefreshViewEvent callbacks, which fill the banner and list or switch the loading layout's
 * state. While any listed item reports a discounted limit, RefreshHandler redraws the list once
 * per second so its countdowns advance. That cycle restarts on idle scroll, on resume and on new
 * list data, and stops on touch scroll and in onStop.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;
import com.lorlanex.android.tiku.adapter.HomeGoodsGroupRecommendAdapter;
import com.lorlanex.android.tiku.adapter.ImgPagerAdapter;
import com.lorlanex.android.platform.widgets.viewpager.LoopViewPager;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CircleIndicator.LooperCircleIndicator;
import com.lorlanex.android.tiku.data.home.entity.GoodsGroupRecommendBean;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.Banner;
import com.lorlanex.android.tiku.model.RecommendActivityInfo;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.offlinecourse.LoadingLayout;
import com.lorlanex.android.tiku.offlinecourse.SignalHandler;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;
import java.util.List;

public class ExcellentRecommendCourseActivity extends BaseActivity {

    private HomeGoodsGroupRecommendAdapter adapter;
    private ListView listView;
    private LoadingLayout loadingLayout;

    /**
     * Comes from the intent; 0 is treated as missing, and the screen closes.
     */
    private int activityId;
    private RefreshHandler refreshHandler;

    private View headerView;
    private LoopViewPager bannerPager;
    private LooperCircleIndicator bannerIndicator;
    private RecommendCoursePresenter mPresenter;

    /**
     * The header is inflated without a parent and added before setAdapter is called, because on
     * older Android versions header views had to be added before the adapter was set. Its presence
     * shifts list positions by one, which onItemClick accounts for.
     */
    private void initBannerHeader(){
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_banner_header, null);
        bannerPager = headerView.findViewById(R.id.lvp_advertise);
        bannerIndicator = headerView.findViewById(R.id.home_indicator);
        listView.addHeaderView(headerView);
    }

    // true表示可以刷新倒计时
    private boolean hasDiscountedLimit() {
        // Scans the whole list without stopping early and returns true if any bean is limited. An
        // empty list gives false, so no countdown ticks are scheduled for it.
        boolean flag = false;

        for (GoodsGroupRecommendBean bean : adapter.getDatas()) {
            if (bean.isDiscountedLimit()) {
                flag = true;
            }
        }
        return flag;
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_arrow_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView tvTitle = findViewById(R.id.tv_middle_title);
        String title = getIntent().getStringExtra(KEY_TITLE);
        // An absent or empty title extra falls back to the fixed default text.
        if (TextUtils.isEmpty(title)) {
          tvTitle.setText("限时抢购");
        } else {
            tvTitle.setText(title);
        }

        listView = findViewById(R.id.lv_excellent_course);
        adapter = new HomeGoodsGroupRecommendAdapter(this);

        // 轮播图
        initBannerHeader();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle restarts the countdown ticks only if some item still needs them. A finger
                // drag cancels every pending tick, and a fling leaves the current state unchanged.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 打开倒计时
                        if (hasDiscountedLimit()) {
                            scheduleRefresh();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        cancelRefresh();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        loadingLayout = findViewById(R.id.loading_layout);
        // Retry reuses the stored activityId. The listener only fires after onCreate has created
        // mPresenter.
        loadingLayout.setLoadingLayoutListener(new LoadingLayout.OnLoadingLayoutListener() {
            @Override
            public void onReLoad(LoadingLayout layout) {
                mPresenter.loadData(ExcellentRecommendCourseActivity.this, activityId);
            }
        });
    }

    /**
     * Removing any pending message with what = 0 before posting keeps a single tick queued. Each
     * tick is posted one second ahead, giving a one-second refresh rate.
     */
    private void scheduleRefresh() {
        if (refreshHandler.hasMessages(0)) {
            refreshHandler.removeMessages(0);
        }
        refreshHandler.unblock();
        refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(0), 1000);
    }

    private void cancelRefresh() {
        // A null token removes every pending message and callback, which breaks the
        // self-rescheduling tick chain.
        refreshHandler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getIntExtra returns 0 when the extra is missing, so both an absent and a zero id finish
        // the activity before any layout is set.
        activityId = getIntent().getIntExtra("activityId", 0);
        if (activityId == 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_excellent_recommend_course);

        initViews();

        // The handler is created before the presenter starts loading, since onRefreshListData may
        // call scheduleRefresh on it.
        refreshHandler = new RefreshHandler(this);

        mPresenter = new RecommendCoursePresenter(this);
        mPresenter.setViewEvent(refreshViewEvent);
        mPresenter.loadData(this, activityId);

        // Page-view event sent to both analytics services.
        MobclickAgent.onEvent(this, "Tiku_Kechengliebiao_pv");
        HiidoUtil.onEvent(this, "Tiku_Kechengliebiao_pv");
    }

    @Override
    public void onResume() {
        super.onResume();

        // 打开倒计时
        if (hasDiscountedLimit()) {
            scheduleRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ticks stop while the screen is not visible; onResume restarts them if they are still
        // needed.
        cancelRefresh();
    }

    /**
     * Receives the presenter's results and maps each one onto the loading layout, the banner
     * header or the list adapter.
     */
    private RecommendCoursePresenter.OnRefreshViewEvent refreshViewEvent = new RecommendCoursePresenter.OnRefreshViewEvent() {
        @Override
        public void showLoadingDialog() {
            loadingLayout.setState(1);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void dismissLoadingDialog() {
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onRefreshBanner(List<Banner> listBanner) {
            try {
                ImgPagerAdapter pagerAdapter=null;
                // Builds a padded list for wraparound paging. The last banner is prepended and the
                // first appended, so [A, B, C] becomes [C, A, B, C, A].
                if(listBanner!=null&&listBanner.size()>0){
                    ArrayList<Banner> infiniteBanner = new ArrayList<>();
                    Banner lastBanner=listBanner.get(0);
                    Banner firstBanner=listBanner.get(listBanner.size()-1);
                    infiniteBanner.addAll(listBanner);
                    infiniteBanner.add(lastBanner);
                    infiniteBanner.add(0,firstBanner);
                    pagerAdapter=new ImgPagerAdapter(infiniteBanner, false,ExcellentRecommendCourseActivity.this);
                    pagerAdapter.setOnImageClickListener(new ImgPagerAdapter.OnImageClickListener() {
                        @Override
                        public void onImageClicked(View view, Banner banner, int currentPos) {
                            // The clicked pager position plus one is reported as the banner's seat
                            // number.
                            Banner.jumpByBanner(
                                    ExcellentRecommendCourseActivity.this,
                                    banner,
                                    "活动分类课程",
                                    "活动分类课程轮播图",
                                    String.valueOf(currentPos + 1) // 点中的位置+1，由第0个位置开始
                            );
                        }
                    });
                }else {
                    // With no banners the header is removed, and the pager gets a single
                    // placeholder Banner built with the true flag. listBanner is reassigned to
                    // that one-item list for the checks below.
                    listView.removeHeaderView(headerView);
                    List<Banner> beans=new ArrayList<>(1);
                    beans.add(new Banner());
                    pagerAdapter=new ImgPagerAdapter(beans,true,ExcellentRecommendCourseActivity.this);
                    listBanner=beans;
                }
                pagerAdapter.setClickEvent("Tiku_Kechengliebiaobanner_click");
                pagerAdapter.setInfinite(false);
                bannerPager.setAdapter(pagerAdapter);
                // Paging is disabled when there is exactly one entry and enabled otherwise. This
                // count uses the original list, not the padded one.
                if (listBanner.size()>0){
                    bannerIndicator.setVisibility(View.VISIBLE);
                    bannerIndicator.setViewPager(bannerPager);
                    if (listBanner.size()==1){
                        bannerPager.setScrollable(false);
                    }else{
                        bannerPager.setScrollable(true);
                    }
                }else {
                    bannerIndicator.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Any failure while building the banner is logged and the list still shows.
                YLog.e(this, "onRefreshBanner: ", e);
            }
        }

        @Override
        public void onRefreshListData(List<GoodsGroupRecommendBean> listRecommendGoods) {
            // Replaces the adapter's data, then starts the countdown if any new item is limited.
            adapter.setData(listRecommendGoods);
            adapter.notifyDataSetChanged();

            if (hasDiscountedLimit()) {
                // 打开倒计时
                scheduleRefresh();
            }
        }

        @Override
        public void onNoData() {
            loadingLayout.setEmptyDrawableAndText(R.mipmap.icon_empty_course, R.string.no_content);
            loadingLayout.setState(3);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError() {
            loadingLayout.setState(2);
            loadingLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Each tick calls dispatch with the activity it was built with. dispatch redraws the list so
     * countdown text updates, then reschedules itself while any item is still limited.
     */
    private static class RefreshHandler extends SignalHandler<ExcellentRecommendCourseActivity> {

        public RefreshHandler(ExcellentRecommendCourseActivity obj) {
            super(obj);
        }

        @Override
        protected void dispatch(ExcellentRecommendCourseActivity obj, Message msg) {
            obj.adapter.notifyDataSetChanged();

            if (obj.hasDiscountedLimit()) {
                // 打开倒计时
                obj.scheduleRefresh();
            }
        }
    }

    private static final String KEY_TITLE = "title";
    /**
     * The title extra is added only when it is non-empty, so initViews shows its default title
     * otherwise. activityId is always added.
     */
    public static Intent createIntent(Context context, int activityId, String title) {
        Intent intent = new Intent(context, ExcellentRecommendCourseActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(KEY_TITLE, title);
        }
        intent.putExtra("activityId", activityId);
        return intent;
    }

    public static void openByRouter(Context context, int activityId, String title){
        // Starts the screen through the router path /excellentRecommendCourse. NEW_TASK lets a
        // non-activity context launch it. The title is added even when empty, and initViews falls
        // back to its default in that case.
        DefaultUriRequest request = new DefaultUriRequest(context, "/excellentRecommendCourse");
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.putExtra(KEY_TITLE, title);
        request.putExtra("activityId", activityId);
        request.start();
    }

    // 处理item跳转事件，如点击课程列表
    private AdapterView.OnItemClickListener onItemClickListener= new AdapterView.OnItemClickListener(){
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only clicks from the course list are handled, while the tracking call at the end
            // runs for every click.
            if (parent.getId() == R.id.lv_excellent_course) {
                try {
                    MobclickAgent.onEvent(ExcellentRecommendCourseActivity.this, "Tiku_Kechengliebiao_click");
                    HiidoUtil.onEvent(ExcellentRecommendCourseActivity.this, "Tiku_Kechengliebiao_click");
                    // Header rows come first in ListView positions, so they are subtracted. With
                    // one header, a tap at position 3 maps to item 2 and reports seat "3". A tap
                    // on the header gives -1, which the check below rejects; exceptions from the
                    // lookup are caught and logged.
                    int _position=position-listView.getHeaderViewsCount();
                    GoodsGroupRecommendBean goodsGroupRecommendBean=(GoodsGroupRecommendBean) adapter.getItem(_position);

                    if (_position >= 0 && goodsGroupRecommendBean!=null) {
                        GoodsDetailActivity.startWithSeat(
                                ExcellentRecommendCourseActivity.this,
                                goodsGroupRecommendBean.getGoodsGroupId(),
                                "活动分类课程",
                                "活动分类课程列表",
                                String.valueOf(_position+1)); // 点中第0个位置+1，由第1个位置开始
                    }
                }catch (Exception e){
                    YLog.e(this, "onItemClick: ", e);
                }
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    // 网络获取数据的类
    private static class RecommendCoursePresenter {
        /**
         * Used for the data loader call. The activity passes itself here and as the IEnvironment
         * in loadData.
         */
        private Context context;

        private OnRefreshViewEvent viewEvent;

        public RecommendCoursePresenter(Context context) {
            this.context = context;
        }

        public void setViewEvent(OnRefreshViewEvent event) {
            this.viewEvent = event;
        }



        /**
         * Shows the loading state, then requests the activity's info. A null result reports no
         * data and returns without dismissing, so the empty state stays visible. Otherwise the
         * banner and the list are each refreshed only when non-null, then loading is dismissed.
         */
        public void loadData(IEnvironment environment, int activityId) {
            if (viewEvent != null) {
                viewEvent.showLoadingDialog();
            }
            CommonDataLoader.getInstance().getRecommendActivityInfo(context, environment, activityId, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object t) {
                    RecommendActivityInfo recommendActivityInfo=(RecommendActivityInfo) t;
                    if (recommendActivityInfo!=null) {
                        if (recommendActivityInfo.banner!=null && viewEvent!=null) {
                            viewEvent.onRefreshBanner(recommendActivityInfo.banner);
                        }
                        if (recommendActivityInfo.classList!=null && viewEvent!=null) {
                            viewEvent.onRefreshListData(recommendActivityInfo.classList);
                        }
                    }else {
                        if (viewEvent!=null) {
                            viewEvent.onNoData();
                        }
                        return;
                    }
                    if (viewEvent != null) {
                        viewEvent.dismissLoadingDialog();
                    }
                }

                @Override
                public void onDataFail(DataFailType failType) {
                    // DATA_EMPTY is reported as no data, and every other failure type as an error.
                    // All viewEvent calls are null-checked, so loading before setViewEvent is
                    // harmless.
                    if (failType == DataFailType.DATA_EMPTY) {
                        if (viewEvent != null) {
                            viewEvent.onNoData();
                        }
                    } else {
                        if (viewEvent != null) {
                            viewEvent.onError();
                        }
                    }
                }
            });
        }

        /**
         * Callbacks through which the presenter drives the view: loading show/hide, banner and
         * list refresh, and the empty and error states.
         */
        public interface OnRefreshViewEvent {
            void showLoadingDialog();

            void dismissLoadingDialog();

            void onRefreshBanner(List<Banner> listBanner);

            void onRefreshListData(List<GoodsGroupRecommendBean> listRecommendGoods);

            void onNoData();

            void onError();
        }
    }
}
