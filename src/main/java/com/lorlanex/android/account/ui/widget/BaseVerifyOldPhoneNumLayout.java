/*
 * Compound view for checking the old phone number: it inflates a number label, a code input and a
 * get-code button, and exposes them to the hosting screen. A get-code click disables the button,
 * starts a 60-second countdown shown on the button, and requests an SMS for the stored user with
 * the configured operation name. A failed or rejected request cancels the countdown and re-enables
 * the button at once. Each edit to the code input is reported through OnOldPhoneNumChangeListener.
 * The host must supply the CompositeSubscription, which also holds this view's request, before the
 * button does anything.
 */
package com.lorlanex.android.account.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.account.util.RegisterResult;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.platform.utils.Preconditions;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.yy.android.educommon.log.YLog;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 *  校验旧手机号 base Layout
 */
public class BaseVerifyOldPhoneNumLayout extends LinearLayout {
    // 手机号
    private TextView phoneNumView;
    // 验证码
    private EditText codeEditText;
    // 点击获取验证码
    private TextView getCodeButton;

    /**
     * Operation name passed to smsVerify; sendVerifyCode checks it with Preconditions before
     * building the request.
     */
    public String smsCodeOpt;

    /**
     * Optional; when unset, getApplicationContext falls back to the view's own context for toasts.
     */
    private Context appContext;
    /**
     * Owned by the host and not created here; while null, get-code clicks are ignored. Every
     * request added to it is cancelled when the host unsubscribes.
     */
    private CompositeSubscription subscriptions;

    ///用于点击获取验证码计时
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            resetGetCodeButton();
        }
    };

    public Context getApplicationContext() {
        if (appContext == null) {
            return getContext();
        }
        return appContext;
    }

    public EditText getPhoneCodeEditTextView() {
        return codeEditText;
    }

    public TextView getPhoneGetCodeBtnView() {
        return getCodeButton;
    }

    public TextView getPhoneNumView() {
        return phoneNumView;
    }

    public void setApplicationContext(Context applicationContext) {
        this.appContext = applicationContext;
    }

    public void setCompositeSubscription(CompositeSubscription subscriptions) {
        this.subscriptions = subscriptions;
    }

    public BaseVerifyOldPhoneNumLayout(Context context) {
        this(context, null);
    }

    public BaseVerifyOldPhoneNumLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so initView runs on every construction path.
     */
    public BaseVerifyOldPhoneNumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OnOldPhoneNumChangeListener oldPhoneNumChangeListener;

    public void setOnOldPhoneNumChangeListener(OnOldPhoneNumChangeListener listener) {
        this.oldPhoneNumChangeListener = listener;
    }

    public void setSmsCodeOpt(String smsCodeOpt) {
        this.smsCodeOpt = smsCodeOpt;
    }

    public void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.account_base_verify_old_phone_num_layout, this, true);
        phoneNumView = (TextView) findViewById(R.id.base_verify_old_phone_num_view);
        codeEditText = (EditText) findViewById(R.id.base_verify_old_phone_num_verify_code_view);
        getCodeButton = (TextView) findViewById(R.id.base_verify_old_phone_num_get_code_btn_view);

        getCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button and starting the timer before sending the request blocks
                // repeat clicks while the request is in flight.
                if (subscriptions != null) {
                    getCodeButton.setEnabled(false);
                    // 开始计时 countDown
                    countDownTimer.start();
                    // 获取验证码
                    sendVerifyCode();
                }
            }
        });

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports on every edit, so the host's button follows the box even when it is
                // cleared back to empty.
                String strCodeText = codeEditText.getText().toString();
                if (oldPhoneNumChangeListener != null) {
                    if (!TextUtils.isEmpty(strCodeText)) {
                        oldPhoneNumChangeListener.onEditTextHaveCode(true);
                    } else {
                        oldPhoneNumChangeListener.onEditTextHaveCode(false);
                    }
                }

            }
        });
    }

    // 请求短信验证码
    private void sendVerifyCode() {
        Preconditions.checkNotNull(smsCodeOpt, "短信验证码 optStr 不能为空");
        // The user id comes from UserStore, so a logged-in user is needed for the request to be
        // built.
        Subscription subscription = AccountRepoFactory.getInstance().getAccountApi()
                .smsVerify("", UserStore.getInstance().getUser().getId(), smsCodeOpt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserResponseRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessage(getApplicationContext(), R.string.register_get_verify_code_error);
                        YLog.error(this, e);
                        cancelCountDown();
                    }

                    @Override
                    public void onNext(UserResponseRes userResponseRes) {
                        // A null response shows nothing and leaves the countdown running.
                        if (userResponseRes == null) {
                            return;
                        }
                        // On success the countdown keeps running, so a new code can be asked for
                        // only after the 60 s run out.
                        if (userResponseRes.isSuccessful()) {
                            ToastUtil.showMessage(getApplicationContext(), R.string.send_verify_code_success_notice);
                        } else {
                            String strToast = TextUtils.isEmpty(userResponseRes.rMsg) ?
                                    RegisterResult.getErrorMessage(userResponseRes.rCode) :
                                    userResponseRes.rMsg + ":" + userResponseRes.rCode;
                            ToastUtil.showMessage(getApplicationContext(), strToast);
                            cancelCountDown();
                        }
                    }
                });
        // Added to the host's set after subscribe returns, so unsubscribing that set cancels this
        // request.
        subscriptions.add(subscription);
    }



    private void resetGetCodeButton() {
        getCodeButton.setEnabled(true);
        getCodeButton.setText(getResources().getString(R.string.re_get_verify_code_btn_text));
    }

    ///取消计时，并恢复获取验证码按钮状态
    private void cancelCountDown() {
        // Stops the timer and restores the button at once, without waiting for onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            resetGetCodeButton();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks from updating the button after the view leaves the window.
        cancelCountDown();
        super.onDetachedFromWindow();
    }


    public interface OnOldPhoneNumChangeListener {
        void onEditTextHaveCode(boolean have);
    }

}
