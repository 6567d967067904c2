/*
 * Base screen for steps that need a phone plus an SMS code. Subclasses supply the title and decide
 * what to do with the confirmed pair through submit. onCreate reuses the SMS login layout, hides
 * its other login choices and wires two text watchers that gate the buttons. A presenter requests
 * the code and answers through onGetVerifyCodeSuccess or onGetVerifyCodeFailure. The counting flag
 * is shared by the timer, the phone watcher and the success callback, so get-code stays disabled
 * while the countdown runs.
 */
package com.lorlanex.android.account.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.presenter.GetVerifyCodeContract;
import com.lorlanex.android.account.presenter.GetVerifyCodePresenter;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.utils.ToastUtil;

/**
 * A screen that takes a phone and the SMS code ("bindphone") sent to it, on the login screen's
 * layout without its other ways in: get-code opens at 11 characters and counts down 60 s, the
 * confirm button at a 6-character code.
 */
public abstract class PhoneCodeActivity extends OneKeyLoginActivity implements
        GetVerifyCodeContract.GetVerifyCodeMvpView {

    protected EditText phoneEdit;
    protected EditText codeEdit;
    private TextView getCodeButton;
    private CountDownTimer countDownTimer;
    private boolean counting;
    /**
     * Attached to this view at the end of onCreate and detached in onDestroy.
     */
    private final GetVerifyCodePresenter<GetVerifyCodeContract.GetVerifyCodeMvpView> presenter =
            new GetVerifyCodePresenter<>(AccountRepoFactory.getInstance().getAccountRepo());

    protected abstract int getTitleRes();

    /** Confirmed: the phone and the code typed. */
    protected abstract void submit(String phone, String code);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_sms_login);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleRes());
        findViewById(R.id.third_login_layout).setVisibility(View.GONE);
        findViewById(R.id.password_login_view).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_verify_code);
        getCodeButton = findViewById(R.id.tv_get_verify_code);
        final TextView confirm = findViewById(R.id.btn_finish);
        // Both buttons start disabled because the watchers only run after an edit, so an untouched
        // form cannot be used.
        getCodeButton.setEnabled(false);
        confirm.setEnabled(false);
        // 60001 ms with a 1000 ms tick: the first tick reports about 60001 ms, shown as 60 by
        // integer division, and later ticks count down by whole seconds.
        countDownTimer = new CountDownTimer(60001L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(getString(R.string.get_verity_code_again, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Clearing counting lets the phone watcher enable the button again on the next
                // edit.
                counting = false;
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.get_verify_code);
            }
        };
        // Get-code enables only with exactly 11 characters and no countdown running; typing the
        // 11th digit during a countdown keeps it disabled.
        phoneEdit.addTextChangedListener(new Watcher(() -> getCodeButton.setEnabled(!counting && phoneEdit.length() == 11)));
        codeEdit.addTextChangedListener(new Watcher(() -> confirm.setEnabled(codeEdit.length() == 6)));
        getCodeButton.setOnClickListener(v -> {
            // Disabled at once so repeated taps send no second request; success keeps it disabled
            // through the countdown, and failure re-enables it.
            getCodeButton.setEnabled(false);
            presenter.getVerifyCode(phoneEdit.getText().toString(), uid(), "bindphone");
        });
        // No length check is needed here, because the button is only enabled by the code watcher
        // at exactly 6 characters.
        confirm.setOnClickListener(v -> submit(phoneEdit.getText().toString(), codeEdit.getText().toString()));
        presenter.onAttach(this);
    }

    /** The signed-in user's id, 0 when no one is signed in. */
    protected long uid() {
        return UserStore.getInstance().getUser() == null ? 0 : UserStore.getInstance().getUser().getId();
    }

    @Override
    public void onGetVerifyCodeSuccess() {
        // counting is set before the timer starts, so editing the phone during the countdown
        // cannot re-enable the button.
        counting = true;
        countDownTimer.start();
        codeEdit.requestFocus();
        ToastUtil.showMessage(this, R.string.message_get_verify_success);
    }

    @Override
    public void onGetVerifyCodeFailure(Throwable e) {
        getCodeButton.setEnabled(true);
        ToastUtil.showMessage(this, reason(e));
    }

    /** What the user is told of a failure: the server's message, else that the request failed. */
    protected String reason(Throwable e) {
        return e instanceof HqException ? e.getMessage() : getString(R.string.account_request_failure);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from touching the button after the screen is gone; the
        // presenter is detached before the base class tears down.
        countDownTimer.cancel();
        presenter.onDetach();
        super.onDestroy();
    }

    /**
     * Adapts TextWatcher to a Runnable that runs after every edit; the other two callbacks do
     * nothing.
     */
    private static final class Watcher implements TextWatcher {
        private final Runnable onChange;

        Watcher(Runnable onChange) {
            this.onChange = onChange;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onChange.run();
        }
    }
}
