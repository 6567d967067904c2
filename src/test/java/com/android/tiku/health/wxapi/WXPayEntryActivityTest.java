/*
 * A Robolectric test that builds the intent WeChat would send back with a failed payment response.
 * It sends the response through the SDK's own channel and captures the activity intent that
 * results. It then registers itself on the default EventBus and launches WXPayEntryActivity with
 * that intent. It checks that exactly one WX_PAY_FAIL PayMessage was posted, the failure toast was
 * shown and the activity is finishing. Unregistering in finally takes this test object off the bus
 * even when an assertion fails.
 */
package com.android.tiku.health.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lorlanex.android.tiku.Constants;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** WeChat hands a payment's result to the app's pay entry, which reports it and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private final List<PayMessage> posted = new ArrayList<>();

    /**
     * EventBus finds this handler by its onEvent name and PayMessage parameter, and every posted
     * message is collected here.
     */
    public void onEvent(PayMessage message) {
        posted.add(message);
    }

    @Test
    public void aFailedPaymentPostsItsMessageAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        // ERR_COMM is a failure code, and the assertions below expect it to come out as
        // WX_PAY_FAIL.
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        Bundle bundle = new Bundle();
        // Serializes the response into the bundle that the SDK's channel carries.
        resp.toBundle(bundle);
        // the WeChat app answers through the SDK's channel to <package>.wxapi.WXPayEntryActivity
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=" + Constants.WX_APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        // Added to the captured intent by hand before the activity is built with it.
        fromWeChat.putExtra("wx_token_key", "com.tencent.mm.openapi.token");

        // Registered only after the intent is built, so only messages posted during the entry's
        // launch are collected.
        EventBus.getDefault().register(this);
        try {
            // setup drives the activity through create, start and resume, so the response is
            // handled before the assertions run.
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
            // Exactly one message: a second post for the same response would fail here.
            assertEquals(1, posted.size());
            assertEquals(PayMessage.Type.WX_PAY_FAIL, posted.get(0).type);
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
