/*
 * Runs an SMS-code login screen, with WeChat login and an automatic one-key login prompt as side
 * paths. An 11-character phone number enables the code request, which goes through
 * GetVerifyCodePresenter and locks the button under a 60-second countdown. A 6-character code
 * enables the finish button, which logs in through VerifyCodeInputPresenter; both presenters
 * report back through the MVP view callbacks this activity implements. WeChat auth returns as a
 * local broadcast handled by wxLoginReceiver and WeChatLoginHelper, while any
 * "account_login_success" EventBus message closes the screen with RESULT_OK. Each registration
 * made in onCreate is undone in onDestroy.
 */
package com.lorlanex.android.account.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorlanex.android.account.AccountConfig;
import com.lorlanex.android.account.R;
import com.lorlanex.android.account.entity.ThirdLoginBindBean;
import com.lorlanex.android.account.presenter.GetVerifyCodeContract;
import com.lorlanex.android.account.presenter.GetVerifyCodePresenter;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.account.util.WeChatLoginHelper;
import com.lorlanex.android.platform.AppMessage;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.stat.BaseStat;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.service.IAppService;
import com.lorlanex.android.service.ServiceFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * Implements both presenter view contracts so the code-request results and the login results are
 * delivered back to this activity.
 */
public class SmsLoginActivity extends OneKeyLoginActivity implements
        VerifyCodeInputContract.VerifyCodeInputMvpView, GetVerifyCodeContract.GetVerifyCodeMvpView {

    private EditText phoneEdit;
    private TextView verifyCodeButton;
    private EditText verifyCodeEdit;
    private Button finishButton;

    /**
     * Started only when a code has been sent, and cancelled in onDestroy so no tick touches the
     * views after the activity is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * Both presenters are created and attached at the end of onCreate; the click listeners that
     * use them are set earlier, but they only fire on user taps after onCreate returns.
     */
    private GetVerifyCodePresenter<GetVerifyCodeContract.GetVerifyCodeMvpView> verifyCodePresenter;
    private VerifyCodeInputPresenter<VerifyCodeInputContract.VerifyCodeInputMvpView>
            verifyCodeInputPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_sms_login);

        // Treated as a cancelled login, the same as onBackPressed, before the screen closes.
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            ServiceFactory.getAccountService().notifyLoginCancel();
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
        verifyCodeButton = (TextView) findViewById(R.id.tv_get_verify_code);
        // Stays disabled until the phone watcher sees exactly 11 characters.
        verifyCodeButton.setEnabled(false);
        finishButton = (Button) findViewById(R.id.btn_finish);
        // Stays disabled until verifyCodeWatcher sees exactly 6 characters.
        finishButton.setEnabled(false);
        // Ticks every second, and integer division gives the seconds shown: a tick at 60001 ms
        // shows 60, and one at 59990 ms shows 59.
        countDownTimer = new CountDownTimer(60001L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                verifyCodeButton.setText(
                        getString(R.string.get_verity_code_again,
                                millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Re-enables the button that the click handler disabled, so a new code can be
                // requested once the countdown ends.
                verifyCodeButton.setEnabled(true);
                verifyCodeButton.setText(R.string.get_verify_code);
            }
        };

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, so 10 or 12 characters keep the request button
                // disabled.
                if (s.length() == 11) {
                    verifyCodeButton.setEnabled(true);
                } else {
                    verifyCodeButton.setEnabled(false);
                }
            }
        });

        verifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                String phoneNumber = phoneEdit.getText().toString();
                // The arguments 0 and "login" are passed unchanged; the result returns through
                // onGetVerifyCodeSuccess or onGetVerifyCodeFailure.
                verifyCodePresenter.getVerifyCode(phoneNumber, 0, "login");
                // Disabled at once to block duplicate requests; it is re-enabled on failure or
                // when the countdown finishes.
                verifyCodeButton.setEnabled(false);

                BaseStat.trackEventWithProperty(v.getContext(), "getSMSCode", "serviceType", "找回密码");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        verifyCodeEdit.addTextChangedListener(verifyCodeWatcher);

        finishButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                final String phoneNumber = phoneEdit.getText().toString();
                final String verifyCode = verifyCodeEdit.getText().toString();
                // Rechecked here because the finish button is enabled by the code length alone, so
                // the phone field may not hold 11 characters.
                if (phoneNumber.length() != 11) {
                    ToastUtil.showMessage(v.getContext(), R.string.require_phone_number);
                    phoneEdit.requestFocus();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A null or empty set sends an empty string; otherwise the ids are comma-joined,
                // so {a, b} becomes "a,b".
                Set<String> intentIds = ServiceFactory.getAppService().getIntentIds(v.getContext());
                String joinIntentIds = "";
                if (intentIds != null && intentIds.size() > 0) {
                    joinIntentIds = TextUtils.join(",", intentIds);
                }
                // The outcome returns through onLoginSuccess or onLoginFailure.
                verifyCodeInputPresenter.login(phoneNumber, verifyCode, joinIntentIds);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        verifyCodePresenter =
                new GetVerifyCodePresenter<>(AccountRepoFactory.getInstance().getAccountRepo());
        verifyCodeInputPresenter =
                new VerifyCodeInputPresenter<>(AccountRepoFactory.getInstance().getAccountRepo());

        verifyCodePresenter.onAttach(this);
        verifyCodeInputPresenter.onAttach(this);

        // The auth response does not return here: it comes back as the "action_wx_third_login"
        // broadcast that wxLoginReceiver handles.
        findViewById(R.id.iv_third_login_wechat).setOnClickListener(v -> {
            StatAgent.onEvent(getApplicationContext(), "Login_clickWeChat");
            BaseStat.trackEvent(v.getContext(), "clickLoginButton");
            final IWXAPI iwxapi = WXAPIFactory.createWXAPI(SmsLoginActivity.this,
                    ServiceFactory.getAppService().getWeChatAppId(v.getContext()), false);
            // The request is sent only when the WeChat app is installed; otherwise a toast is
            // shown and nothing else happens.
            if (iwxapi.isWXAppInstalled()) {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_fth";
                iwxapi.sendReq(req);
            } else {
                ToastUtil.showMessage(getApplicationContext(), "您尚未安装微信");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.password_login_view).setOnClickListener(v -> {
            PasswordLoginActivity.start(v.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Registered as not exported, so broadcasts from other apps cannot reach the receiver; it
        // is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("action_wx_third_login");
        ContextCompat.registerReceiver(this, wxLoginReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Registration lets EventBus deliver AppMessage to onEvent, and it must be matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        // The one-key login starts only when it is enabled, its key is non-empty and the
        // preference says it has not been shown yet.
        if (AccountConfig.getInstance().isOneKeyLoginEnabled()
                && !TextUtils.isEmpty(AccountConfig.getInstance().getOneKeyLoginKey())) {
            if (!AccountPrefUtils.hasShownOneKeyLogin(this)) {
                // Posted through the finish button's message queue, so the one-key login starts
                // 300 ms after onCreate has finished.
                finishButton.postDelayed(this::startOneKeyLogin, 300);
            }
        }
    }

    /**
     * Called by EventBus, which finds it by its onEvent name. A login that succeeds elsewhere, for
     * example on another login or bind screen, also closes this screen with RESULT_OK.
     */
    public void onEvent(AppMessage message) {
        if ("account_login_success".equals(message.getType())) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The teardown mirrors onCreate: the receiver was registered unconditionally there, so
        // unregistering it here always has a matching registration.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(wxLoginReceiver);

        countDownTimer.cancel();
        verifyCodePresenter.onDetach();
        verifyCodeInputPresenter.onDetach();
        super.onDestroy();
    }

    /**
     * Initialised before onCreate runs, but it reads verifyCodeEdit only after onCreate has
     * attached it to that field, when the field is set.
     */
    private TextWatcher verifyCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String verifyCodeStr = verifyCodeEdit.getText().toString();
            // The code must be exactly 6 characters; any other length, including empty, disables
            // the finish button.
            if (verifyCodeStr.length() != 6) {
                finishButton.setEnabled(false);
            } else {
                finishButton.setEnabled(true);
            }
        }
    };

    @Override
    public void onGetVerifyCodeSuccess() {
        // The countdown starts only once a code has been sent, and focus moves to the code field
        // for entry.
        countDownTimer.start();
        verifyCodeEdit.requestFocus();

        ToastUtil.showMessage(this, R.string.message_get_verify_success);
    }

    @Override
    public void onGetVerifyCodeFailure(Throwable e) {
        // Re-enabled because the click handler disabled it and no countdown was started.
        verifyCodeButton.setEnabled(true);

        // HqException messages are shown as they are; any other failure shows the generic failure
        // string.
        if (e instanceof HqException) {
            ToastUtil.showMessage(this, e.getMessage());
        } else {
            ToastUtil.showMessage(this, R.string.message_get_verify_failure);
        }
    }

    @Override
    public void onLoginSuccess(final UserResponseRes userResponseRes) {
        // Passed to the inherited handleLoginResponse, the same handler that the WeChat success
        // and error paths use.
        handleLoginResponse(userResponseRes);
    }

    @Override
    public void onLoginFailure(Throwable e) {
        // The cause is logged, and the user sees only a generic message.
        YLog.error(this, "onLoginFailure: ", e);
        ToastUtil.showMessage(this, R.string.account_login_unknown_exception);
    }

    @Override
    public void onBackPressed() {
        ServiceFactory.getAccountService().notifyLoginCancel();
        super.onBackPressed();
    }

    /**
     * Each matching broadcast builds a new WeChatLoginHelper that uses the WeChat app id and
     * secret to exchange the auth code; the result goes to wxLoginListener.
     */
    private BroadcastReceiver wxLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_wx_third_login".equals(action)) {
                String code = intent.getStringExtra("extra_wx_code_result");
                IAppService appService = ServiceFactory.getAppService();
                WeChatLoginHelper helper = new WeChatLoginHelper(
                        AccountRepoFactory.getInstance().getAccountRepo(),
                        appService.getWeChatAppId(context),
                        appService.getWeChatAppSecret(context),
                        wxLoginListener);
                helper.loginWithCode(code);
            }
        }
    };
    /**
     * Handles the three outcomes of the WeChat code exchange: login, a required phone binding, or
     * an error response.
     */
    private WeChatLoginHelper.OnWeChatLoginListener wxLoginListener = new WeChatLoginHelper.OnWeChatLoginListener() {

        @Override
        public void onSuccess(UserResponseRes userResponseRes, String openId) {
            //保存授权用户信息
            AccountPrefUtils.saveWeChatLoginInfo(getApplicationContext(), userResponseRes.data.uid, openId);
            //执行登录操作
            handleLoginResponse(userResponseRes);
            ToastUtil.showMessage(getApplicationContext(), "登录成功");
        }

        @Override
        public void onNeedBindPhone(ThirdLoginBindBean bindBean) {
            // Opens the bind screen with the bind data; the values 1 and 5 are passed unchanged.
            ToastUtil.showMessage(getApplicationContext(), "尚未绑定手机号，跳转至绑定手机页面");
            //没有绑定手机号，跳转至绑定手机页面
            BindPhoneNumActivity.start(SmsLoginActivity.this, 1, bindBean, 5);
        }

        @Override
        public void onError(UserResponseRes userResponseRes) {
            // Error responses are passed to the same inherited handler as successes rather than
            // handled here.
            handleLoginResponse(userResponseRes);
        }
    };
}
