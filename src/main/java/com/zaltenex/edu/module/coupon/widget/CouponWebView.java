/*
 * Web view that loads a coupon page and talks to it through custom-scheme URL loads.
 * loadCouponPage builds the page address from the app id, term version, token, activity ids and
 * the ids last reported by the page. The page's closeWindow, getCoupon and setData requests are
 * intercepted in shouldOverrideUrlLoading and turned into Callback calls or stored state, and any
 * other URL goes to the default handling. issuedIds links the two directions: setData writes it,
 * and the next page load sends it back.
 */
package com.zaltenex.edu.module.coupon.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.zaltenex.edu.CLog;
import com.zaltenex.ghost.widget.webview.WebViewClientExt;
import com.zaltenex.ghost.widget.webview.WebViewExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CouponWebView extends WebViewExt {

    public interface Callback {
        void onClose();

        void onCouponReceived(List<Integer> ids);
    }

    private Callback callback;

    // 页面通过 setData 回传的优惠券 id
    private String issuedIds = "";

    public CouponWebView(Context context) {
        super(context);
        setupWebViewClient();
    }

    public CouponWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebViewClient();
    }

    public CouponWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebViewClient();
    }

    /**
     * Blank or literal "null" input gives an empty list; entries that fail to parse are skipped,
     * so "3,x,7" gives [3, 7] and " 5" is dropped because of its space.
     */
    private List<Integer> parseIds(String ids) {
        if (TextUtils.isEmpty(ids) || ids.equalsIgnoreCase("null")) {
            return Collections.emptyList();
        }

        String[] tmp = ids.split(",");
        List<Integer> result = new ArrayList<>(tmp.length);
        for (int i = 0, length = tmp.length; i < length; i++) {
            String idStr = tmp[i];
            try {
                result.add(Integer.parseInt(idStr));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private boolean handleCloseWindow(String url){
        if (callback != null) {
            callback.onClose();
        }
        // Returning true consumes the URL so the web view never navigates to it.
        return true;
    }

    private boolean handleSetData(String url){
        CLog.i("CouponWebView","selected coupon id " + url);
        try {
            Uri uri = Uri.parse(url);

            String ids = uri.getQueryParameter("isset_cids");
            // A missing or "null" value resets the stored ids to empty, so the next load sends an
            // empty isset_ids.
            if (TextUtils.isEmpty(ids) || ids.equalsIgnoreCase("null")) {
                ids = "";
            }
            this.issuedIds = ids;
        } catch (Exception e) {
            CLog.e("CouponWebView","parse selected coupon id fail, " +
                    "url: " + url);
        }
        return true;
    }

    private boolean handleGetCoupon(String url){
        CLog.i("CouponWebView","get coupon " + url);
        try {
            Uri uri = Uri.parse(url);
            String activity_id = uri.getQueryParameter("activity_id");

            List<Integer> ids = parseIds(activity_id);
            // Claims with no parseable id are not reported, for example activity_id=abc.
            if (callback != null && ids.size() > 0) {
                callback.onCouponReceived(ids);
            }

        } catch (Exception e) {
            CLog.e("CouponWebView","parse get coupon fail, " +
                    "url: " + url);
        }
        return true;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void setupWebViewClient() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClientExt() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by prefix, so query parameters after the command are allowed.
                if (url.startsWith("hqclasssdk://closeWindow")){
                    return handleCloseWindow(url);
                } else if (url.startsWith("hqclasssdk://getCoupon")){
                    return handleGetCoupon(url);
                } else if (url.startsWith("hqclasssdk://setData")){
                    return handleSetData(url);
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public void loadCouponPage(String appId, String termVersion, String token, List<Integer> ids) {
        // With no ids nothing is loaded and the current page stays.
        if (ids == null || ids.size() <= 0) {
            return;
        }

        // HashMap gives no fixed parameter order; the first entry written gets "?" and each later
        // one "&".
        Map<String, String> map = new HashMap<>();
        map.put("activity_id", TextUtils.join(",", ids));
        map.put("zaltenex_token",token);
        map.put("_os", "1");
        map.put("os", "2");
        map.put("appid", appId);
        map.put("term_version",termVersion);
        map.put("ori", "1");
        map.put("isset_ids", issuedIds);

        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();

            if (builder.length() == 0) {
                builder.append("?");
            } else {
                builder.append("&");
            }

            builder.append(entry.getKey());
            builder.append("=");
            // Commas are left unescaped, so ids [3, 7] go out as activity_id=3,7.
            builder.append(Uri.encode(entry.getValue(), ","));
        }
        String url = "https://mapp.example/mobile/goodspush/student/coupons" + builder;
        // the token must not end up in the log
        String loggedUrl = TextUtils.isEmpty(token) ? url : url.replace(Uri.encode(token, ","), "***");
        CLog.d("CouponWebView","set coupon url " + loggedUrl);

        loadNewUrl(url);
    }
}
