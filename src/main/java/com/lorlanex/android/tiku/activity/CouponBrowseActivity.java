/*
 * Shows a coupon page in the inherited browser screen and shares it with a coupon thumbnail.
 * launch opens this screen through the router path "/couponBrowse", with the page URL, title and
 * share texts as extras. onCreate takes the activity_id value from that URL, builds the share link
 * from it and the app id, and decodes the thumbnail. The two share methods then send shareUrl and
 * couponBitmap through the inherited shareHelper.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.webkit.WebView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sankuai.waimai.router.common.DefaultUriRequest;

public class CouponBrowseActivity extends BrowseActivity {

    private Bitmap couponBitmap;

    private String activityId;

    public static void launch(Context context, String title, String url) {
        DefaultUriRequest request = new DefaultUriRequest(context, "/couponBrowse");
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // activity.
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.putExtra("extra_url", url);
        request.putExtra("title", title);
        request.putExtra("extra_show_share", true);
        request.putExtra("extra_share_title", context.getResources().getString(R.string.share_coupon_title));
        request.putExtra("extra_share_desc", context.getResources().getString(R.string.share_coupon_desc));
        request.start();
    }

    @Override
    protected void shareFriendCircle() {
        shareHelper.shareFriendCircleWebPage(CouponBrowseActivity.this,
                shareTitle,
                shareUrl,
                couponBitmap,
                shareDesc);
    }

    @Override
    protected void prepareShare() {
        super.prepareShare();
    }

    @Override
    protected void shareWechat() {
        shareHelper.shareWechatWebPage(CouponBrowseActivity.this,
                shareTitle,
                shareUrl,
                couponBitmap,
                shareDesc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("extra_url");
        // The value starts at indexOf("activity_id") plus the key's 11 characters plus one for the
        // separator. For "...?activity_id=42&x=1" the rest is "42&x=1", which is cut at the first
        // "&" to give "42"; with no "&" the whole rest is used. Without the key, activityId stays
        // null.
        if (url.contains("activity_id")) {
            int index = url.indexOf("activity_id");
            String substring = url.substring(index + 11 + 1, url.length());
            if (substring.contains("&")) {
                int end = substring.indexOf("&");
                activityId = substring.substring(0, end);
            } else {
                activityId = substring;
            }

        }
        setTitle("优惠卷领取");
        UserHelper.getUserPassport(CouponBrowseActivity.this);
        String appId = Manifest.getAppId(this);

        shareUrl ="http://mapp.coupons.example/qbox/active/get_coupons?activity_id="+activityId+"&_appid="+ appId;

        couponBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_get_coupon);
    }

    /**
     * Takes no action for any message type.
     */
    @Override
    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            default:
                break;
        }
    }

    @Override
    protected boolean openUrl(WebView webView, String url) {
        return super.openUrl(webView, url);
    }
}
