/*
 * Shows a live page in the web view inherited from BaseWebViewActivity and exposes a JavaScript
 * bridge named "android" whose updateToken call logs in again with the stored credentials. After a
 * successful login the user is saved, and the activity relaunches itself with its current URL
 * rebuilt so the token query parameter carries the fresh passport, then finishes. The login runs
 * on the io scheduler and its callbacks run on the main thread. The subscription goes into
 * compositeSubscription, which comes from the base class. startWithUrl is the launch path and
 * passes the address in the "url" extra.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.tiku.common.base.BaseWebViewActivity;
import com.lorlanex.android.tiku.net.HttpUtils;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebLiveActivity extends BaseWebViewActivity  implements IEnvironment {
    /**
     * 重新解析参数开启新的链接
     */
    private void reopenWithParams() {
        // Requires the URL to contain "?". Without it indexOf returns -1 and substring throws.
        String mUrl = url;
        String baseUrl = mUrl.substring(0, mUrl.indexOf("?"));
        Uri uri = Uri.parse(mUrl);
        // Each distinct name appears once here, so a repeated parameter keeps only the first value
        // that getQueryParameter returns. For example, base?room=7&token=old becomes base plus
        // room=7 and token set to the current passport.
        Set<String> collection = uri.getQueryParameterNames();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        for (String name : collection) {
            String value;
            if (name.equals("token")) { //token特殊处理
                value = UserHelper.getUserPassport(getApplicationContext());
            } else {
                value = uri.getQueryParameter(name);
            }
            params.add(new BasicNameValuePair(name, value));
        }
        // The new instance is started before this one finishes, so the reloaded page replaces the
        // current one.
        startWithUrl(WebLiveActivity.this, HttpUtils.buildUrl(baseUrl, params));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page scripts reach updateToken through window.android once the page is loaded.
        mWebView.addJavascriptInterface(new LiveInterface(), "android");
    }

    public static void startWithUrl(Context context, final String url) {
        Intent intent = new Intent(context, WebLiveActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    public class LiveInterface {
        /**
         * 调用此方法，重新走登录，拿到新的token并打开对应直播间
         */
        @JavascriptInterface
        public void updateToken() {
            // If either stored value is empty the method returns without a login or a reload.
            final String userName = EduPrefStore.getInstance().getLoginName(getApplicationContext());
            final String password = EduPrefStore.getInstance().getLoginPassword(getApplicationContext());
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                return;
            }
            // Bridge methods are called off the UI thread. observeOn moves the callbacks to the
            // main thread, where reopenWithParams starts the new activity.
            compositeSubscription.add(AccountRepoFactory.getInstance().getAccountRepo()
                    .login(userName, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserResponseRes>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed login is only logged, and the current page stays as it is.
                            YLog.error(this, "Weblive relogin fail");
                        }

                        @Override
                        public void onNext(UserResponseRes res) {
                            // A null or unsuccessful response is logged just like an error. The
                            // user is saved before reopenWithParams, which reads the passport it
                            // puts into the token parameter.
                            if (res != null && res.isSuccessful()) {
                                User user = res.getUser();
                                UserHelper.saveUser(getApplicationContext(), user);
                                reopenWithParams(); //登录成功重新根据参数开启页面
                            } else {
                                YLog.error(this, "Weblive relogin fail");
                            }
                        }
                    }));
        }
    }
}
