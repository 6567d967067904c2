package com.lorlanex.android.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Set;

/**
 * What the app offers the shared modules (mall, live, account): here, the names of exam
 * categories the user's category tree holds; joining a QQ group; opening or downloading another app.
 */
public interface IAppService {

    /** The name of the exam category with this id, or null when the stored tree lacks it. */
    String getCategoryName(int categoryId);

    /**
     * Opens QQ on the page that joins the group with this join key. Throws
     * {@link android.content.ActivityNotFoundException} when QQ is not installed.
     */
    void openQQGroup(Activity activity, String groupKey);

    /**
     * Opens the app with package {@code packageName} when it is installed; otherwise opens
     * {@code downloadUrl} (its APK) in the browser. Shows a toast when neither can be done.
     */
    void handleDownloadApk(Activity activity, String packageName, String downloadUrl);

    /** Scheme and host of the mobile web site, to which page paths are appended. */
    String getMZhanRelamName();

    /**
     * Opens the pre-sale customer-service consultation about goods: {@code belong} is where it was
     * opened, then the title, the exam category, the goods name, link and picture, and the source
     * the consultation is filed under.
     */
    void startPreSaleConsult(View view, Activity activity, String belong, String title, int secondCategory,
                             String goodsName, String goodsUrl, String goodsPic, String source);

    /** Whether the user allows videos to play over the mobile network (off unless set). */
    boolean isAllowMobileNetPlayVideo(Context context);

    /** The ids of the exams the user means to take (the exam picked in the app); empty when none is picked. */
    Set<String> getIntentIds(Context context);

    /** The id of the exam the user means to take, "" when none is picked. */
    String getIntentIdString(Context context);

    String getWeChatAppId(Context context);

    String getWeChatAppSecret(Context context);
    /**
     * Opens the after-sale customer-service consultation about an order: where it was opened, the
     * title, the goods name, link and picture, its price text and the order it concerns.
     */
    void startAfterSaleConsult(View view, Activity activity, String belong, String title, String goodsName,
                               String goodsUrl, String goodsPic, String priceText, String orderText);
}
