package com.zaltenex.newclass.mall.liveinfo.logic;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.edu24.data.DataApiFactory;
import com.edu24.data.server.liveinfo.entity.GoodsLiveShareBean;
import com.edu24.data.server.liveinfo.entity.GoodsLiveSubscribeBean;
import com.edu24.data.server.liveinfo.entity.SubscribeBean;
import com.edu24.data.server.liveinfo.response.GoodsLiveSubscribeRes;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;
import com.lorlanex.android.account.ui.activity.OneKeyLoginActivity;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.liveplatform.LiveEntrance;
import com.lorlanex.android.liveplatform.LiveTimeUtils;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.HqDialog;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.service.ServiceFactory;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Handles the reserve button of a live lesson: asks for login, enters the room if the lesson is on
 * air, or reserves it and shows the result dialogs. subscribeBean must be set before
 * onSubscribeClick, which reads it without a null check.
 */
public class OnLiveSubscribeClickImpl {
    private Activity activity;
    private Context context;
    private SubscribeBean subscribeBean;
    private int pageType;
    private CompositeSubscription subscriptions;
    public OnSharePopWindowListener sharePopWindowListener;
    private OnLiveShareWindowImpl shareWindow;

    public OnLiveSubscribeClickImpl(Activity activity, Context context,
                                    SubscribeBean subscribeBean, CompositeSubscription subscriptions) {
        this.activity = activity;
        this.context = context;
        this.subscribeBean = subscribeBean;
        this.subscriptions = subscriptions;
    }

