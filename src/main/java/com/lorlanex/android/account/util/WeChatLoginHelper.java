package com.lorlanex.android.account.util;

import com.lorlanex.android.account.entity.ThirdLoginBindBean;
import com.lorlanex.android.account.repo.AccountApi;
import com.lorlanex.android.account.response.UserResponseRes;
import com.yy.android.educommon.log.YLog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Logs in with the authorisation code WeChat handed back: the account server exchanges it for the
 * WeChat user and answers the app user bound to it, or, with no phone bound yet, the open id to
 * bind one to.
 */
public class WeChatLoginHelper {

    /** The server's code for a WeChat user with no phone bound. */
    public static final int CODE_NEED_BIND_PHONE = 40401;

    public interface OnWeChatLoginListener {
        void onSuccess(UserResponseRes userResponseRes, String openId);

        void onNeedBindPhone(ThirdLoginBindBean bindBean);

        /** The server refused the code (or could not be asked: then {@code rCode} is -1). */
        void onError(UserResponseRes userResponseRes);
    }

    private final AccountApi repo;
    private final String appId;
    private final String appSecret;
    private final OnWeChatLoginListener listener;

    public WeChatLoginHelper(AccountApi repo, String appId, String appSecret, OnWeChatLoginListener listener) {
        this.repo = repo;
        this.appId = appId;
        this.appSecret = appSecret;
        this.listener = listener;
    }

    public void loginWithCode(String code) {
        repo.wechatLogin(appId, appSecret, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.isSuccessful()) {
                        listener.onSuccess(res, res.data.openId);
                    } else if (res.rCode == CODE_NEED_BIND_PHONE && res.data != null) {
                        listener.onNeedBindPhone(new ThirdLoginBindBean(appId, res.data.openId));
                    } else {
                        listener.onError(res);
                    }
                }, e -> {
                    YLog.error(this, "wechat login", e);
                    UserResponseRes failed = new UserResponseRes();
                    failed.rCode = -1;
                    failed.rMsg = "微信登录失败，请重试";
                    listener.onError(failed);
                });
    }
}
