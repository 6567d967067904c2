/*
 * Completes a third-party login by attaching a phone to it. The inherited phone-and-code screen
 * calls submit, which sends the bind data passed in by start, along with the typed phone and code,
 * to the account API. Only a successful answer closes the screen with RESULT_OK.
 */
package com.lorlanex.android.account.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.entity.ThirdLoginBindBean;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.yy.android.educommon.log.YLog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Binds a phone to a third-party (WeChat, type 1) login that has none, and so logs in; closes with
 * RESULT_OK then.
 */
public class BindPhoneNumActivity extends PhoneCodeActivity {

    private static final String EXTRA_BIND = "extra_bind";

    public static void start(Activity activity, int type, ThirdLoginBindBean bindBean, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BindPhoneNumActivity.class)
                .putExtra("extra_type", type).putExtra(EXTRA_BIND, bindBean), requestCode);
    }

    @Override
    protected int getTitleRes() {
        return R.string.account_bind_phone_title;
    }

    @Override
    protected void submit(String phone, String code) {
        // The bind data is read back from the extra that start filled, so this screen has to be
        // opened through start.
        ThirdLoginBindBean bind = (ThirdLoginBindBean) getIntent().getSerializableExtra(EXTRA_BIND);
        // The request runs on the io scheduler, and its answer and error arrive on the main
        // thread, where toasts and finish may be called.
        AccountRepoFactory.getInstance().getAccountApi().bindPhone(bind.appId, bind.openId, phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBound, e -> {
                    YLog.error(this, "bind phone", e);
                    ToastUtil.showMessage(this, reason(e));
                });
    }

    private void onBound(UserResponseRes res) {
        handleLoginResponse(res);
        // A refused answer has already been shown by handleLoginResponse, so the screen stays open
        // for another try.
        if (res.isSuccessful()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
