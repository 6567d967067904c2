/*
 * Tests SMS login on the login screen reached from the mine tab of HomeActivity. Each test starts
 * a local server and redirects the app's requests to it, then types a phone and asks for a code.
 * It reads the issued code back from the server's "sms_codes" store and submits it. Await pumps
 * the main looper so that answers from background threads arrive. tearDown logs out and stops the
 * server. The static helpers codeSentTo and getCode are also used by UserInfoTest.
 */
package com.lorlanex.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlanex.android.account.ui.activity.SmsLoginActivity;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own server.
     */
    private final StandInServer server = new StandInServer();
    /**
     * Kept as a field so a test can pause and resume the home screen after logging in, which makes
     * the mine page show the new user.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        // Runs before any activity is built, so requests made during setup already reach this
        // server.
        server.startAndRedirect();
    }

    @After
    public void tearDown() {
        // Logs out any user a test logged in, then stops the server.
        UserHelper.logout(RuntimeEnvironment.getApplication());
        server.stop();
    }

    /** The mine page's login prompt, tapped: the screen the router's login action opens. */
    private SmsLoginActivity openLoginFromMinePage() {
        // Opening on the mine tab makes R.id.user_info present for the click below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(ActUtils.EXTRA_HOME_TAB, HomeActivity.TAB_MINE);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home.get().findViewById(R.id.user_info).performClick();
        // Robolectric only records the started intent and does not launch it, so the screen is
        // built by hand from this intent.
        Intent login = shadowOf(home.get()).getNextStartedActivity();
        // Resolving through the package manager makes the check hold whether the intent names a
        // class or only an action.
        assertEquals(SmsLoginActivity.class.getName(),
                login.resolveActivity(home.get().getPackageManager()).getClassName());
        return Robolectric.buildActivity(SmsLoginActivity.class, login).setup().get();
    }

    /** The code the server issued for the phone and operation (what the SMS would carry). */
    static String codeSentTo(StandInServer server, String phone, String opt) {
        // Scans the server's codes in store order and returns the first record whose phone and
        // operation both match, so a repeated request for the same pair yields the earliest code.
        for (JsonElement e : server.getStore().collection("sms_codes")) {
            JsonObject code = e.getAsJsonObject();
            if (phone.equals(code.get("phone").getAsString()) && opt.equals(code.get("opt").getAsString())) {
                return code.get("code").getAsString();
            }
        }
        // No matching code fails the test here instead of returning null.
        throw new AssertionError("no code sent to " + phone);
    }

    static void getCode(Activity screen, int buttonId) {
        // Clearing the toasts ensures that only a toast raised by this click can satisfy the wait;
        // an earlier code-sent toast would otherwise end it at once.
        ShadowToast.reset();
        screen.findViewById(buttonId).performClick();
        // String.valueOf turns a missing toast into "null", which never matches, so the wait keeps
        // polling for up to 10 s.
        Await.until("the code sent", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
    }

    @Test
    public void logsInWithTheCodeSentToThePhoneAndTheMinePageShowsTheUser() {
        SmsLoginActivity login = openLoginFromMinePage();
        login.<EditText>findViewById(R.id.et_phone).setText("13800000001");
        getCode(login, R.id.tv_get_verify_code);
        // The operation "login" is the one the login screen requests codes for.
        login.<EditText>findViewById(R.id.et_verify_code).setText(codeSentTo(server, "13800000001", "login"));
        login.findViewById(R.id.btn_finish).performClick();

        // The login screen finishing is taken as the sign that the server accepted the code.
        Await.until("the login", login::isFinishing);
        assertEquals(20001L, (long) UserHelper.getUserId(login));
        // The pause and resume make the mine page re-read the saved user before its name is
        // checked.
        home.pause().resume();
        assertEquals("学员甲", home.get().<TextView>findViewById(R.id.username).getText().toString());
    }

    @Test
    public void refusesAShortNumberAndAWrongCodeAndCountsDownBeforeAnotherCode() {
        SmsLoginActivity login = openLoginFromMinePage();
        EditText phone = login.findViewById(R.id.et_phone);
        TextView getCode = login.findViewById(R.id.tv_get_verify_code);
        // Ten digits: the get-code button stays disabled, and finishing shows the 11-digit toast
        // without a server round trip, which is why no wait precedes the assertion.
        phone.setText("1380000000");
        assertFalse(getCode.isEnabled());
        login.<EditText>findViewById(R.id.et_verify_code).setText("123456");
        login.findViewById(R.id.btn_finish).performClick();
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000001");
        getCode(login, R.id.tv_get_verify_code);
        assertFalse(getCode.isEnabled());
        // Either 60 or 59 is accepted because a second of looper time may already have passed when
        // the label is read.
        assertTrue(getCode.getText().toString().matches("(60|59)秒后重新获取"));
        // Picks a code that surely differs from the issued one: if the server sent 123456, the
        // test types 654321.
        String wrong = "123456".equals(codeSentTo(server, "13800000001", "login")) ? "654321" : "123456";
        login.<EditText>findViewById(R.id.et_verify_code).setText(wrong);
        login.findViewById(R.id.btn_finish).performClick();
        // The refusal comes from the server, so it is awaited; the screen must then stay open with
        // no user saved.
        Await.until("the refusal", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserHelper.getUser(login));
        assertFalse(login.isFinishing());

        // Advancing the main looper clock by 61 s runs past the 60 s countdown, so the button is
        // re-enabled with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void weChatLoginSaysWeChatIsNotInstalled() {
        SmsLoginActivity login = openLoginFromMinePage();
        // No app for this third-party login is installed under Robolectric, so the tap only raises
        // the not-installed toast.
        login.findViewById(R.id.iv_third_login_wechat).performClick();
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
