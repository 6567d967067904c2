/*
 * Shows a recommended-course web page and reveals a buy button inside it once the course has been
 * shared. onCreate takes a course id from the launch URL. openUrl sends link clicks to a phone
 * call, the course detail screen, a share action or a normal load. A share-success event stores
 * the id through ShareCoursUtils and runs the page's showBuyBtn script. onPageFinished checks that
 * stored flag, so a page opened after an earlier share shows the button again.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.utils.ShareCoursUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yy.android.educommon.log.YLog;

public class RecommendCourseBrowseActivity extends BrowseActivity {

    private int courseId;

    /**
     * Passes the URL under the extra_url key, which onCreate reads back.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, RecommendCourseBrowseActivity.class);
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The button is injected by a script call, so it only makes sense after the page has
        // loaded.
        if (ShareCoursUtils.isCourseIdShared(RecommendCourseBrowseActivity.this, courseId)) {
            showBuyButton();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String weburl = intent.getStringExtra("extra_url");
        if (weburl != null) {
            if (weburl.contains("course_id")) {
                try {
                    // The 9 skips the letters of course_id and the 1 its separator: for
                    // ...?course_id=123&from=a the rest is 123&from=a, which the next branch cuts
                    // to 123.
                    weburl = weburl.substring(weburl.indexOf("course_id") + 9 + 1, weburl.length());
                    if (weburl.contains("&")) {
                        //还有后续参数
                        String courseId = weburl.substring(0, weburl.indexOf("&"));
                        // The value must be a decimal integer; anything else leaves courseId at 0.
                        this.courseId = Integer.parseInt(courseId);
                    } else {
                        // With no later parameter the whole remainder, e.g. 123, is taken as the
                        // id.
                        this.courseId = Integer.parseInt(weburl);
                    }
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    // Logs the already-cut remainder, not the full URL; courseId keeps its earlier
                    // value.
                    YLog.error(this, "invalid course_id in url: %s ", weburl);
                }
            }
        }
    }

    private void showBuyButton() {
        YLog.info("Recommend", "show buy --- " + courseId);
        SensorsDataAutoTrackHelper.loadUrl(getWebView(), "javascript:showBuyBtn()");
    }

    @Override
    protected boolean openUrl(WebView view, String url) {
        Uri uri;
        String host;
        String path;
        // Every branch ends in true, so each URL is handled here; .apk links are dropped without
        // loading.
        if (url.endsWith(".apk")) {
            return true;
        } else if (url.startsWith("tel")) {
            try {
                //判断是否是拨打电话协议
                callPhone(url);
            } catch (Exception e) {
                YLog.error(this, "phone call error: %s ", url);
            }
        } else if (url.startsWith("app://")) {  // 判断是否是url跳转页面协议
            uri = Uri.parse(url);
            host = uri.getHost();
            path = uri.getPath();
            if (host.equals("activity")) {
                if (path.equals("/course")) {   // 跳转到分享的课程
                    // Overwrites the id from onCreate, so a later share success saves this course
                    // instead.
                    courseId = Integer.valueOf(uri.getQueryParameter("id"));
                    AppRouter.startCourseDetail(this, courseId, "活动分享页", "活动分享页");
                } else if (path.equals("/share")) {// 进行活动分享吧
                    shareImageUrl = uri.getQueryParameter("img");
                    share();
                } else {
                    SensorsDataAutoTrackHelper.loadUrl(view, url);
                }
            }
        } else {
            SensorsDataAutoTrackHelper.loadUrl(view, url);
        }
        return true;
    }

    @Override
    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
        	//活动等分享成功
            case ON_SHARE_COURSE_WX_SUCCESS:
                // Only a positive id is remembered, but the button is shown on this page either
                // way.
                if (courseId > 0) {
                    ShareCoursUtils.saveSharedCourseId(this, courseId);
                }
                showBuyButton();
                break;
            default:
                break;
        }
    }
}
