/*
 * Base type for banners that hold a url and a path; each subclass decides the redirect type.
 * jumpByBanner acts at once: it reports an analytics event and then opens a browser, an in-app web
 * view or an app redirect. genJumpIntent makes the same decision but only builds the Intent. An
 * outside http(s) link goes to the browser, an inside or native http(s) link goes through
 * StringUtils.convertUrl to an in-app page, and any other url goes to AppRedirecter. Any exception
 * is logged and swallowed.
 */
package com.android.tiku.architect.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.tiku.architect.activity.BannerDetailActivity;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.AppRedirecter;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

public abstract class BaseBanner {
    /**
     * Values returned by getRedirectType. Only 1, 2 and 3 lead to an action; -1 does nothing.
     */
    public final static int REDIRECT_TYPE_OUTSIDE = 1;
    public final static int REDIRECT_TYPE_INSIDE = 2;
    public final static int REDIRECT_TYPE_NATIVE = 3;
    public final static int REDIRECT_TYPE_UNKNOWN = -1;
    public String path;
    public String url;

    public abstract int getRedirectType();

    /**
     * With an empty url or an UNKNOWN type nothing opens and no event is reported.
     */
    public void jumpByBanner(Activity activity) {
        if ( activity == null ) {
            YLog.info(this, "param context is null");
            return;
        }
        try
        {
            if (!TextUtils.isEmpty(url)) {
                int redirectType = getRedirectType();
                if (redirectType == REDIRECT_TYPE_OUTSIDE) {
                    MobclickAgent.onEvent(activity.getApplication(), "Home_QT_Banner");
                    HiidoUtil.reportEvent(activity.getApplication(), "Home_QT_Banner");
                    if ( url.toLowerCase().startsWith("http")
                            || url.toLowerCase().startsWith("https") ) {
                        ActUtils.openBrowser(activity, url);
                    } else {
                        AppRedirecter.redirect(activity, url);
                    }
                } else if (redirectType == REDIRECT_TYPE_INSIDE || redirectType == REDIRECT_TYPE_NATIVE) {
                    MobclickAgent.onEvent(activity.getApplication(), "Home_QT_Banner");
                    HiidoUtil.reportEvent(activity.getApplication(), "Home_QT_Banner");
                    if ( url.toLowerCase().startsWith("http")
                            || url.toLowerCase().startsWith("https") ) {
                        String temp = StringUtils.convertUrl( activity,url );
                        LogUtils.logDebug(String.format("banner url:\nold: %s\nnew: %s", url,temp));
                        // The converted url is loaded instead of the stored one, and both are
                        // logged.
                        ActUtils.openWebView(activity, false, temp);
                    } else {
                        AppRedirecter.redirect(activity, url);
                    }
                }
            }
        }
        catch (Exception e)
        {
            LogUtils.logException(activity, "Banner url parse exception", e);
        }
    }

    /**
     * Returns null when url is empty, the type is UNKNOWN, or building the intent throws, so
     * callers must check for null.
     */
    public Intent genJumpIntent(Activity activity) {
        Intent res = null;
        try
        {
            if (!TextUtils.isEmpty(url)) {
                int redirectType = getRedirectType();
                if (redirectType == REDIRECT_TYPE_OUTSIDE) {
                    if ( url.toLowerCase().startsWith("http")
                            || url.toLowerCase().startsWith("https") ) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // FLAG_ACTIVITY_NEW_TASK lets the view intent start even from a context
                        // that has no activity task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        res = intent;
                    } else {

                        //返回Intent
                        res = AppRedirecter.getRedirectIntent(activity, url);
                    }
                } else if (redirectType == REDIRECT_TYPE_INSIDE || redirectType == REDIRECT_TYPE_NATIVE) {
                    if ( url.toLowerCase().startsWith("http")
                            || url.toLowerCase().startsWith("https")) {
                        // Uses the same url conversion as jumpByBanner, but the page opens in
                        // BannerDetailActivity rather than through ActUtils.openWebView.
                        res = BannerDetailActivity.createIntent(activity, StringUtils.convertUrl(activity,url) );
                    } else {
                        res = AppRedirecter.getRedirectIntent(activity, url);
                    }
                }
            }
        }
        catch (Exception e)
        {
            LogUtils.logException(activity, "Banner url parse exception", e);
        }
        return res;
    }
    @Override
    public String toString() {

        return "BaseBanner{" +
                "path='" + path + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
