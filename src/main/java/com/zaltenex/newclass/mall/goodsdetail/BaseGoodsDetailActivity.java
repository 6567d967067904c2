package com.zaltenex.newclass.mall.goodsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.edu24.data.server.discover.entity.GoodsArea;
import com.edu24.data.server.entity.GoodsGroupDetailBean;
import com.edu24.data.server.entity.GoodsGroupListBean;
import com.edu24.data.server.entity.GoodsGroupMultiSpecificationBean;
import com.edu24.data.server.goodsdetail.entity.GoodsServiceInfo;
import com.edu24.data.server.goodsdetail.response.GoodsRelativeRes;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.base.MallBaseActivity;
import com.zaltenex.newclass.mall.goodsdetail.adapter.GoodsDetailAdapter;
import com.zaltenex.newclass.mall.goodsdetail.entity.GoodsDetailInfoModel;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.AllInfoViewModel;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.GoodsServiceInfoModel;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.GoodsTeacherModel;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.GrayItemDividerModel;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.ItemDataExceptionModel;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.ItemTitleModel;
import com.zaltenex.newclass.mall.goodsdetail.widget.GoodsActivityCountdownView;
import com.zaltenex.newclass.mall.goodsdetail.widget.GoodsVideoPlayerView;
import com.lorlanex.android.service.AppRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame of the goods-detail page: title bar, cover and name, the detail list (goods contents,
 * teachers, services, related goods), the activity countdown bar, the bought-goods footer, a
 * loading/error view that retries on tap, and a container for the subclass's buy bar. The
 * subclass loads the goods ({@link #loadGoodsDetail()}), sets the loaded fields and calls
 * {@link #bindGoodsInfo}, then {@link #bindRelativeInfo}; the update hooks let it redraw its price,
 * limit, countdown and bottom bar.
 */
public abstract class BaseGoodsDetailActivity extends MallBaseActivity implements View.OnClickListener {

    protected GoodsGroupDetailBean goodsDetailBean;
    protected int groupId;
    protected List<GoodsGroupMultiSpecificationBean> multiSpecList;
    protected List<GoodsArea> areaLayout;
    /** Kind of course for statistics: "组合" for a group of several goods, else "单品". */
    protected String courseType;
    /** Where the page was opened from, for statistics. */
    protected String sourceType;

    protected ViewGroup bottomContainer;
    protected View contentView;
    protected LoadingDataStatusView loadingDialog;
    protected GoodsActivityCountdownView countdownView;
    protected CountDownTimer countdownTimer;
    protected long pinTuanRemainMillis;
    protected long discountRemainMillis;
    protected View upgradeFooterView;
    /** Player of a trial lesson; null while the page plays none (this layout holds no player). */
    protected GoodsVideoPlayerView videoPlayer;

    private TextView titleView;
    private ImageView coverView;
    private TextView nameView;
    private GoodsDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_goods_detail);
        titleView = findViewById(R.id.tv_title);
        coverView = findViewById(R.id.image_goods_cover);
        nameView = findViewById(R.id.text_goods_name);
        contentView = findViewById(R.id.content_view);
        loadingDialog = findViewById(R.id.loading_status_layout);
        countdownView = findViewById(R.id.countdown_view);
        upgradeFooterView = findViewById(R.id.upgrade_footer_view);
        bottomContainer = findViewById(R.id.bottom_container);
        sourceType = getIntent().getStringExtra("extra_source");

        RecyclerView recyclerView = findViewById(R.id.goods_detail_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodsDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(this);
        loadingDialog.setOnClickListener(this);
        loadingDialog.showLoadingProgressBar();
    }

    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.loading_status_layout) {
            loadingDialog.showLoadingProgressBar();
            loadGoodsDetail();
        }
    }

    /** Opens the login screen. */
    protected void gotoLogin() {
        AppRouter.startLoginActivity(this);
    }

    /** Starts loading the goods; the subclass answers with {@link #bindGoodsInfo}. */
    protected abstract void loadGoodsDetail();

    /** Dims the page (e.g. to 0.5 while a popup window is open) or restores it with 1. */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /** Whether the goods group holds more than one goods. */
    protected boolean isGroupGoods() {
        return goodsDetailBean != null && goodsDetailBean.goodsList != null && goodsDetailBean.goodsList.size() > 1;
    }

    /** The source the customer-service consultation is filed under: this page and the goods. */
    protected String getConsultSource() {
        return goodsDetailBean == null ? "课程详情页" : "课程详情页-" + goodsDetailBean.name;
    }

    /**
     * Shows the loaded goods: cover, name and the detail list, then lets the subclass redraw its
     * price, limit line, activity, bottom bar and footer.
     */
    protected void bindGoodsInfo(GoodsDetailInfoModel info) {
        GoodsGroupDetailBean bean = info.goodsGroupDetailBean;
        courseType = isGroupGoods() ? "组合" : "单品";
        loadingDialog.hide();
        contentView.setVisibility(View.VISIBLE);
        titleView.setText(bean.name);
        nameView.setText(bean.name);
        if (!TextUtils.isEmpty(bean.goodsPic)) {
            Glide.with(this).load(bean.goodsPic).placeholder(R.drawable.mall_shape_placeholder).into(coverView);
        }
        adapter.setData(buildDetailRows(bean, info.multiSpecificationList));

        updatePriceView();
        updateLimitNumView();
        updateActivityInfo(false);
        refreshBottomView();
        hideUpgradeFooter();
        showCountdownIfNeeded();
        onLoadExtraData();
    }

    private List<Visitable> buildDetailRows(GoodsGroupDetailBean bean, List<GoodsGroupMultiSpecificationBean> specs) {
        List<Visitable> rows = new ArrayList<>();
        rows.add(title("课程内容"));
        if (bean.goodsGroupContentBeanList != null && !bean.goodsGroupContentBeanList.isEmpty()) {
            for (GoodsGroupDetailBean.GoodsGroupContentBean content : bean.goodsGroupContentBeanList) {
                AllInfoViewModel row = new AllInfoViewModel();
                row.title = content.isGoodsNotEffect() ? content.name + "（已过期）" : content.name;
                rows.add(row);
            }
        } else {
            rows.add(empty());
        }
        rows.add(new GrayItemDividerModel());
        rows.add(title("授课老师"));
        if (bean.teacherList != null && !bean.teacherList.isEmpty()) {
            for (GoodsGroupDetailBean.GoodsGroupTeacher teacher : bean.teacherList) {
                GoodsTeacherModel row = new GoodsTeacherModel();
                row.teacher = teacher;
                rows.add(row);
            }
        } else {
            rows.add(empty());
        }
        List<GoodsServiceInfo> services = new ArrayList<>();
        if (specs != null) {
            for (GoodsGroupMultiSpecificationBean spec : specs) {
                if (spec.serviceList == null) {
                    continue;
                }
                for (GoodsServiceInfo service : spec.serviceList) {
                    if (!containsService(services, service)) {
                        services.add(service);
                    }
                }
            }
        }
        if (!services.isEmpty()) {
            rows.add(new GrayItemDividerModel());
            rows.add(title("课程服务"));
            for (GoodsServiceInfo service : services) {
                GoodsServiceInfoModel row = new GoodsServiceInfoModel();
                row.serviceInfo = service;
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean containsService(List<GoodsServiceInfo> services, GoodsServiceInfo service) {
        for (GoodsServiceInfo s : services) {
            if (s.getAid() == service.getAid()) {
                return true;
            }
        }
        return false;
    }

    private static ItemTitleModel title(String text) {
        ItemTitleModel model = new ItemTitleModel();
        model.title = text;
        return model;
    }

    private static ItemDataExceptionModel empty() {
        ItemDataExceptionModel model = new ItemDataExceptionModel();
        model.type = ItemDataExceptionModel.TYPE_EMPTY;
        return model;
    }

    /** Adds the goods recommended with this one; each row opens that goods' detail. */
    protected void bindRelativeInfo(GoodsRelativeRes.GoodsRelativeInfo info) {
        if (info == null || info.relativeGoodsList == null || info.relativeGoodsList.isEmpty()) {
            return;
        }
        List<Visitable> rows = new ArrayList<>();
        rows.add(new GrayItemDividerModel());
        rows.add(title("相关推荐"));
        for (final GoodsGroupListBean goods : info.relativeGoodsList) {
            AllInfoViewModel row = new AllInfoViewModel();
            row.title = goods.name;
            row.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), BaseGoodsDetailActivity.this.getClass());
                    intent.putExtra("extra_group_id", goods.id);
                    intent.putExtra("extra_belong_page", "详情页");
                    intent.putExtra("extra_belong_seat", "相关推荐");
                    startActivity(intent);
                }
            };
            rows.add(row);
        }
        adapter.addData(rows);
    }

    /** Statistics of the page view; the subclass adds its event. */
    protected void trackGoodsDetailStat() {
    }

    /** Shows the countdown bar again if an activity is running; the subclass knows which. */
    protected void showCountdownIfNeeded() {
    }

    /** Stops the running countdown; the subclass hides the bar. */
    protected void hideCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /** Redraws the bottom bar for the goods' state. */
    protected void refreshBottomView() {
    }

    /** The footer tells a user who has bought the goods where to study them; hidden otherwise. */
    protected void hideUpgradeFooter() {
        boolean bought = goodsDetailBean != null && goodsDetailBean.boughtStatus == 1;
        upgradeFooterView.setVisibility(bought ? View.VISIBLE : View.GONE);
    }

    /** Redraws the limit ("仅剩N个名额") or sign-up count line. */
    protected void updateLimitNumView() {
    }

    /** Redraws the price. */
    protected void updatePriceView() {
    }

    /**
     * The goods' sales activity may have changed (after loading, or from a specification window):
     * the price is redrawn; the subclass restarts its countdown.
     */
    protected void updateActivityInfo(boolean fromSpecialWindow) {
        updatePriceView();
    }

    /** Called when the goods are bound, for data the subclass loads besides the goods. */
    protected void onLoadExtraData() {
    }
}