    public void setSharePopWindowListener(OnSharePopWindowListener sharePopWindowListener) {
        this.sharePopWindowListener = sharePopWindowListener;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setSubscribeBean(SubscribeBean subscribeBean) {
        this.subscribeBean = subscribeBean;
    }

    public void onSubscribeClick() {
        // Returns after starting login, so the reservation is not retried by itself and the user
        // has to click again. One-key login is used only when the host activity supports it and
        // the saved preference does not skip it.
        if (!ServiceFactory.getAccountService().isLogin()) {
            if (activity instanceof OneKeyLoginActivity && !AccountPrefUtils
                    .shouldSkipOneKeyLogin(activity)) {
                ((OneKeyLoginActivity) activity).startOneKeyLogin();
            } else {
                AppRouter.startLoginActivity(activity);
            }
            return;
        }

        if (!ServiceFactory.getAccountService().isLogin()) {
            AppRouter.startAccountActivity(activity);
            return;
        }

        if (subscribeBean.isSubscribe) {
            long currTime = System.currentTimeMillis();
            // Both ends of the live window count as live. An already reserved lesson that is not
            // live makes the click do nothing.
            if (LiveTimeUtils.getStartTimeMillis(subscribeBean.startTime) <= currTime
                    && currTime <= LiveTimeUtils.getEndTimeMillis(subscribeBean.endTime)) {
                // 直播中
                enterLiveRoom();
            }
        } else {
            // Page type 2 logs an exam-channel event. Every other type is logged as the live
            // forum.
            if (pageType == 2) {
                StatAgent.onEvent(context, "ExaminationChannel_clickReservation");
            } else {
                StatAgent.onEvent(context, "LiveForum_clickReservation");
            }
            subscribeLive(subscribeBean.liveId);
        }
    }

    private void enterLiveRoom() {
        StatAgent.trackEnterLiveRoom(activity, subscribeBean.belongPage,
                subscribeBean.liveLessonId, subscribeBean.liveLessonName,
                subscribeBean.secondCategoryId, subscribeBean.secondCategoryName,
                subscribeBean.categoryId, subscribeBean.categoryName,
                subscribeBean.teacherId, subscribeBean.teacherName, subscribeBean.isSubscribe, null,
                subscribeBean.isSummit, subscribeBean.isFree);

        LiveEntrance.enterLiveRoom(activity, subscribeBean.topId, subscribeBean.sid,
                subscribeBean.lastLessonId, subscribeBean.cname, subscribeBean.roomId,
                subscribeBean.liveLessonId);
    }

    private void subscribeLive(int liveId) {
        // Copied into a final local so the anonymous Subscriber can read it in onNext.
        final int finalLiveId = liveId;
        // Added to the caller's CompositeSubscription so the owner can cancel the request together
        // with its other work. The same composite is handed to the share window.
        subscriptions.add(DataApiFactory.getInstance().getLiveInfoApi()
                .subscribeGoodsLive(liveId,
                        ServiceFactory.getAccountService().getHqToken())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ProgressDialogUtil.show(activity);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsLiveSubscribeRes>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is closed only at the end or on error, so it stays up while
                        // onNext shows its toast or dialog.
                        ProgressDialogUtil.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showMessage(context, "预约失败");
                    }

                    @Override
                    public void onNext(GoodsLiveSubscribeRes goodsLiveSubscribeRes) {
                        if (goodsLiveSubscribeRes.isSuccessful()) {
                            if (subscribeBean != null) {
                                // Marks the local bean as reserved, so a later click goes down the
                                // reserved branch without another request.
                                subscribeBean.isSubscribe = true;
                                sendRefreshMessage(subscribeBean.secondCategoryId, finalLiveId);
                            }
                            long currTime = System.currentTimeMillis();
                            // Same live-window test as in onSubscribeClick, so a lesson reserved
                            // while on air opens the room at once instead of showing the success
                            // dialog.
                            if (LiveTimeUtils.getStartTimeMillis(subscribeBean.startTime) <= currTime
                                    && currTime <= LiveTimeUtils.getEndTimeMillis(subscribeBean.endTime)) {
                                // 直播中
                                enterLiveRoom();
                            } else {
                                // 订阅成功
                                showSubscribeSuccessDialog(goodsLiveSubscribeRes.data);
                            }
                        } else {
                            final int ERR_NO_MATCH_LESSON = -2;             // 没有此课节
                            final int ERR_USER_HAVE_SUBSCRIBE_LESSON = -1;  // 用户已预约此课程
                            final int ERR_NOT_BIND_PHONE = -3;              // 未绑定手机号
                            final int ERR_SUBSCRIBE_FAILED = -4;            // 预约失败
                            final int ERR_NOT_PAY = 2;
                            // Only these codes get their own handling. Any other code shows the
                            // server's message. Code 2 leads to the pay dialog instead of a toast.
                            switch (goodsLiveSubscribeRes.mStatus.code) {
                                case ERR_USER_HAVE_SUBSCRIBE_LESSON:
                                    ToastUtil.showMessage(context, "已预约此课节，请勿重复预约");
                                    break;
                                case ERR_NOT_BIND_PHONE:
                                    ToastUtil.showMessage(context, "未绑定手机");
                                    break;
                                case ERR_NO_MATCH_LESSON:
                                    ToastUtil.showMessage(context, "没有此课节");
                                    break;
                                case ERR_SUBSCRIBE_FAILED:
                                    ToastUtil.showMessage(context, "预约失败");
                                    break;
                                case ERR_NOT_PAY:
                                    showPayNotice(goodsLiveSubscribeRes.data);
                                    break;
                                default:
                                    ToastUtil.showMessage(context, goodsLiveSubscribeRes.getMessage());
                                    break;
                            }
                        }
                    }
                }));
    }

    private void showPayNotice(final GoodsLiveSubscribeBean bean) {
        HqDialog.Builder builder = new HqDialog.Builder(activity);
        builder.setTitle(R.string.live_pay_notice);
        builder.setTitleBackground(R.mipmap.goods_live_pay_notice_bg);
        builder.setMessage(R.string.goods_live_not_free_notice);
        builder.setPositiveButton(R.string.refuse, new HqDialog.OnButtonClickListener() {
            @Override
            public void onClick(HqDialog builder, int which) {
            }
        }, 2);
        builder.setNegativeButton(R.string.goto_buy_live_goods, new HqDialog.OnButtonClickListener() {
            @Override
            public void onClick(HqDialog builder, int which) {
                StatAgent.onEvent(context, "LiveForum_PaidGuidance_clickGoto");
                // jumpLink must hold a numeric goods id. An empty link does nothing, and text that
                // is not a number only shows a toast.
                if (!TextUtils.isEmpty(bean.jumpLink)) {
                    try {
                        GoodsDetailActivity.startWithBelong(activity, Integer.parseInt(bean.jumpLink),
                                "直播详情页", "直播预约推荐");
                    } catch (NumberFormatException e) {
                        ToastUtil.showMessage(context, "课程链接异常！");
                    }
                }
            }
        }, 1);
        builder.show();
    }

    private void showSubscribeSuccessDialog(final GoodsLiveSubscribeBean goodsLiveSubscribeBean) {
        String subscribeTypeName = "";
        // The type values must stay in step with handleSubscribeType. A type other than 1, 2 or 3
        // leaves the name empty, and only the share button is shown.
        switch (goodsLiveSubscribeBean.type) {
            case 1:
                subscribeTypeName = context.getResources()
                        .getString(R.string.live_subscribe_jump_qq_type);
                break;
            case 2:
                subscribeTypeName = context.getResources()
                        .getString(R.string.live_subscribe_wechat_type);
                break;
            case 3:
                subscribeTypeName = context.getResources()
                        .getString(R.string.live_subscribe_download_type);
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(subscribeTypeName)) {
            HqDialog.Builder builder = new HqDialog.Builder(activity);
            builder.setTitle(R.string.live_subscribe_success_notice);
            builder.setTitleBackground(R.mipmap.goods_live_subscribe_success_bg);
            builder.setMessage(goodsLiveSubscribeBean.description);
            builder.setCancelable(true);
            builder.setPositiveButton(subscribeTypeName, new HqDialog.OnButtonClickListener() {
                @Override
                public void onClick(HqDialog builder, int which) {
                    handleSubscribeType(goodsLiveSubscribeBean);
                }
            }, 1);
            // 分享给好友
            builder.setNegativeButton(R.string.share_subscribe_success_notice,
                    new HqDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(final HqDialog dialog, int which) {
                            recordShareStat();
                            showSharePopWindow();
                        }
                    }, 1);
            builder.show();
        } else {
            HqDialog.Builder builder = new HqDialog.Builder(activity);
            builder.setTitle(R.string.live_subscribe_success_notice);
            builder.setTitleBackground(R.mipmap.goods_live_subscribe_success_bg);
            builder.setMessage(goodsLiveSubscribeBean.description);
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.share_subscribe_success_notice,
                    new HqDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(final HqDialog dialog, int which) {
                            recordShareStat();
                            showSharePopWindow();
                        }
                    }, 1);
            builder.show();
        }
    }

    private void handleSubscribeType(GoodsLiveSubscribeBean goodsLiveSubscribeBean) {
        switch (goodsLiveSubscribeBean.type) {
            case 1:
                // 加入QQ群
                try {
                    ServiceFactory.getAppService().openQQGroup(activity, goodsLiveSubscribeBean.qq);
                } catch (Exception e) {
                    ToastUtil.showMessage(context, context.getString(R.string.open_qq_service_error));
                }
                break;
            case 2:
                // 复制微信号
                copyToClipboard(goodsLiveSubscribeBean.weixin);
                break;
            case 3:
                // 下载指定app
                ServiceFactory.getAppService()
                        .handleDownloadApk(activity, goodsLiveSubscribeBean.appid,
                                goodsLiveSubscribeBean.androidDownloadUrl);
                break;
            default:
                break;
        }
    }

    private void copyToClipboard(String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", content);
        // With no clipboard service, nothing is copied and no toast appears.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            ToastUtil.showMessage(context, "微信号已复制");
        }
    }

    private void sendRefreshMessage(int secondCategoryId, int liveId) {
        // 通知刷新预约状态
        LogicMessage message = LogicMessage.of(LogicType.ON_REFRESH_LIVE_SUBSCRIBE_STATE);
        // The key names are part of the refresh message. Renaming them changes what subscribers of
        // ON_REFRESH_LIVE_SUBSCRIBE_STATE receive.
        message.put("secondCategoryId", secondCategoryId);
        message.put("liveId", liveId);
        EventBus.getDefault().post(message);
    }

    private void showSharePopWindow() {
        // Sharing needs both a listener and a root view from it. If either is missing, a toast is
        // shown instead.
        if (null != sharePopWindowListener) {
            View rootView = sharePopWindowListener.getSharePopWindowRootView();
            if (null != rootView) {
                GoodsLiveShareBean shareBean = sharePopWindowListener.getGoodsLiveShareBean();
                // The window is built once and reused. Its root view stays the one from the first
                // call, and later calls only swap in the current share bean.
                if (null == shareWindow) {
                    shareWindow = new OnLiveShareWindowImpl(activity, context, rootView, subscriptions, shareBean);
                } else {
                    shareWindow.setShareBean(shareBean);
                }
                shareWindow.show();
            } else {
                ToastUtil.showMessage(context, "分享弹窗弹出失败！");
            }
        } else {
            ToastUtil.showMessage(context, "分享弹窗弹出失败！");
        }
    }

    private void recordShareStat() {
        // Only page types 0 and 1 record a share event. Other types, 2 included, log nothing.
        if (pageType == 0) {
            StatAgent.onEvent(context, "LiveForum_SuccessfulAppointment_clickShare");
        } else if (pageType == 1) {
            StatAgent.onEvent(context, "LiveDetails_SuccessfulAppointment_clickShare");
        }
    }

    public interface OnSharePopWindowListener {
        GoodsLiveShareBean getGoodsLiveShareBean();
        View getSharePopWindowRootView();
    }
}
