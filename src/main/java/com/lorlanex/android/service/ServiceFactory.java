/*
 * Hands the shared modules three service objects (account, app and player settings), each built
 * once when the class loads and returned unchanged by its getter. Sign-in state comes from the
 * stored authorization token. Category names come from a depth-first search of the stored category
 * tree through find. The other answers come from shared preferences, the manifest helpers and
 * string resources, or from intents started on the caller's activity.
 */
package com.lorlanex.android.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.AppMessage;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.playercontroller.util.PrefUtils;
import com.lorlanex.android.tiku.common.base.AbsApp;
import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.yy.android.educommon.log.YLog;

/**
 * Hands the shared modules the app's services: the account (sign-in state and token, from the
 * stored user) and the app (category names, from the stored category tree; QQ groups and other
 * apps, through the system).
 */
public final class ServiceFactory {

    /**
     * The account service keeps no state of its own; every call reads the stored user again, so a
     * login or logout shows up on the next call.
     */
    private static final IAccountService ACCOUNT_SERVICE = new IAccountService() {
        @Override
        public boolean isLogin() {
            // Sign-in is derived from the token, so the two cannot disagree: a null or empty
            // authorization counts as signed out.
            return !TextUtils.isEmpty(getHqToken());
        }

        @Override
        public String getHqToken() {
            return UserHelper.getAuthorization();
        }

        @Override
        public void notifyLoginCancel() {
            // Goes out on the default EventBus as an AppMessage, so any subscriber to AppMessage
            // receives it, on the thread its handler asks for.
            EventBus.getDefault().post(new AppMessage("account_login_cancel"));
        }
    };

    /** The mobile web site, whose pages (goods, group buys) the app links to. */
    private static final String MZHAN_REALM = "https://m.example";
    /**
     * A private preferences file of its own; when the key has never been written, the read at the
     * isAllowMobileNetPlayVideo method gives false.
     */
    private static final String SETTINGS_PREFS = "app_settings";
    private static final String KEY_ALLOW_MOBILE_NET_PLAY_VIDEO = "allow_mobile_net_play_video";

    private static final IAppService APP_SERVICE = new IAppService() {
        @Override
        public String getCategoryName(int categoryId) {
            // The int id is widened to long to match the tree's Long ids; a null tree, or an id
            // found nowhere, gives null.
            Categories category = find(CategoriesStorage.getInstance().getCategories(), (long) categoryId);
            return category == null ? null : category.getName();
        }

        @Override
        public void openQQGroup(Activity activity, String groupKey) {
            // QQ's own scheme for "join group by key"; startActivity throws when QQ is absent.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr"
                            + "%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + Uri.encode(groupKey)));
            activity.startActivity(intent);
        }

        @Override
        public void handleDownloadApk(Activity activity, String packageName, String downloadUrl) {
            // An empty package name skips the lookup; getLaunchIntentForPackage also gives null
            // when the app is not installed or has no launcher screen, and either way the download
            // URL is tried next.
            Intent launch = TextUtils.isEmpty(packageName) ? null
                    : activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                activity.startActivity(launch);
                return;
            }
            if (TextUtils.isEmpty(downloadUrl)) {
                ToastUtil.showMessage(activity, "下载地址为空");
                return;
            }
            // No app able to view the URL throws ActivityNotFoundException, which is turned into a
            // toast instead of reaching the caller.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            } catch (ActivityNotFoundException e) {
                ToastUtil.showMessage(activity, "无法打开下载地址");
            }
        }

        @Override
        public String getMZhanRelamName() {
            return MZHAN_REALM;
        }

        @Override
        public void startPreSaleConsult(View view, Activity activity, String belong, String title,
                                        int secondCategory, String goodsName, String goodsUrl,
                                        String goodsPic, String source) {
            // The customer-service chat SDK is not part of this build (see the Unicorn stand-in):
            // there is no consultation session to open, so the user is told so.
            YLog.info(ServiceFactory.class, "pre-sale consult from " + belong + " about " + goodsUrl
                    + " (" + source + "): no customer-service chat in this build");
            ToastUtil.showMessage(activity, "在线客服暂不可用");
        }

        @Override
        public void startAfterSaleConsult(View view, Activity activity, String belong, String title,
                                          String goodsName, String goodsUrl, String goodsPic,
                                          String priceText, String orderText) {
            // As for the pre-sale consultation: no customer-service chat in this build.
            YLog.info(ServiceFactory.class, "after-sale consult from " + belong + " about " + orderText
                    + ": no customer-service chat in this build");
            ToastUtil.showMessage(activity, "在线客服暂不可用");
        }

        @Override
        public boolean isAllowMobileNetPlayVideo(Context context) {
            return context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE)
                    .getBoolean(KEY_ALLOW_MOBILE_NET_PLAY_VIDEO, false);
        }

        @Override
        public Set<String> getIntentIds(Context context) {
            String id = getIntentIdString(context);
            // Holds at most one id: "12" gives {"12"}, while null or "" gives the empty set.
            return TextUtils.isEmpty(id) ? Collections.<String>emptySet() : Collections.singleton(id);
        }

        @Override
        public String getIntentIdString(Context context) {
            return EduPrefStore.getInstance().getSecondCategoryStr(context);
        }

        @Override
        public String getWeChatAppId(Context context) {
            return Manifest.getWxAppId(context);
        }

        @Override
        public String getWeChatAppSecret(Context context) {
            return context.getString(R.string.wx_app_secret);
        }
    };

    private static final ISettingService SETTING_SERVICE = new ISettingService() {
        @Override
        public int getVideoDefinition() {
            // Reads through the application instance, so callers need no context, but the app must
            // already be created.
            return PrefUtils.getVideoDefinition(AbsApp.getInstance());
        }

        /** The app has no setting that stops it: list videos play by themselves (on Wi-Fi). */
        @Override
        public boolean isAutoPlayListVideo() {
            return true;
        }
    };

    /** The category with this id anywhere in the tree (top levels and their children), or null. */
    private static Categories find(List<Categories> categories, long id) {
        // A null child list ends the recursion at a leaf.
        if (categories == null) {
            return null;
        }
        for (Categories c : categories) {
            // getId is a boxed Long; it is checked for null before the comparison unboxes it,
            // which would otherwise throw NullPointerException.
            if (c.getId() != null && c.getId() == id) {
                return c;
            }
            // Depth-first: a node's whole subtree is searched before its next sibling, so the
            // first match in that order wins if an id repeats.
            Categories child = find(c.getChildren(), id);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private ServiceFactory() {
    }

    /**
     * Each call returns the same instance, so callers may keep it.
     */
    public static IAccountService getAccountService() {
        return ACCOUNT_SERVICE;
    }

    public static IAppService getAppService() {
        return APP_SERVICE;
    }

    public static ISettingService getSettingService() {
        return SETTING_SERVICE;
    }
}
