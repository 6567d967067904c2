/*
 * Runs the goods detail screen on top of BaseGoodsDetailActivity. onCreate reads the launch
 * extras, builds the bottom bar and asks GoodsDetailPresenter for the goods group.
 * onGetGoodsInfoSuccess stores the returned model in shared fields, and the price, seat-limit,
 * countdown and bottom-button methods then read those fields. A buy tap passes login, bought and
 * sold-out checks, then opens a spec window, places a free order or adds to the cart; a successful
 * cart call opens order confirmation. Pin-tuan buying runs in parallel, where group id 0 opens a
 * new group and a positive id joins one. Choosing specs asks the Hbfq presenter for instalment
 * units, and the window that asked is remembered so the reply and the later order use it.
 */
package com.zaltenex.newclass.mall.goodsdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.edu24.data.models.CourseRecordDetailBean;
import com.edu24.data.server.discover.entity.GoodsInfo;
import com.edu24.data.server.entity.FreeGoodsOrderBean;
import com.edu24.data.server.entity.GoodsGroupDetailBean;
import com.edu24.data.server.entity.GoodsGroupMultiSpecificationBean;
import com.edu24.data.server.goodsdetail.entity.GoodsPinTuanChildGoods;
import com.edu24.data.server.goodsdetail.entity.GoodsPinTuanInfo;
import com.edu24.data.server.goodsdetail.entity.GoodsPintuanGroupInfo;
import com.edu24.data.server.goodsdetail.entity.GroupPurchaseInfo;
import com.edu24.data.server.goodsdetail.response.GoodsRelativeRes;
import com.edu24.data.server.order.entity.PayFreeInterestInfo;
import com.edu24.data.server.response.FreeGoodsOrderBeanRes;
import com.edu24.data.server.wechatsale.entity.WechatSaleBean;
import com.edu24.data.server.wechatsale.response.BindWechatSaleRes;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.goodsdetail.entity.GoodsDetailInfoModel;
import com.zaltenex.newclass.mall.goodsdetail.presenter.GoodsDetailPresenter;
import com.zaltenex.newclass.mall.goodsdetail.presenter.IGoodsDetailView;
import com.zaltenex.newclass.mall.goodsdetail.widget.DuplicateSpecialWindow;
import com.zaltenex.newclass.mall.goodsdetail.widget.GoodsGroupPurchaseInfoView;
import com.zaltenex.newclass.mall.goodsdetail.widget.PinTuanDuplicateSpecialPopWindow;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;
import com.zaltenex.newclass.order.activity.OrderConfirmActivity;
import com.zaltenex.newclass.order.model.PayModel;
import com.zaltenex.newclass.order.paysuccess.EnrollSuccessActivity;
import com.zaltenex.newclass.order.presenter.HBFQPayContract;
import com.zaltenex.newclass.order.presenter.HBFQPresenter;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.Network;
import com.lorlanex.android.platform.utils.StringUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.PriceView;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.wechatsale.presenter.IWechatSaleMVPView;
import com.lorlanex.android.wechatsale.presenter.IWechatSalePresenter;
import com.lorlanex.android.wechatsale.presenter.WechatSalePresenter;
import com.lorlanex.android.wechatsale.widget.WeChatSaleSimpleLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseGoodsDetailActivity
        implements IGoodsDetailView,
        Observer,
        IWechatSaleMVPView ,
        HBFQPayContract.HBFQPayMvpView {

    // 上级id（用来区分是否是升级课程）
    private int originalGoodsId;
    // 升级商品id
    private int upgradeGoodsId;
    // 下单id
    private long originalOrderId;
    // 是否是升级课程
    private boolean upgradeCourse;
    // 直播间id
    private long roomId;
    // 商品来源
    private String source;

    /**
     * Created on the first run of loadWechatSaleTeacher and reused afterwards; onDestroy detaches
     * it only if it was ever created.
     */
    private IWechatSalePresenter wechatSalePresenter;

    /**
     * Bottom-bar price views looked up in initBottomView; updatePriceView and updateLimitNumView
     * write them, so neither may run before initBottomView has inflated the layout.
     */
    protected PriceView realPriceView;
    protected TextView limitNumText;
    protected TextView oldPriceView;

    /**
     * The normal bar (buyParentView with bottomPriceView) and the pin-tuan bar (pinTuanParentView)
     * are alternatives: every path in updateBottomButtons that touches them shows one and hides
     * the other.
     */
    private View bottomPriceView;
    private View buyParentView;
    private TextView buyView;
    private TextView upgradeButton;
    private TextView normalBuyText;
    private PriceView normalPriceView;
    private TextView pinTuanBuyText;
    private PriceView pinTuanPriceView;
    private View pinTuanParentView;
    private View pinTuanBuyParent;
    private View normalBuyParent;
    /**
     * Group list under the pin-tuan bar. Its auto-scroll pauses while the pin-tuan spec window is
     * open, and onDestroy releases it.
     */
    private GoodsGroupPurchaseInfoView groupPurchaseView;

    /**
     * Badge for the unread customer-service message count, kept current by unreadCountListener.
     */
    private TextView messageCountView;
    /**
     * Added to Unicorn in onCreate and removed in onDestroy by passing false. A count of zero
     * hides the badge. Any other count is shown, capped at 99, so 150 unread messages show as
     * "99".
     */
    private UnreadCountChangeListener unreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int i) {
            if (i == 0) {
                messageCountView.setVisibility(View.GONE);
            } else {
                messageCountView.setVisibility(View.VISIBLE);
                if (i > 99) {
                    i = 99;
                }
                messageCountView.setText(String.valueOf(i));
            }

        }
    };

    /**
     * Spec window for normal buying. showMultiSpecWindow builds it on first use and reuses the
     * same instance after that.
     */
    private DuplicateSpecialWindow multiSpecWindow;

    /**
     * Spec window for pin-tuan buying, built on demand by getPinTuanSpecialWindow; reach it
     * through that getter so it exists before use.
     */
    private PinTuanDuplicateSpecialPopWindow pinTuanSpecialWindow;

    /**
     * Last network type handled by update. It starts as null, so the first type reported always
     * counts as a change.
     */
    private Network.Type networkType;

    /**
     * Created in onCreate before loadGoodsDetail, which calls it straight away; detached in
     * onDestroy.
     */
    private GoodsDetailPresenter presenter;

    /**
     * Pin-tuan data from the last successful load. Null means no pin-tuan purchase is possible,
     * and onPinTuanBuyClick shows errorTips instead. A positive id means the user has already
     * joined a group.
     */
    protected GoodsPinTuanInfo pinTuanInfo;

    /**
     * Toast text that onPinTuanBuyClick shows when pinTuanInfo is null; an empty value shows
     * nothing.
     */
    protected String errorTips;

    /**
     * Group list for the pin-tuan bar. When it is non-null and its limit count is positive, the
     * bought state and the single-price pin-tuan state show the group-success banner.
     */
    protected GoodsPintuanGroupInfo pinTuanGroupInfo;

    /**
     * Chinese numerals indexed by group size from 0 to 10; updateBottomButtons writes sizes of 11
     * or more as digits.
     */
    private static final String[] sNums = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * Wechat-sale consult area. It becomes visible only when onGetWechatSaleSuccess receives a
     * non-null bean.
     */
    private View wechatConsultView;
    private WeChatSaleSimpleLayout wechatSaleLayout;

    /**
     * True while a countdown timer owns countdownView. showCountdownIfNeeded re-shows the view
     * only when this is set, and hideCountdown hides the view without clearing it.
     */
    private boolean countdownShowing = false;
    /**
     * loadGoodsDetail posts this on contentView with a one-second delay, and onDestroy removes it
     * so it cannot fire after the screen is gone.
     */
    private final Runnable loadWechatSaleRunnable = () -> loadWechatSaleTeacher();
    /**
     * Attached in onCreate before any spec window exists, because either window's selection
     * callback sends requests through it.
     */
    private HBFQPayContract.Presenter mHbfqPayPresenter;
    /**
     * The spec window that sent the last instalment request. The reply fills its pay units, and
     * its selected unit supplies the period count passed to order confirmation.
     */
    private DuplicateSpecialWindow hbfqSpecialWindow;

    /**
     * Tracking fields from the launch intent. They are null when the launching helper did not set
     * them; string concatenation then turns the consult path into "null/null".
     */
    private String belongPage;
    private String belongSeat;
    private String seatNum;

    /**
     * Returns false while no detail has loaded, so callers need no null check of their own.
     */
    private boolean isSellOut() {
        return goodsDetailBean != null && goodsDetailBean.isSellOut();
    }

    private boolean isUpgradeCourse() {
        return upgradeCourse;
    }

    /**
     * Builds the window once, with callbacks bound to this activity, then on every call shows the
     * current multiSpecList and areaLayout under the goods name.
     */
    private void showMultiSpecWindow() {
        if (multiSpecWindow == null) {
            View rootView = findViewById(R.id.root_view);
            multiSpecWindow = new DuplicateSpecialWindow(this,
                    getApplicationContext(),
                    rootView,
                    new DuplicateSpecialWindow.OnDuplicateSpecialImplListener() {
                        @Override
                        public void onBuyViewClick(List<GoodsInfo> goodsInfoList) {
                            // An empty selection only shows a toast and returns, so no stat is
                            // logged and no buy is made.
                            if (goodsInfoList.isEmpty()) {
                                ToastUtil.showMessage(getApplicationContext(), "必须选择一个商品！");
                                return;
                            }
                            // Maps each selected GoodsInfo to its multiSpecList entry by id and
                            // skips ids with no entry. Prices are summed over the matches: picks
                            // with prices 100 and 80 and sale prices 90 and 70 report 180 and 160.
                            StringBuilder goodsIds = new StringBuilder();
                            List<Integer> list = new ArrayList<>(goodsInfoList.size());
                            List<String> nameList = new ArrayList<>(goodsInfoList.size());
                            List<String> aliasList = new ArrayList<>(goodsInfoList.size());
                            float price = 0f;
                            float salePrice = 0f;
                            for (GoodsInfo info : goodsInfoList) {
                                for (GoodsGroupMultiSpecificationBean bean : multiSpecList) {
                                    if (bean.id == info.getGoodsId()) {
                                        goodsIds.append(bean.id);
                                        goodsIds.append(",");
                                        list.add(bean.id);
                                        nameList.add(bean.name);
                                        aliasList.add(bean.alias);
                                        price += bean.price;
                                        salePrice += bean.salePrice;
                                        break;
                                    }
                                }
                            }
                            // Drops the trailing comma, so ids 101 and 102 are sent as "101,102".
                            goodsIds.deleteCharAt(goodsIds.length() - 1);
                            String categoryName = ServiceFactory.getAppService().getCategoryName(goodsDetailBean.secondCategory);
                            // Remaining activity time for the stat, or null when the activity has
                            // already ended.
                            String activityTime = buildActivityCountdownText();
                            StatAgent.onClickBuy(getApplicationContext(),
                                    goodsDetailBean.id,
                                    goodsDetailBean.name,
                                    goodsDetailBean.secondCategory,
                                    categoryName,
                                    price,
                                    salePrice,
                                    goodsDetailBean.getTeacherIds(),
                                    goodsDetailBean.getTeacherNames(),
                                    courseType,
                                    isGroupGoods(),
                                    list,
                                    nameList,
                                    aliasList,
                                    sourceType,
                                    goodsDetailBean.boughtCount,
                                    goodsDetailBean.limit,
                                    activityTime);
                            // All picked specs go into one buyCourse call as a single comma-joined
                            // id list.
                            buyCourse(goodsIds.toString());
                        }

                        @Override
                        public void onGoodsSelect(List<GoodsInfo> goodsInfoList) {
                            // Recomputes instalment choices for the new selection. false makes
                            // updateHbfqSelection price the picks by their multiSpecList sale
                            // prices.
                            updateHbfqSelection(multiSpecWindow,goodsInfoList,false);
                        }

                        @Override
                        public void onPopupWindowShow() {
                            // Dims the page to half alpha while the window is open; dismissing it
                            // restores full alpha.
                            setBackgroundAlpha(0.5f);
                        }

                        @Override
                        public void onPopupWindowDissmiss() {
                            setBackgroundAlpha(1f);
                        }

                    });
        }
        multiSpecWindow.showAreaGoods(multiSpecList, goodsDetailBean.name, areaLayout);
    }

    /**
     * Splits the time left until activityEndTime into days, hours, minutes and seconds, and
     * returns null once that time has passed. For a gap of 90061000 ms: 90061 s gives 1 s and 1501
     * min; 1501 min gives 1 min and 25 h; 25 h gives 1 h and 1 day.
     */
    private String buildActivityCountdownText() {
        long activityDiff = goodsDetailBean.activityEndTime - System.currentTimeMillis();
        if (activityDiff <= 0) {
            return null;
        }
        long total = activityDiff / 1000;
        int second = (int) (total % 60);
        total = total / 60;
        int minute = (int) (total % 60);
        total = total / 60;
        int hour = (int) (total % 24);
        int days = (int) (total / 24);
        return "剩余" + days + "天" + hour + "小时" + minute + "分" + second + "秒";
    }

    /**
     * Builds the pin-tuan window on first call and returns the same instance on every later call.
     */
    private PinTuanDuplicateSpecialPopWindow getPinTuanSpecialWindow() {
        if (pinTuanSpecialWindow == null) {
            View rootView = findViewById(R.id.root_view);
            pinTuanSpecialWindow = new PinTuanDuplicateSpecialPopWindow(this,
                    getApplicationContext(),
                    rootView,
                    new DuplicateSpecialWindow.OnDuplicateSpecialImplListener() {
                        @Override
                        public void onBuyViewClick(List<GoodsInfo> goodsInfoList) {
                            if (goodsInfoList.isEmpty()) {
                                ToastUtil.showMessage(getApplicationContext(), "必须选择一个商品！");
                                return;
                            }
                            StringBuilder goodsIds = new StringBuilder();
                            // Keeps only selections found among pinTuanInfo's goods, joins their
                            // ids with commas, then trims the final comma.
                            for (GoodsInfo info : goodsInfoList) {
                                for (GoodsPinTuanChildGoods goods : pinTuanInfo.getGoods()) {
                                    if (goods.getGoodsId() == info.getGoodsId()) {
                                        goodsIds.append(goods.getGoodsId());
                                        goodsIds.append(",");
                                        break;
                                    }
                                }
                            }
                            goodsIds.deleteCharAt(goodsIds.length() - 1);
                            // Reads the group id that showPinTuanSpecialWindow stored on the
                            // window: 0 opens a new group and a positive id joins that group.
                            buyGroupCourse(goodsIds.toString(), pinTuanSpecialWindow.getSelectedGroupId());
                        }

                        @Override
                        public void onPopupWindowShow() {
                            setBackgroundAlpha(0.5f);
                            // The group list's auto-scroll pauses while this window is open and
                            // resumes when it closes.
                            if (groupPurchaseView != null) {
                                groupPurchaseView.pauseAutoScroll();
                            }
                        }

                        @Override
                        public void onPopupWindowDissmiss() {
                            setBackgroundAlpha(1f);
                            if (groupPurchaseView != null) {
                                groupPurchaseView.resumeAutoScroll();
                            }
                        }

                        @Override
                        public void onGoodsSelect(List<GoodsInfo> goodsInfoList) {

                            // true makes updateHbfqSelection price the picks by their pin-tuan
                            // prices.
                            updateHbfqSelection(pinTuanSpecialWindow,goodsInfoList,true);
                        }
                    });
        }
        return pinTuanSpecialWindow;
    }

    /**
     * Creates and attaches the presenter once, then requests the teacher for the current groupId.
     * The result comes back through onGetWechatSaleSuccess or onGetWechatSaleFailed.
     */
    private void loadWechatSaleTeacher() {
        if (wechatSalePresenter == null) {
            wechatSalePresenter = new WechatSalePresenter();
            wechatSalePresenter.onAttach(this);
        }
        wechatSalePresenter.getCourseTeacher(groupId);
    }

    /**
     * Inflates the bottom layout into bottomContainer first, because every lookup below expects
     * those views to exist. The four buy-related views route their taps to onClick.
     */
    private void initBottomView() {
        LayoutInflater.from(this)
                .inflate(R.layout.mall_goods_detail_bottom_layout, bottomContainer);

        messageCountView = (TextView) findViewById(R.id.tv_message_count);

        buyView = (TextView) findViewById(R.id.category_course_detail_buy_view);
        upgradeButton = (TextView) findViewById(R.id.category_course_detail_upgrade_view);
        buyParentView = findViewById(R.id.parent_view_buy);
        pinTuanParentView = findViewById(R.id.parent_view_pin_tuan);
        pinTuanBuyParent = findViewById(R.id.parent_view_pin_tuan_buy);
        normalBuyParent = findViewById(R.id.parent_view_pin_tuan_normal_buy);

        normalPriceView = (PriceView) findViewById(R.id.price_view_pintuan_normal);
        pinTuanPriceView = (PriceView) findViewById(R.id.price_view_pin_tuan);

        normalBuyText = (TextView) findViewById(R.id.text_buy_normal);
        pinTuanBuyText = (TextView) findViewById(R.id.text_buy_pin_tuan);


        bottomPriceView = findViewById(R.id.bottom_price_view);
        realPriceView = (PriceView) findViewById(R.id.bottom_course_detail_real_price);
        oldPriceView = (TextView) findViewById(R.id.bottom_course_detail_old_price);
        limitNumText = (TextView) findViewById(R.id.bottom_course_detail_limit_num);

        buyView.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        pinTuanBuyParent.setOnClickListener(this);
        normalBuyParent.setOnClickListener(this);

        // throttleFirst lets only the first tap in each one-second window through. A tap does
        // nothing until goodsDetailBean has loaded.
        View consult = findViewById(R.id.tv_consult);
        RxView.clicks(consult)
                .throttleFirst(1, TimeUnit.SECONDS) // 防重复点击
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (goodsDetailBean != null) {
                            StatAgent.onClickConsult(GoodsDetailActivity.this,
                                    "详情页", "课程咨询", goodsDetailBean.id, goodsDetailBean.name);

                            // The goods link is the realm name plus the share path formatted with
                            // groupId.
                            String goodsUrl = ServiceFactory.getAppService().getMZhanRelamName()
                                    + getResources().getString(R.string.mall_category_share_url, groupId);
                            ServiceFactory.getAppService().startPreSaleConsult(consult, GoodsDetailActivity.this,
                                    belongPage + "/" + belongSeat,
                                    goodsDetailBean.name, // 标题
                                    goodsDetailBean.secondCategory, // 分类id
                                    goodsDetailBean.name, // 名称
                                    goodsUrl, // 商品链接
                                    goodsDetailBean.goodsPic, // 商品图
                                    getConsultSource());
                        }
                    }
                });

        groupPurchaseView = (GoodsGroupPurchaseInfoView) findViewById(R.id.group_purchase_view);
        // "Add" joins the tapped group, or opens a new one with id 0 when no info is passed. "New"
        // always opens a new group.
        groupPurchaseView.setViewEventListener(new GoodsGroupPurchaseInfoView.ViewEventListener() {
            @Override
            public void onClickAddPurchase(GroupPurchaseInfo info) {
                // Builds the pin-tuan window ahead of onPinTuanBuyClick, which may or may not show
                // it.
                if (pinTuanSpecialWindow == null) {
                    pinTuanSpecialWindow = getPinTuanSpecialWindow();
                }
                onPinTuanBuyClick(info != null ? info.getId() : 0);
            }

            @Override
            public void onClickNewPurchase(GroupPurchaseInfo info) {
                onPinTuanBuyClick(0);
            }
        });

        wechatConsultView = findViewById(R.id.wechat_consult);
        wechatSaleLayout = (WeChatSaleSimpleLayout) findViewById(R.id.wechat_sale_layout);
    }

    /**
     * Runs the base tracking first. Once goodsDetailBean has loaded, it also logs a detail view
     * with the launch tracking fields, the list and sale price ranges and the teacher data.
     */
    @Override
    protected void trackGoodsDetailStat() {
        super.trackGoodsDetailStat();
        if (goodsDetailBean != null) {
            StatAgent.onViewGoodsDetail(this, belongPage, belongSeat, seatNum,
                    goodsDetailBean.id,
                    goodsDetailBean.name,
                    goodsDetailBean.secondCategory,
                    ServiceFactory.getAppService().getCategoryName(goodsDetailBean.secondCategory),
                    goodsDetailBean.maxPrice,
                    goodsDetailBean.minPrice,
                    goodsDetailBean.getMaxSalePrice(),
                    goodsDetailBean.getMinSalePrice(),
                    goodsDetailBean.getTeacherIds(),
                    goodsDetailBean.getTeacherNames(),
                    courseType,
                    isGroupGoods());
        }
    }

    /**
     * The base method runs first; the view is then shown again only if a countdown timer is still
     * running.
     */
    @Override
    protected void showCountdownIfNeeded() {
        super.showCountdownIfNeeded();
        if (countdownShowing) {
            countdownView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the view but leaves countdownShowing as it is, so a later showCountdownIfNeeded can
     * bring a running countdown back.
     */
    @Override
    protected void hideCountdown() {
        super.hideCountdown();
        countdownView.setVisibility(View.GONE);
    }

    /**
     * Picks at most one countdown, in this order: none for an upgrade course, the pin-tuan timer
     * when the activity has info, the discount timer when discount info is shown, and otherwise
     * none. Every branch without a timer also clears countdownShowing.
     */
    private void updateActivityCountdown() {
        if (upgradeCourse) {
            countdownView.setVisibility(View.GONE);
            countdownShowing = false;
        } else if (goodsDetailBean.getGoodsActivity() != null && goodsDetailBean.getGoodsActivity().getInfo() != null) {
            startPinTuanCountdown();
        } else if (goodsDetailBean.isShowDisCountInfo()) {
            startDiscountCountdown();
        } else {
            countdownView.setVisibility(View.GONE);
            countdownShowing = false;
        }
    }

    /**
     * Bottom-bar redraws from the base class all go through updateBottomButtons.
     */
    @Override
    protected void refreshBottomView() {
        updateBottomButtons();
    }

    /**
     * An upgrade course hides the upgrade footer directly; every other goods keeps the base
     * behaviour.
     */
    @Override
    protected void hideUpgradeFooter() {
        if (isUpgradeCourse()) {
            upgradeFooterView.setVisibility(View.GONE);
        } else {
            super.hideUpgradeFooter();
        }
    }

    /**
     * For non-upgrade goods with a limit, shows the seats left in red: limit 50 minus buyerCount
     * 10 minus boughtCount 5 gives 35. With no seats left the line is hidden. A limit of 0, or any
     * upgrade course, shows the enrolled total in grey instead.
     */
    @Override
    protected void updateLimitNumView() {
        int limit = goodsDetailBean.limit;
        if (limit != 0 && !upgradeCourse) {
            int remain = limit - goodsDetailBean.buyerCount - goodsDetailBean.boughtCount;
            if (remain > 0) {
                limitNumText.setVisibility(View.VISIBLE);
                limitNumText.setText("仅剩" + remain + "个名额");
                limitNumText.setTextColor(0xFFE06165);
            } else {
                limitNumText.setVisibility(View.GONE);
            }
        } else {
            limitNumText.setText(goodsDetailBean.buyerCount + goodsDetailBean.boughtCount + "人已报名");
            limitNumText.setVisibility(View.VISIBLE);
            limitNumText.setTextColor(0xFF9598A2);
        }
    }

    /**
     * Chooses one of three bottom states from the upgrade flag, boughtStatus and the pin-tuan
     * activity. boughtStatus 1 turns the buy button into start-learning in both the upgrade and
     * the normal path.
     */
    private void updateBottomButtons() {
        if (isUpgradeCourse()) {
            if (goodsDetailBean.boughtStatus == 1) {
                // 已经购买
                buyParentView.setVisibility(View.VISIBLE);
                pinTuanParentView.setVisibility(View.GONE);
                bottomPriceView.setVisibility(View.VISIBLE);

                buyView.setBackgroundResource(R.drawable.mall_goods_detail_bottom_bg_buy);
                buyView.setText(getString(R.string.order_enroll_start_learn_text));
            } else {
                // 未购买： 显示升级课程页面
                upgradeButton.setVisibility(View.VISIBLE);
                buyParentView.setVisibility(View.VISIBLE);
                bottomPriceView.setVisibility(View.VISIBLE);

                pinTuanParentView.setVisibility(View.GONE);
            }
        } else {
            upgradeButton.setVisibility(View.GONE);
            if (goodsDetailBean.boughtStatus == 1) {
                // 已经购买
                buyParentView.setVisibility(View.VISIBLE);
                pinTuanParentView.setVisibility(View.GONE);
                bottomPriceView.setVisibility(View.VISIBLE);

                buyView.setBackgroundResource(R.drawable.mall_goods_detail_bottom_bg_buy);
                buyView.setText(getString(R.string.order_enroll_start_learn_text));
                // Bought goods still show the group-success banner when the group info has a
                // positive limit count.
                if (pinTuanGroupInfo != null && pinTuanGroupInfo.getLimitCount() > 0) {
                    showPinTuanSuccess(pinTuanGroupInfo.getLimitCount());
                }
            } else {
                if (goodsDetailBean.getGoodsActivity() != null && goodsDetailBean.getGoodsActivity().getInfo() != null) {
                    // 拼团：显示拼团条
                    buyParentView.setVisibility(View.GONE);
                    pinTuanParentView.setVisibility(View.VISIBLE);
                    bottomPriceView.setVisibility(View.GONE);
                    String activityPrice = StringUtils.formatPrice(goodsDetailBean.getActivityMinPrice());
                    String activityMaxPrice = StringUtils.formatPrice(goodsDetailBean.getActivityMaxPrice());
                    String price = StringUtils.formatPrice(goodsDetailBean.getMinPrice());
                    String maxPrice = StringUtils.formatPrice(goodsDetailBean.getMaxPrice());
                    // 正常购买价格-区间
                    if (goodsDetailBean.getMinPrice() == goodsDetailBean.getMaxPrice()) {
                        // 单价
                        normalPriceView.setPrice(price);
                        if (pinTuanGroupInfo != null && pinTuanGroupInfo.getLimitCount() > 0) {
                            showPinTuanSuccess(pinTuanGroupInfo.getLimitCount());
                        }
                    } else {
                        // 起价
                        String priceText = price + "起";
                        SpannableString ss = new SpannableString(priceText);
                        ss.setSpan(new AbsoluteSizeSpan(9, true), ss.length() - 1,
                                ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        normalPriceView.setPrice(ss);
                    }

                    // A positive pin-tuan id means the user already joined, so the button opens
                    // the group page and hides the price.
                    GoodsPinTuanInfo pinTuanInfo = this.pinTuanInfo;
                    boolean isAddGroup = (pinTuanInfo != null && pinTuanInfo.getId() > 0);
                    int pinTuanPersons = goodsDetailBean.getGoodsActivity().getInfo().getPintuanNum();
                    if (isAddGroup) {
                        // 已经参团，直接去拼团页面
                        pinTuanBuyText.setText("查看拼团详情");
                        pinTuanPriceView.setVisibility(View.GONE);
                    } else {
                        pinTuanPriceView.setVisibility(View.VISIBLE);
                        // 参团参数
                        if (pinTuanPersons < sNums.length) {
                            pinTuanBuyText.setText(sNums[pinTuanPersons] + "人成团");
                        } else {
                            pinTuanBuyText.setText(pinTuanPersons + "人成团");
                        }

                        // 拼团价格-区间
                        if (goodsDetailBean.getActivityMinPrice() == goodsDetailBean.getActivityMaxPrice()) {
                            // 单价
                            pinTuanPriceView.setPrice(activityPrice);
                        } else {
                            // 起价
                            String priceText = activityPrice + "起";
                            SpannableString ss = new SpannableString(priceText);
                            ss.setSpan(new AbsoluteSizeSpan(9, true), ss.length() - 1,
                                    ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            pinTuanPriceView.setPrice(ss);
                        }
                    }

                    // Sold out overrides the labels and backgrounds set above. It also stops the
                    // shared countdown timer and clears countdownShowing, so showCountdownIfNeeded
                    // will not bring the countdown back.
                    if (isSellOut()) {
                        pinTuanBuyText.setText(getString(R.string.mall_category_course_sell_out_text));
                        normalBuyText.setText(getString(R.string.mall_category_course_sell_out_text));

                        normalBuyParent.setBackgroundResource(R.drawable.mall_goods_detail_pintuan_normal_bg_sale_out);
                        pinTuanBuyParent.setBackgroundResource(R.drawable.mall_goods_detail_pintuan_bg_sale_out);
                        normalPriceView.setPriceColor(0xFFFFFFFF);
                        pinTuanPriceView.setPriceColor(0xFFFFFFFF);

                        countdownView.setVisibility(View.GONE);
                        countdownShowing = false;
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                        }
                    }
                    // The group list is bound with the join state and the group size in both the
                    // sold-out and the available case.
                    updateGroupPurchaseView(isAddGroup, pinTuanPersons);
                } else {
                    // 普通购买： 显示普通购买条
                    buyParentView.setVisibility(View.VISIBLE);
                    bottomPriceView.setVisibility(View.VISIBLE);
                    pinTuanParentView.setVisibility(View.GONE);

                    // Normal bar: sold out is checked first, then a zero origin price gets the
                    // free-receive label; any other goods keeps the button text from the layout.
                    if (isSellOut()) {
                        buyView.setText(getString(R.string.mall_category_course_sell_out_text));
                        buyView.setBackgroundResource(R.drawable.mall_goods_detail_bottom_bg_sale_out);
                    } else if (goodsDetailBean.originPrice == 0) {
                        buyView.setText(getString(R.string.mall_category_course_free_receive_text));
                        buyView.setBackgroundResource(R.drawable.mall_goods_detail_bottom_bg_buy);
                    }
                }
            }
        }
    }

    /**
     * 开始拼团活动倒计时
     */
    private void startPinTuanCountdown() {
        // Sets pinTuanRemainMillis to the activity end time minus now. Any running countdownTimer
        // is cancelled first, so only one timer ever drives countdownView.
        long pinTuanDiff = System.currentTimeMillis();
        countdownView.setVisibility(View.VISIBLE);
        countdownShowing = true;
        countdownView.setGoodsActivityTips(goodsDetailBean.getGoodsActivity().getInfo().getPintuanNum() + "人拼团活动");
        pinTuanRemainMillis = goodsDetailBean.getGoodsActivity().getInfo().getEndTime() - pinTuanDiff;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Ticks about once a second. Each tick splits millisUntilFinished the same way
        // buildActivityCountdownText does, and lowers pinTuanRemainMillis by 1000 to keep the
        // field in step.
        countdownTimer = new CountDownTimer(pinTuanRemainMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long total = millisUntilFinished / 1000;
                int second = (int) (total % 60);
                total = total / 60;
                int minute = (int) (total % 60);
                total = total / 60;
                int hour = (int) (total % 24);
                int days = (int) (total / 24);
                pinTuanRemainMillis -= 1000;
                countdownView.setCountdownTime(days, hour, minute, second);
            }

            @Override
            public void onFinish() {
                // When the pin-tuan countdown ends, control passes to the discount countdown if
                // discount info is shown. Otherwise the view is hidden and the price is redrawn
                // from the current bean.
                if (goodsDetailBean.isShowDisCountInfo()) {
                    startDiscountCountdown();
                } else {
                    countdownView.setVisibility(View.GONE);
                    countdownShowing = false;
                    updatePriceView();
                }
            }
        };
        countdownTimer.start();
    }

    /**
     * 开始折扣活动倒计时
     */
    private void startDiscountCountdown() {
        // Works like startPinTuanCountdown but counts down to activityEndTime and tracks
        // discountRemainMillis; the previous timer is cancelled before the new one replaces it.
        long activityDiff = System.currentTimeMillis();
        countdownView.setVisibility(View.VISIBLE);
        countdownShowing = true;
        countdownView.setGoodsActivityTips("限时优惠活动");
        discountRemainMillis = goodsDetailBean.activityEndTime - activityDiff;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new CountDownTimer(discountRemainMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long total = millisUntilFinished / 1000;
                int second = (int) (total % 60);
                total = total / 60;
                int minute = (int) (total % 60);
                total = total / 60;
                int hour = (int) (total % 24);
                int days = (int) (total / 24);
                // Keeps discountRemainMillis in step with the ticks, 1000 ms at a time.
                discountRemainMillis -= 1000;
                countdownView.setCountdownTime(days, hour, minute, second);
            }

            @Override
            public void onFinish() {
                // Once the discount period ends, the view is hidden, the flag is cleared and
                // prices are redrawn.
                countdownView.setVisibility(View.GONE);
                countdownShowing = false;
                updatePriceView();
            }
        };
        countdownTimer.start();
    }

    /**
     * id is the group to join, and 0 opens a new group. Users with no login record go through
     * gotoLogin, other users go to the login activity, and neither continues the purchase.
     */
    private void onPinTuanBuyClick(long id) {
        if (!ServiceFactory.getAccountService().isLogin()) {
            if (!AccountPrefUtils.hasLoginRecord(this)) {
                gotoLogin();
            } else {
                AppRouter.startLoginActivity(getApplicationContext());
            }
            return;
        }
        // Without pin-tuan data the purchase stops; errorTips is shown only when it is non-empty.
        if (pinTuanInfo == null) {
            if (!TextUtils.isEmpty(errorTips)) {
                ToastUtil.showMessage(this, errorTips);
            }
            return;
        }
        // Bought goods send the user home and close this screen; sold-out goods only show a toast.
        if (goodsDetailBean.boughtStatus == 1) {
            AppRouter.startHomeActivity(this, true);
            finish();
        } else if (isSellOut()) {
            ToastUtil.showMessage(getApplicationContext(), "当前商品已售罄！");
        } else {
            // More than one pin-tuan goods opens the spec window; exactly one is bought directly;
            // a null or empty list does nothing.
            if (pinTuanInfo.getGoods() != null && pinTuanInfo.getGoods().size() > 1) {
                //商品多规格，进入多规格选择
                showPinTuanSpecialWindow(id);
            } else if (pinTuanInfo.getGoods() != null && pinTuanInfo.getGoods().size() > 0) {
                buyGroupCourse(String.valueOf(pinTuanInfo.getGoods().get(0).getGoodsId()), id);
            }
        }
    }

    /**
     * Stores the group id on the window before showing it, so the window's buy callback reads the
     * same id back through getSelectedGroupId.
     */
    private void showPinTuanSpecialWindow(long groupId) {
        pinTuanSpecialWindow = getPinTuanSpecialWindow();
        pinTuanSpecialWindow.setGroupId(groupId);
        pinTuanSpecialWindow.showGoods(pinTuanInfo.getGoods(), goodsDetailBean.name, null);
    }

    /**
     * Shown only once group info has loaded; otherwise the view keeps its current visibility.
     */
    private void updateGroupPurchaseView(boolean addGroup, int pinTuanPersons) {
        if (pinTuanGroupInfo != null && groupPurchaseView != null) {
            groupPurchaseView.setVisibility(View.VISIBLE);
            groupPurchaseView.bindGroupInfo(pinTuanGroupInfo, addGroup, pinTuanPersons);
        }
    }

    /**
     * Shows the group-success state for total members, if the group view exists.
     */
    private void showPinTuanSuccess(int total) {
        if (groupPurchaseView != null) {
            groupPurchaseView.setVisibility(View.VISIBLE);
            groupPurchaseView.setPinTuanSuccess(total);
        }
    }

    /**
     * ORs the strike-through flag into the paint flags so other flags are kept. Upgrade courses
     * show the struck origin price over the minimum sale price; free goods use showFree; all other
     * goods follow the activity rules below.
     */
    @Override
    protected void updatePriceView() {
        oldPriceView.setPaintFlags(oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (isUpgradeCourse()) {
            oldPriceView.setVisibility(View.VISIBLE);
            realPriceView.setVisibility(View.VISIBLE);

            realPriceView.setPriceColor(0xFF2A2C34);
            float realPrice = goodsDetailBean.getMinSalePrice();
            String originPriceText = StringUtils.formatPrice(goodsDetailBean.getOriginPrice());
            oldPriceView.setText("¥" + originPriceText);
            String realPriceText = StringUtils.formatPrice(realPrice);

            realPriceView.setPrice(realPriceText);
        } else if (goodsDetailBean.isFree()) {
            // 免费
            oldPriceView.setVisibility(View.INVISIBLE);
            realPriceView.setPriceColor(getResources().getColor(R.color.primary_blue));
            realPriceView.showFree();
        } else {
            float price;
            float maxPrice;
            String priceText = StringUtils.formatPrice(goodsDetailBean.getMinPrice());
            String maxPriceText = StringUtils.formatPrice(goodsDetailBean.getMaxPrice());

            // With neither a pin-tuan nor a discount activity, the original price is hidden and
            // the sale price range is shown in dark grey.
            if (!goodsDetailBean.isPinTuanActivity() && !goodsDetailBean.isShowDisCountInfo()) {
                // 无活动时隐藏原价
                oldPriceView.setVisibility(View.INVISIBLE);

                realPriceView.setPriceColor(0xFF2A2C34);

                price = goodsDetailBean.getMinSalePrice();
                maxPrice = goodsDetailBean.getMaxSalePrice();
            } else {
                // With an activity, the minimum list price is struck through, with "起" when the
                // list prices form a range. The real price uses activity prices for pin-tuan and
                // sale prices for a discount.
                oldPriceView.setVisibility(View.VISIBLE);
                if (goodsDetailBean.getMinPrice() == goodsDetailBean.getMaxPrice()) {
                    oldPriceView.setText("¥" + priceText);
                } else {
                    oldPriceView.setText("¥" + priceText + "起");
                }

                realPriceView.setPriceColor(getResources().getColor(R.color.primary_blue));

                if (goodsDetailBean.isPinTuanActivity()) {
                    price = goodsDetailBean.getActivityMinPrice();
                    maxPrice = goodsDetailBean.getActivityMaxPrice();
                } else {
                    price = goodsDetailBean.getMinSalePrice();
                    maxPrice = goodsDetailBean.getMaxSalePrice();
                }
            }
            String priceNewText = StringUtils.formatPrice(price);
            String maxNewPriceText = StringUtils.formatPrice(maxPrice);
            // The choice between a single price and a "起" price follows whether the minimum and
            // maximum prices shown are equal.
            if (price == maxPrice) {
                // 单价
                realPriceView.setPrice(priceNewText);
            } else {
                // 起价
                String priceNewTextFormat = priceNewText + "起";
                SpannableString ss = new SpannableString(priceNewTextFormat);
                // The span shrinks only the trailing "起" to 12 dp.
                ss.setSpan(new AbsoluteSizeSpan(12, true), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                realPriceView.setPrice(ss);
            }
        }
    }


    /**
     * Appends the server's tips when a response is present; a null response shows the base failure
     * message alone.
     */
    @Override
    public void createFreeGoodsFailure(FreeGoodsOrderBeanRes res) {
        String msg = "";
        if (res != null) {
            msg = res.mStatus.tips;
        }
        ToastUtil.showMessage(getApplicationContext(), "课程领取失败！" + msg);
    }

    /**
     * With an order, opens the success page with amount 0 and the order id and code; otherwise
     * opens it plainly. This screen finishes in both cases.
     */
    @Override
    public void createFreeGoodsSuccess(FreeGoodsOrderBean freeGoodsOrder) {
        ToastUtil.showMessage(getApplicationContext(), "课程领取成功！");
        // 跳转到购买成功页面
        if (freeGoodsOrder != null) {
            EnrollSuccessActivity.startWithOrder(this, 0d, freeGoodsOrder.buyOrderId,
                    freeGoodsOrder.buyOrderCode);
        } else {
            EnrollSuccessActivity.start(this);
        }
        finish();
    }


    /**
     * Logs the throwable and shows its message as a toast.
     */
    @Override
    public void onAddToCartFailure(Throwable e) {
        YLog.error(this, e);
        ToastUtil.showMessage(this, e.getMessage());
    }

    /**
     * The period count comes from the window that last requested instalment units, or is -1 when
     * there is no such window or no unit is chosen. It is passed on with the upgrade flag, room id
     * and source.
     */
    @Override
    public void onAddToCartSuccess(String cartId) {
        int periodCount = -1;
        if(hbfqSpecialWindow!=null&&hbfqSpecialWindow.getSelectedPayUnitInfo()!=null){
            periodCount = hbfqSpecialWindow.getSelectedPayUnitInfo().getStageCount();
        }
        OrderConfirmActivity.start(this, groupId, cartId, upgradeCourse,periodCount, roomId, source);
    }


    /**
     * Sums the prices of the selected specs (pin-tuan prices for the pin-tuan window, sale prices
     * otherwise), joins their ids with commas and sends both to the Hbfq presenter. An empty
     * selection sends nothing. The window is recorded before the request so the reply reaches it.
     * Any exception is printed and the request is dropped, including the one deleteCharAt throws
     * when no id matched.
     */
    private void updateHbfqSelection(DuplicateSpecialWindow specialWindow,List<GoodsInfo> selectGoods,boolean isPintuan){
        try {
            if(selectGoods.isEmpty()){
                return;
            }
            float totalAmt = 0;
            StringBuilder goodsIds = new StringBuilder();
            if (isPintuan) {
                for (GoodsInfo info : selectGoods) {
                    for (GoodsPinTuanChildGoods goods : pinTuanInfo.getGoods()) {
                        if (goods.getGoodsId() == info.getGoodsId()) {
                            goodsIds.append(goods.getGoodsId());
                            goodsIds.append(",");
                            totalAmt += goods.getPinTuanPrice();
                            break;
                        }
                    }
                }
            }else{
                for (GoodsInfo info : selectGoods) {
                    for (GoodsGroupMultiSpecificationBean bean : multiSpecList) {
                        if (bean.id == info.getGoodsId()) {
                            goodsIds.append(bean.id);
                            goodsIds.append(",");
                            totalAmt += bean.salePrice;
                            break;
                        }
                    }
                }
            }
            goodsIds.deleteCharAt(goodsIds.length() - 1);
            hbfqSpecialWindow = specialWindow;
            mHbfqPayPresenter.getHbfqMoneyDesc(totalAmt,goodsIds.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Collects the periods of every free-interest entry of type 2 into disableStageList, which
     * stays null when there are none. The pay units and that list go to the waiting window only if
     * it still has selected goods. An unsuccessful reply is only logged.
     */
    @Override
    public void onGetHbfqInfoDescSuccess(PayModel model) {
        if (model.getHbfqResponse().isSuccessful()) {
            List<Integer> disableStageList = null;
            if(model.getFreeInterestInfoList()!=null){
                for(PayFreeInterestInfo info:model.getFreeInterestInfoList()){
                    if(info.getType()== 2){
                        if(info.getPeriodList()!=null){
                            for(PayFreeInterestInfo.Period period:info.getPeriodList()){
                                if(disableStageList==null){
                                    disableStageList = new ArrayList<>();
                                }
                                disableStageList.add(period.getPeriod());
                            }
                        }
                    }
                }
            }
            if(hbfqSpecialWindow!=null&&!hbfqSpecialWindow.getSelectedGoods().isEmpty()){
                hbfqSpecialWindow.setPayUnits(model.getHbfqResponse().getData().getPayInfoList(),disableStageList);
            }
        } else {
            YLog.warn(this, "GoodsDetailActivity onGetHbfqMoneyDescFailure: ", model.getHbfqResponse().getMessage());
        }
    }

    /**
     * A failed request leaves the window's pay units as they were.
     */
    @Override
    public void onGetHbfqInfoDescFailure(Throwable e) {
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first. Both the main buy button and the pin-tuan bar's normal-buy
        // button take the normal purchase path.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.category_course_detail_buy_view
                || id == R.id.parent_view_pin_tuan_normal_buy) {
            onBuyClick();
        } else if (id == R.id.parent_view_pin_tuan_buy) {
            // A user who already joined a group opens its page from the id-formatted URL and logs
            // the event; anyone else starts a new group with id 0.
            if (pinTuanInfo != null && pinTuanInfo.getId() > 0) {
                // 进入拼团页面
                String url = getString(R.string.order_pintuan_url, pinTuanInfo.getId());
                AppRouter.openUrl(view.getContext(), url);
                StatAgent.onEvent(getApplicationContext(), "CourseDetail_clickCheckGroup");
            } else {
                onPinTuanBuyClick(0);
            }
        } else if (id == R.id.category_course_detail_upgrade_view) {
            onUpgradeClick();
        }
    }

    @Override
    protected void onLoadExtraData() {
        super.onLoadExtraData();
    }

    /**
     * Hides contentView, requests the detail with all the upgrade ids, and schedules the
     * wechat-sale load one second later on contentView.
     */
    @Override
    protected void loadGoodsDetail() {
        contentView.setVisibility(View.INVISIBLE);
        presenter.getGoodGroupDetail(groupId, upgradeCourse, upgradeGoodsId, originalGoodsId, originalOrderId);
        contentView.postDelayed(loadWechatSaleRunnable, 1000);
    }

    /**
     * Acts only when the presenter exists and goodsList has a first id. It stops with a toast when
     * the first content bean has that same id and isGoodsNotEffect; otherwise it adds to the cart
     * as an upgrade from the original goods and order.
     */
    private void onUpgradeClick() {
        if (presenter != null) {
            if (goodsDetailBean.goodsList != null && goodsDetailBean.goodsList.size() > 0) {
                String goodsId = String.valueOf(goodsDetailBean.goodsList.get(0));
                if (goodsDetailBean.goodsGroupContentBeanList != null && goodsDetailBean.goodsGroupContentBeanList.size() > 0) {
                    GoodsGroupDetailBean.GoodsGroupContentBean goods = goodsDetailBean.goodsGroupContentBeanList.get(0);
                    if (goodsId.equals(String.valueOf(goods.goodsId))
                            && goods.isGoodsNotEffect()) {
                        ToastUtil.showMessage(getApplicationContext(), "商品已过期！");
                        return;
                    }
                }
                presenter.addToCartByUpgrade(ServiceFactory.getAccountService().getHqToken(), groupId, goodsId, originalGoodsId, originalOrderId);
            }
        }
    }

    /**
     * Login is checked first, exactly as in onPinTuanBuyClick; after that an unloaded detail does
     * nothing.
     */
    private void onBuyClick() {
        if (!ServiceFactory.getAccountService().isLogin()) {
            if (!AccountPrefUtils.hasLoginRecord(this)) {
                gotoLogin();
            } else {
                AppRouter.startLoginActivity(getApplicationContext());
            }
            return;
        }
        if (goodsDetailBean == null) {
            return;
        }
        if (goodsDetailBean.boughtStatus == 1) {
            AppRouter.startHomeActivity(this, true);
            finish();
        } else if (isSellOut()) {
            ToastUtil.showMessage(getApplicationContext(), "当前商品已售罄！");
        } else {
            // More than one spec opens the spec window; otherwise the first goodsList id is bought
            // directly.
            if (multiSpecList != null && multiSpecList.size() > 1) {
                //商品多规格，进入多规格选择
                showMultiSpecWindow();
            } else if (goodsDetailBean.goodsList != null && goodsDetailBean.goodsList.size() > 0) {
                String goodsId = String.valueOf(goodsDetailBean.goodsList.get(0));
                // The expiry check looks only at the first content bean, and only when its id
                // equals the first goods id.
                if (goodsDetailBean.goodsGroupContentBeanList != null && goodsDetailBean.goodsGroupContentBeanList.size() > 0) {
                    GoodsGroupDetailBean.GoodsGroupContentBean goods = goodsDetailBean.goodsGroupContentBeanList.get(0);
                    if (goodsId.equals(String.valueOf(goods.goodsId))
                            && goods.isGoodsNotEffect()) {
                        ToastUtil.showMessage(getApplicationContext(), "商品已过期！");
                        return;
                    }
                }
                // The stat reports the origin price in both price fields and passes no alias list.
                String categoryName = ServiceFactory.getAppService().getCategoryName(goodsDetailBean.secondCategory);
                String activityTime = buildActivityCountdownText();
                List<Integer> goodsIds = new ArrayList<>(1);
                goodsIds.add(goodsDetailBean.goodsList.get(0));
                List<String> names = new ArrayList<>(1);
                names.add(goodsDetailBean.name);
                StatAgent.onClickBuy(getApplicationContext(),
                        goodsDetailBean.id,
                        goodsDetailBean.name,
                        goodsDetailBean.secondCategory,
                        categoryName,
                        goodsDetailBean.getOriginPrice(),
                        goodsDetailBean.getOriginPrice(),
                        goodsDetailBean.getTeacherIds(),
                        goodsDetailBean.getTeacherNames(),
                        courseType, isGroupGoods(),
                        goodsIds,
                        names,
                        null,
                        sourceType,
                        goodsDetailBean.boughtCount,
                        goodsDetailBean.limit,
                        activityTime);
                buyCourse(goodsId);
            }
        }
    }

    /**
     * An order is truly free only when the origin price and realNum are both 0. A zero origin
     * price with a nonzero realNum still goes through the cart but is logged as a free click; paid
     * goods are logged as a buy click.
     */
    private void buyCourse(String goodsId) {
        //真正的免费
        if (goodsDetailBean.getOriginPrice() == 0 && goodsDetailBean.realNum == 0) {
            StatAgent.onEvent(getApplicationContext(), "CourseDetail_clickFree");
            presenter.createFreeOrder(goodsId, groupId);
        } else {
            if (goodsDetailBean.getOriginPrice() == 0) {
                StatAgent.onEvent(getApplicationContext(), "CourseDetail_clickFree");
            } else {
                StatAgent.onEvent(getApplicationContext(), "CourseDetail_clickBuy");
            }
            presenter.addToCart(ServiceFactory.getAccountService().getHqToken(), goodsId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.currentTimeMillis();

        // Order matters: extras are read before initBottomView, and the presenter is created
        // before loadGoodsDetail calls it. The Hbfq presenter is attached before any spec window
        // can be opened.
        super.onCreate(savedInstanceState);

        belongPage = getIntent().getStringExtra("extra_belong_page");
        belongSeat = getIntent().getStringExtra("extra_belong_seat");
        seatNum = getIntent().getStringExtra("extra_seat_num");
        // Missing extras fall back to 0, false or null, so an intent built by createIntent alone
        // opens a normal, non-upgrade goods.
        groupId = getIntent().getIntExtra("extra_group_id", 0);
        originalGoodsId = getIntent().getIntExtra("extra_orginal_goods_id", 0);
        originalOrderId = getIntent().getLongExtra("extra_orginal_order_id", 0);
        upgradeGoodsId = getIntent().getIntExtra("extra_upgrade_goods_id", 0);
        upgradeCourse = getIntent().getBooleanExtra("extra_upgrade_course", false);
        roomId = getIntent().getLongExtra("extra_room_id", 0);
        source = getIntent().getStringExtra("extra_source");
        initExtras();

        initBottomView();

        presenter = new GoodsDetailPresenter(this);
        mHbfqPayPresenter = new HBFQPresenter();
        mHbfqPayPresenter.onAttach(this);
        loadGoodsDetail();

        // Registers for onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // true adds the listener; onDestroy passes false with the same listener.
        Unicorn.addUnreadCountChangeListener(unreadCountListener, true);
    }

    private void initExtras() {
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, releases the group view, the event bus, the unread listener and
        // the pending wechat-sale runnable, then detaches every presenter.
        super.onDestroy();
        if (groupPurchaseView != null) {
            groupPurchaseView.release();
        }
        EventBus.getDefault().unregister(this);
        Unicorn.addUnreadCountChangeListener(unreadCountListener, false);
        if (contentView != null) {
            contentView.removeCallbacks(loadWechatSaleRunnable);
        }
        if (wechatSalePresenter != null) {
            wechatSalePresenter.onDetach();
        }
        mHbfqPayPresenter.onDetach();
        presenter.onDetach();
    }

    /**
     * greenrobot EventBus delivers this on the main thread. A buy event or a refresh event reloads
     * the detail with the same ids; other types are ignored.
     */
    public void onEventMainThread(LogicMessage msg) {
        if (msg.type == LogicType.ON_BUY_GOODS || msg.type == LogicType.ON_REFRESH_GOODS_DETAIL) {
            presenter.refreshGoodsDetail(groupId,
                    upgradeCourse,
                    upgradeGoodsId,
                    originalGoodsId,
                    originalOrderId);
        }
    }

    @Override
    public void onGetGoodsInfoFailed() {
        // A failed detail load switches the loading dialog to its error view.
        loadingDialog.showErrorView();
    }

    @Override
    public void onGetGoodsInfoSuccess(GoodsDetailInfoModel info) {
        System.currentTimeMillis();
        // Stores every part of the model in shared fields before binding. The related-goods
        // request and the view stat then follow, and the stat reads the goodsDetailBean set here.
        this.pinTuanInfo = info.pinTuanInfo;
        this.pinTuanGroupInfo = info.pinTuanGroupInfo;
        this.errorTips = info.pinTuanTips;
        this.goodsDetailBean = info.goodsGroupDetailBean;
        this.multiSpecList = info.multiSpecificationList;
        this.areaLayout = info.areaLayout;

        bindGoodsInfo(info);

        System.currentTimeMillis();
        presenter.getGoodsRelative(groupId,
                upgradeCourse,
                upgradeGoodsId);

        trackGoodsDetailStat();
    }

    @Override
    public void onGetGoodsRelativeInfo(GoodsRelativeRes.GoodsRelativeInfo goodsRelativeInfo) {
        System.currentTimeMillis();

        // Related goods go straight to the base class's bind.
        bindRelativeInfo(goodsRelativeInfo);
    }

    @Override
    public void onGetGoodsRelativeInfoFailed(Throwable e) {

    }

    @Override
    public void update(Observable o, Object arg) {
        // Acts only when the argument is a Network.Type different from the last one handled; the
        // first notice always counts.
        if (arg instanceof Network.Type) {
            Network.Type type = (Network.Type) arg;
            if (this.networkType == null || !networkType.equals(type)) {
                this.networkType = type;
                switch (type) {
                    case WIFI: { // wifi
                        ToastUtil.showMessage(getApplicationContext(), "现在是wifi");
                        break;
                    }
                    case G3: // 3G
                    case G2: { // 2G
                        // On 2G or 3G, when mobile playback is not allowed, a record that is
                        // playing is paused; one that is not playing is left as it is.
                        if (videoPlayer != null
                                && !ServiceFactory.getAppService().isAllowMobileNetPlayVideo(
                                getApplicationContext())) {
                            // With no current record, the playing check is skipped and playback is
                            // paused directly.
                            if (videoPlayer.getCurrentCourseRecordDetailBean() != null) {
                                CourseRecordDetailBean record = videoPlayer.getCurrentCourseRecordDetailBean();
                                if (!videoPlayer.isCurrentPlaying(
                                        record.getResourceId())) {
                                    break;
                                }
                            }
                            videoPlayer.pause();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onGetWechatSaleSuccess(WechatSaleBean weChatSale) {
        // The bind count is cleared for both group and non-group sales before binding; a null bean
        // hides the consult area.
        if (weChatSale != null) {
            if (weChatSale.isWechatGroup()) {
                weChatSale.setBindCount("");
            } else {
                weChatSale.setBindCount("");
            }

            wechatSaleLayout.bindData(weChatSale, "课程详情页", false);
            wechatConsultView.setVisibility(View.VISIBLE);
        } else {
            wechatConsultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetWechatSaleFailed(boolean isArc, Throwable t) {

    }

    @Override
    public void onBindCourseAssistSuccess(BindWechatSaleRes.BindWechatSaleBean bindWechatBean, int groupId) {

    }

    @Override
    protected void updateActivityInfo(boolean fromSpecialWindow) {
        // The base update runs first; then the countdown is chosen again from the refreshed
        // activity state.
        super.updateActivityInfo(fromSpecialWindow);
        updateActivityCountdown();
    }

    /**
     * Intent carrying only the group id; every other extra falls back to its default in onCreate.
     */
    public static Intent createIntent(Context context, int groupId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("extra_group_id", groupId);
        return intent;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void startWithBelong(Context context, int groupId, String belongPage, String belongSeat) {
        Intent intent = createIntent(context, groupId);
        intent.putExtra("extra_belong_page", belongPage);
        intent.putExtra("extra_belong_seat", belongSeat);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithSeat(Context context, int groupId, String belongPage, String belongSeat, String seatNum) {
        Intent intent = createIntent(context, groupId);
        intent.putExtra("extra_belong_page", belongPage);
        intent.putExtra("extra_belong_seat", belongSeat);
        intent.putExtra("extra_seat_num", seatNum);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The upgrade flag is set only when both original ids are positive. Original goods 5 with
     * order 0 opens a normal page, even though the upgrade ids are still in the extras. This
     * helper adds no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startForUpgrade(Context context, int goodsGroupId, int originalGoodsId,
                                       long originalOrderId, int upgradeGoodsId) {
        Intent intent = createIntent(context, goodsGroupId);
        intent.putExtra("extra_orginal_goods_id", originalGoodsId);
        intent.putExtra("extra_orginal_order_id", originalOrderId);
        intent.putExtra("extra_upgrade_goods_id", upgradeGoodsId);
        if (originalGoodsId > 0 && originalOrderId > 0) {
            intent.putExtra("extra_upgrade_course", true);
        }
        context.startActivity(intent);
    }

    private void addGroupToCart(String sku) {
        // Opens a new group: the cart call gets the activity id with pin-tuan id 0, and a
        // group-buy event is logged.
        presenter.addToCart(ServiceFactory.getAccountService().getHqToken(),
                sku,
                groupId,
                goodsDetailBean.getGoodsActivity().getInfo().getId(),
                0);
        StatAgent.onEvent(getApplicationContext(), "CourseDetail_clickBuyGroup");
    }

    // 参团
    private void addToCartWithActivity(String sku, long pintuanId) {
        // Joins the given group through the same cart call as addGroupToCart; no event is logged
        // here.
        presenter.addToCart(ServiceFactory.getAccountService().getHqToken(),
                sku,
                groupId,
                goodsDetailBean.getGoodsActivity().getInfo().getId(),
                pintuanId);
    }

    private void buyGroupCourse(String goodsId, long pintuanId) {
        // A positive pin-tuan id joins that group; 0 or less opens a new one.
        if (pintuanId > 0) {
            addToCartWithActivity(goodsId, pintuanId);
        } else {
            addGroupToCart(goodsId);
        }
    }

    @Override
    public void onAddToCartSuccess(String cartId, int tradeType, long pintuanId) {
        // Same period-count rule as the other cart success. The pin-tuan order start also gets the
        // trade type, the pin-tuan id and true.
        int periodCount = -1;
        if(hbfqSpecialWindow!=null&&hbfqSpecialWindow.getSelectedPayUnitInfo()!=null){
            periodCount = hbfqSpecialWindow.getSelectedPayUnitInfo().getStageCount();
        }
        OrderConfirmActivity.startForPinTuan(this, groupId, cartId, tradeType, true, pintuanId, periodCount,roomId,source);
    }
}
