package com.lorlanex.android.account.ui.activity;

import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.platform.AppMessage;
import com.lorlanex.android.platform.BaseActivity;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.service.AppRouter;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

/**
 * Base of the login screens: keeps the user a login answered, and can offer one-key (carrier
 * number) login. The carrier login service is not part of this build, so one-key login is never
 * available: asking for it records that it is to be skipped and hands over to the ordinary login
 * route.
 */
public abstract class OneKeyLoginActivity extends BaseActivity {

    /** Starts one-key login; without the carrier service, the ordinary login route is taken. */
    public void startOneKeyLogin() {
        YLog.info(this, "one-key login is not available; using the login screen");
        AccountPrefUtils.setShownOneKeyLogin(this);
        AccountPrefUtils.setSkipOneKeyLogin(this, true);
        AppRouter.startLoginActivity(this);
    }

    /**
     * A login's answer: on success the user is kept and every screen is told
     * ("account_login_success"); otherwise the user is told why.
     */
    protected void handleLoginResponse(UserResponseRes res) {
        User user = res == null ? null : res.getUser();
        if (res == null || !res.isSuccessful() || user == null) {
            ToastUtil.showMessage(this, res == null ? "登录失败" : res.toError().getMessage());
            return;
        }
        UserStore.getInstance().saveUser(user);
        EventBus.getDefault().post(new AppMessage("account_login_success"));
    }
}
