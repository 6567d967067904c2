/*
 * Lets the signed-in user confirm their current phone number before changing it. The stored user's
 * number is shown, and the embedded BaseVerifyOldPhoneNumLayout sends an SMS code and reports
 * whether its code box has text; that report enables or disables the next button. Clicking next
 * sends the entered code with the user id for checking. A successful answer closes this screen and
 * opens ChangeToNewPhoneNumActivity. This activity's request and the layout's SMS request both go
 * into one CompositeSubscription, which onDestroy unsubscribes, so pending results are dropped
 * once the screen goes away.
 */
package com.lorlanex.android.account.ui.verifyphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.account.ui.changephone.ChangeToNewPhoneNumActivity;
import com.lorlanex.android.account.ui.widget.BaseVerifyOldPhoneNumLayout;
import com.lorlanex.android.account.util.RegisterResult;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.platform.BaseActivity;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.yy.android.educommon.log.YLog;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 校验旧手机号
 */
public class VerifyOldPhoneNumActivity extends BaseActivity implements
        BaseVerifyOldPhoneNumLayout.OnOldPhoneNumChangeListener, View.OnClickListener {
    // 校验旧手机号 base layout
    private BaseVerifyOldPhoneNumLayout verifyOldPhoneNumLayout;
    // 下一步
    private TextView nextView;
    // 验证码
    private EditText codeEditText;
    // 手机号
    private TextView phoneNumView;

    /**
     * Handed to the layout in onCreate through setCompositeSubscription; the layout ignores
     * get-code clicks until it has this set.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Opens the screen with no extras; the phone number and user id are read from UserStore
     * instead.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VerifyOldPhoneNumActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_verify_old_phone_num);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBottomViewVisibility(View.INVISIBLE);

        verifyOldPhoneNumLayout = (BaseVerifyOldPhoneNumLayout) findViewById(R.id.verify_old_phone_num_base_layout);
        // The operation name is sent with the SMS request; the layout needs it set before the
        // get-code button is used.
        verifyOldPhoneNumLayout.setSmsCodeOpt("bindphone");
        nextView = (TextView) findViewById(R.id.verify_old_phone_num_next_view);
        codeEditText = verifyOldPhoneNumLayout.getPhoneCodeEditTextView();
        verifyOldPhoneNumLayout.getPhoneGetCodeBtnView();
        phoneNumView = verifyOldPhoneNumLayout.getPhoneNumView();

        verifyOldPhoneNumLayout.setOnOldPhoneNumChangeListener(this);
        verifyOldPhoneNumLayout.setCompositeSubscription(subscriptions);
        verifyOldPhoneNumLayout.setApplicationContext(getApplicationContext());

        nextView.setOnClickListener(this);

        // Assumes UserStore holds a user, since getUser() is dereferenced without a check.
        fillPhoneNum();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops the results of any in-flight code check or SMS request, so their
        // callbacks no longer reach this finishing activity.
        subscriptions.unsubscribe();
        ProgressDialogUtil.dismiss(this);
        super.onDestroy();
    }

    @Override
    public void onEditTextHaveCode(boolean haveCode) {
        // Driven by the layout's text watcher after each edit: any non-empty text, even only
        // spaces, enables next.
        if (haveCode) {
            nextView.setEnabled(true);
        } else {
            nextView.setEnabled(false);
        }
    }

    private void fillPhoneNum() {
        // 填充 phoneNum
        phoneNumView.setText(UserStore.getInstance().getUser().getMob());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.verify_old_phone_num_next_view) {
            // 下一步
            String strCode = codeEditText.getText().toString().trim();
            StatAgent.onEvent(getApplicationContext(), "My_UserInfo_CellphoneNumber_clickConfirmOld");
            // The code was trimmed before this check, so input of only spaces sends no request and
            // shows no message.
            if (!TextUtils.isEmpty(strCode)) {
                Subscription subscription = AccountRepoFactory.getInstance().getAccountApi()
                        .authSmsCode(UserStore.getInstance().getUser().getId(), strCode)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // 显示 progressDialog
                                ProgressDialogUtil.show(VerifyOldPhoneNumActivity.this);
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<UserResponseRes>() {
                            @Override
                            public void onNext(UserResponseRes userResponseRes) {
                                // The progress dialog is dismissed in onCompleted, not here, so it
                                // is closed after both the success branch and the error-message
                                // branch.
                                if (userResponseRes.isSuccessful()) {
                                    // 跳转
                                    finish();
                                    ChangeToNewPhoneNumActivity.start(VerifyOldPhoneNumActivity.this);
                                } else {
                                    // Server text wins when present and is shown with its code,
                                    // e.g. message "x" and code 5 give "x:5"; otherwise the code
                                    // alone is mapped to a local message.
                                    String strToast = TextUtils.isEmpty(userResponseRes.rMsg) ?
                                            RegisterResult.getErrorMessage(userResponseRes.rCode) :
                                            userResponseRes.rMsg + ":" + userResponseRes.rCode;
                                    ToastUtil.showMessage(getApplicationContext(), strToast);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                // 取消 progressDialog
                                ProgressDialogUtil.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // onError replaces onCompleted in Rx, so the dialog must be
                                // dismissed here as well.
                                YLog.error(this, e);
                                ToastUtil.showMessage(getApplicationContext(), R.string.account_request_failure);
                                // 取消 progressDialog
                                ProgressDialogUtil.dismiss();
                            }
                        });
                subscriptions.add(subscription);
            }
        }
    }
}
