/*
 * Exposes app details to the page shown in the inherited `mWebView` through a JavaScript bridge
 * registered as "injectObject". `onCreate` builds a `PackingPayInfo` from `TikuApp.appId`, the app
 * label, the version name and the fixed OS "android". It wraps that with a `Gson` in a `JsObject`,
 * and page script calls `appInfo()` on the bridge to receive the details as a JSON string.
 */
package com.lorlanex.android.tiku.alipay;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.common.base.BaseWebViewActivity;
import com.lorlanex.android.tiku.utils.Manifest;

public class PackingPayWebActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //js桥接
        mWebView.addJavascriptInterface(new JsObject(new Gson(), new PackingPayInfo(TikuApp.appId, Manifest.getApplicationLabel(this), Manifest.getVersionName(this), "android")), "injectObject");
    }

    /**
     * 提供一个给Js传递数据的桥梁类
     */
    final static class JsObject {
        private Gson gson;
        private PackingPayInfo info;

        public JsObject(Gson gson, PackingPayInfo info) {
            this.gson = gson;
            this.info = info;
        }

        /**
         * web调用客户端App信息接口
         */
        @JavascriptInterface
        public String appInfo() {
            // `Gson` serializes the public fields by their Java names, so the page gets keys
            // appId, appName, appVersion and os; a null `info` yields a null string instead.
            return info == null ? null : gson.toJson(info);
        }
    }

    final static class PackingPayInfo {
        // 应用ID
        public String appId;
        // 应用名称
        public String appName;
        // 版本名称
        public String appVersion;
        // 操作系统
        public String os;

        public PackingPayInfo(String appId, String appName, String appVersion, String os) {
            this.appId = appId;
            this.appName = appName;
            this.appVersion = appVersion;
            this.os = os;
        }

        @Override
        public String toString() {
            // The keys here are lowercase (appid, appname) and do not match the JSON keys the page
            // receives.
            return "PackingPayInfo{" +
                    "appid='" + appId + '\'' +
                    ", appname='" + appName + '\'' +
                    ", appversion='" + appVersion + '\'' +
                    ", os='" + os + '\'' +
                    '}';
        }
    }
}
