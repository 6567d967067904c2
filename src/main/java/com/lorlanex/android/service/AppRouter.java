package com.lorlanex.android.service;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.tiku.health.R;
import com.edu24.data.server.wechatsale.entity.WechatSaleBean;
import com.google.gson.Gson;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;
import com.google.gson.JsonParseException;
import com.lorlanex.android.account.ui.userinfo.UserInfoActivity;
import com.lorlanex.android.account.ui.verifyphone.VerifyOldPhoneNumActivity;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.HqDialog;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.selectcategory.SelectExamActivity;
import com.lorlanex.android.tiku.ui.mycourse.MyCourseActivity;
import com.yy.android.educommon.log.YLog;

/**
 * Navigation the shared modules ask of the app by name, without knowing its screens.
 */
public final class AppRouter {

    private AppRouter() {
    }

    /**
     * Opens the main screen. With {@code clearTop} the screens above an open main screen are
     * closed, so it comes back as it was; without, a main screen is put on top of the current one.
     */
    public static void startHomeActivity(Context context, boolean clearTop) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    /** The action a login screen of this app answers. */
    public static final String ACTION_LOGIN = "com.lorlanex.android.account.LOGIN";

    /**
     * Opens the login screen: the screen of this app that answers {@link #ACTION_LOGIN} (the SMS
     * login). Without one, only a log line is written and nothing opens.
     */
    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            YLog.info(AppRouter.class, "no login screen in this build; nothing opened");
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Shows the WeChat course assistant the sale JSON describes ({@link WechatSaleBean} fields):
     * its name and WeChat number, with a button that copies the number so the user can add it in
     * WeChat. {@code source} names where it was opened from. Empty or unreadable JSON shows nothing.
     */
    public static void openWechatSale(Activity activity, String json, String source) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(json)) {
            YLog.info(AppRouter.class, "no wechat sale to show from " + source);
            return;
        }
        final WechatSaleBean bean;
        try {
            bean = new Gson().fromJson(json, WechatSaleBean.class);
        } catch (JsonParseException e) {
            YLog.error(AppRouter.class, e);
            return;
        }
        if (bean == null || TextUtils.isEmpty(bean.wechatNo)) {
            return;
        }
        final Context appContext = activity.getApplicationContext();
        HqDialog.Builder builder = new HqDialog.Builder(activity);
        builder.setTitle(R.string.live_wechat_sale_title);
        builder.setMessage(activity.getString(R.string.live_wechat_sale_message,
                bean.name == null ? "" : bean.name, bean.wechatNo));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.live_wechat_sale_copy, new HqDialog.OnButtonClickListener() {
            @Override
            public void onClick(HqDialog dialog, int which) {
                ClipboardManager clipboard =
                        (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("wechat", bean.wechatNo));
                    ToastUtil.showMessage(appContext, "微信号已复制");
                }
            }
        }, 1);
        builder.show();
    }

    /** Opens the web page at {@code url} in the app's browser screen. */
    public static void openUrl(Context context, String url) {
        BrowseActivity.start(context, url);
    }

    /** Opens the signed-in user's profile. */
    public static void startUserInfoActivity(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    /** Opens the exam list to change the exam the user means to take. */
    public static void startChooseExamIntention(Activity activity) {
        activity.startActivity(new Intent(activity, SelectExamActivity.class).putExtra("changeIntentExam", true));
    }

    /** Opens account security: changing the phone, which starts by checking the present one. */
    public static void toAccountSecurity(Context context) {
        VerifyOldPhoneNumActivity.start(context);
    }

    /** Opens the user's courses, where bought courses are studied. */
    public static void startStudyPage(Context context, boolean newTask) {
        Intent intent = new Intent(context, MyCourseActivity.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the detail of the course (goods group) {@code courseId}; {@code belongPage}/{@code belongSeat} say where from. */
    public static void startCourseDetail(Context context, int courseId, String belongPage, String belongSeat) {
        GoodsDetailActivity.startWithBelong(context, courseId, belongPage, belongSeat);
    }
}
