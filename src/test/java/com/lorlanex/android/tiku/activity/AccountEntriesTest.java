/*
 * Tests the account entries that come from outside a screen. These are a deep link carrying a
 * token, the web live room's JavaScript bridge asking for a fresh login, and the passport added to
 * web pages. Two more tests cover the kick-out broadcast's dialog. Each test starts a local
 * server, and tearDown logs out and stops it. Tests that need a user save one with
 * UserHelper.saveUser before building screens. kickOutDialog finds the dialog by its message view
 * among the shown dialogs.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.ui.activity.PasswordLoginActivity;
import com.lorlanex.android.account.ui.activity.SmsLoginActivity;
import com.lorlanex.android.account.ui.widget.NewEditTextLayout;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.common.base.BaseWebViewActivity;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.utils.UserHelper;

import com.zaltenex.edu.EduActivity;
import com.zaltenex.edu.EduLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The ways into the account from outside a screen: a deep link, the web live room's bridge, a kick-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountEntriesTest {

    private final StandInServer server = new StandInServer();
    /**
     * The application is shared by the tests and loadedPage.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server.startAndRedirect();
    }

    @After
    public void tearDown() {
        UserHelper.logout(app);
        server.stop();
    }

    @Test
    public void aLinkWithATokenLogsInThenHandsTheRoomToTheLiveClassroom() {
        // These permissions are granted beforehand, so the starter runs with all of them already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("edu24oltikuforhealth://startapp/enterclass?op=enterclass"
                + "&sid=2&ssid=3&name=live&uid=20001&token=sample-passport-20001&lessonId=5&roomId=7"));
        // The manifest maps the link's scheme and host to AppStarterActivity.
        assertEquals(AppStarterActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        AppStarterActivity starter = Robolectric.buildActivity(AppStarterActivity.class, link).setup().get();
        // The starter finishing is taken as the sign that the token login is done.
        Await.until("the token login", starter::isFinishing);
        assertEquals(20001L, (long) UserHelper.getUserId(app));
        Intent live = shadowOf(starter).getNextStartedActivity();
        assertEquals(EduActivity.class.getName(), live.getComponent().getClassName());
        // The live room gets its parameters as a serialized EduLauncher; sid 2 and roomId 7 come
        // from the link's query.
        EduLauncher launcher = (EduLauncher) live.getSerializableExtra(EduActivity.KEY_LAUNCHER);
        assertEquals(2L, launcher.getSid());
        assertEquals(7L, launcher.getRoomId());
    }

    @Test
    public void theWebLiveRoomLogsInAgainWithThePasswordLoginAndReopensWithTheNewToken() {
        SmsLoginActivity login = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        // The password login is reached from the SMS login screen by this view.
        login.findViewById(R.id.password_login_view).performClick();
        PasswordLoginActivity password = Robolectric.buildActivity(PasswordLoginActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        password.<EditText>findViewById(R.id.et_name).setText("13800000001");
        password.<NewEditTextLayout>findViewById(R.id.password_layout).getEditText().setText("pass20001");
        password.findViewById(R.id.btn_login).performClick();
        Await.until("the password login", password::isFinishing);
        // The first passport is kept to prove later that the bridge's login produced a new one.
        String firstPassport = UserHelper.getUserPassport(app);

        WebLiveActivity.startWithUrl(login, "https://live.example/room?roomId=7");
        WebLiveActivity live = Robolectric.buildActivity(WebLiveActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((WebLiveActivity.LiveInterface) shadowOf((android.webkit.WebView) live.findViewById(R.id.wv)).getJavascriptInterface("android")).updateToken();
        Await.until("the login again", live::isFinishing);
        String passport = UserHelper.getUserPassport(app);
        // A new login yields a different passport from the one saved by the password login.
        assertNotEquals(firstPassport, passport);
        // The reopened room's url carries the new passport as token and keeps roomId 7.
        Uri reopened = Uri.parse(shadowOf(live).getNextStartedActivity().getStringExtra("url"));
        assertEquals(passport, reopened.getQueryParameter("token"));
        assertEquals("7", reopened.getQueryParameter("roomId"));
    }

    @Test
    public void aWebPageGetsThePassportOnTheAppsOwnHostsOnly() {
        User user = new User();
        user.setId(20001);
        user.setPassport("sample-passport-20001");
        UserHelper.saveUser(app, user);
        // On the app's host, the passport is appended as both token and zaltenex_token, while a
        // page on another host loads unchanged.
        assertEquals("https://m.example/account?a=1&token=sample-passport-20001&zaltenex_token=sample-passport-20001",
                loadedPage("https://m.example/account?a=1"));
        assertEquals("https://www.outside.test/page?a=1", loadedPage("https://www.outside.test/page?a=1"));
    }

    private String loadedPage(String url) {
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class,
                new Intent(app, BaseWebViewActivity.class).putExtra("url", url)).setup().get();
        // Returns the last URL the page's WebView was asked to load.
        return shadowOf(page.getWebView()).getLastLoadedUrl();
    }

    private static Dialog kickOutDialog() {
        // Returns the first showing dialog that has the common message view, or null, so other
        // dialogs are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.common_dialog_tv_message) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void theKickOutBroadcastShowsTheServersMessageAndItsOptionsLogOut() {
        User user = new User();
        user.setId(20001);
        user.setPassport("sample-passport-20001");
        UserHelper.saveUser(app, user);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The broadcast is limited to the app's package. Its extra is JSON with the message and a
        // list of options, each pairing a label with an optional url.
        app.sendBroadcast(new Intent("zaltenex.intent.action_KICK_OUT").setPackage(app.getPackageName())
                .putExtra("kick_out_msg", "{\"msg\":\"您的账号已在其他设备登录\",\"msgopt\":[{\"opt\":\"确定\",\"url\":\"\"},"
                        + "{\"opt\":\"查看详情\",\"url\":\"https://m.example/account/kicked\"}]}"));
        Await.until("the kick-out dialog", () -> kickOutDialog() != null);

        Dialog dialog = kickOutDialog();
        assertEquals("您的账号已在其他设备登录",
                dialog.<TextView>findViewById(R.id.common_dialog_tv_message).getText().toString());
        assertEquals("确定", dialog.<TextView>findViewById(R.id.comment_dialog_left_button).getText().toString());
        TextView details = dialog.findViewById(R.id.comment_dialog_right_button);
        assertEquals("查看详情", details.getText().toString());
        // Tapping the option with a url logs the user out and opens that url from the home screen.
        details.performClick();
        assertNull(UserHelper.getUser(app));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.example/account/kicked", page.getStringExtra("url"));
    }

    @Test
    public void aKickOutShowsOneDialogWhenTwoWebPagesAreOpen() {
        // An empty User is enough here; the test only needs some saved user.
        UserHelper.saveUser(app, new User());
        Intent web = new Intent(app, BrowseActivity.class).putExtra("url", "http://apps.example/recommend");
        // Two BrowseActivity screens are built from the same intent, so both are open when the
        // broadcast arrives.
        Robolectric.buildActivity(BrowseActivity.class, web).setup();
        Robolectric.buildActivity(BrowseActivity.class, web).setup();
        app.sendBroadcast(new Intent("zaltenex.intent.action_KICK_OUT").setPackage(app.getPackageName())
                .putExtra("kick_out_msg", "{\"msg\":\"您的账号已在其他设备登录\",\"msgopt\":[{\"opt\":\"确定\",\"url\":\"\"}]}"));
        Await.until("the kick-out dialog", () -> kickOutDialog() != null);
        // One more idle lets any second dialog appear before the count.
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.common_dialog_tv_message) != null) {
                shown++;
            }
        }
        // Exactly one kick-out dialog may be showing, even with two web pages open.
        assertEquals(1, shown);
    }
}
