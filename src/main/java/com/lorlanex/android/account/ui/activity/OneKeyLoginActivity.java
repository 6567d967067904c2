package com.lorlanex.android.account.ui.activity;

import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.platform.BaseActivity;
import com.lorlanex.android.service.AppRouter;
import com.yy.android.educommon.log.YLog;

/**
 * Base of screens that can offer one-key (carrier number) login. The carrier login service is not
 * part of this build, so one-key login is never available: asking for it records that it is to be
 * skipped and hands over to the ordinary login route.
 */
public abstract class OneKeyLoginActivity extends BaseActivity {

    /** Starts one-key login; without the carrier service, the ordinary login route is taken. */
    public void startOneKeyLogin() {
        YLog.info(this, "one-key login is not available; using the login screen");
        AccountPrefUtils.setSkipOneKeyLogin(this, true);
        AppRouter.startLoginActivity(this);
    }
}
