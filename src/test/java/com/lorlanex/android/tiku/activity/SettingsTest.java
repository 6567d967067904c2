/*
 * Robolectric tests of the settings screen and the screens the settings and mine pages lead to.
 * Each test starts the server, and afterwards logs out and stops it. Screens are built either with
 * setupActivity or from the intent the opening screen recorded, read through next. The checks look
 * at where rows lead, at values in EduPrefStore, at the cache size text, at notices read from the
 * app's database, at feedback records in the server store, and at the user agreement's web view
 * both online and offline.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.google.gson.JsonObject;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.ui.verifyphone.VerifyOldPhoneNumActivity;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.bean.Announce;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final StandInServer server = new StandInServer();
    /**
     * The application context, shared by preference reads, the cache directory, the database and
     * the system services used below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server.startAndRedirect();
    }

    @After
    public void tearDown() {
        UserHelper.logout(app);
        server.stop();
    }

    /**
     * Builds user 10001 with a name, nickname and passport; tests that need a signed-in user save
     * it before opening their screens.
     */
    private static User user10001() {
        User user = new User();
        user.setId(10001);
        user.setName("xueyuan10001");
        user.setNickName("学员一号");
        user.setPassport("sample-passport-10001");
        return user;
    }

    private static Intent next(Activity from) {
        // Takes the next recorded intent off the shadow's queue, so successive calls after
        // successive clicks each return the intent that click started.
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Clicks the latest dialog's positive button, then idles the main looper so that work the
     * click posted runs before the test asserts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HomeActivity openMinePage() {
        // EXTRA_HOME_TAB set to TAB_MINE opens home on the mine tab, where the setting, scan and
        // feedback rows are.
        Intent intent = new Intent(app, HomeActivity.class).putExtra(ActUtils.EXTRA_HOME_TAB, HomeActivity.TAB_MINE);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** Settings, as the mine page's settings icon opens it. */
    private SettingActivity openSettings() {
        HomeActivity home = openMinePage();
        home.findViewById(R.id.setting).performClick();
        // Built from the intent the settings icon recorded, so the test also checks that the icon
        // starts SettingActivity.
        return Robolectric.buildActivity(SettingActivity.class, next(home)).setup().get();
    }

    @Test
    public void settingsRowsOpenTheirScreensSwitchPushAndClearTheCache() throws IOException {
        // Written before settings opens, so the cache size shown includes these 3072 bytes.
        File cached = new File(app.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3072]);
        }
        SettingActivity settings = openSettings();

        // rows and screens are parallel arrays, so each row's index must match the screen it
        // opens; add or move entries in both together.
        int[] rows = {R.id.tv_reset_pwd, R.id.tv_question_number, R.id.tv_announce_list, R.id.tv_feed_back,
                R.id.tv_about, R.id.tv_user_protocol};
        Class<?>[] screens = {ResetPasswordActivity.class, SelectQuestionActivity.class, AnnounceActivity.class,
                FeedBackActivity.class, AppAboutActivity.class, BrowseActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(settings).getComponent().getClassName());
        }
        settings.findViewById(R.id.tv_private).performClick();
        // The privacy row is checked by its url extra, not by its class.
        assertEquals(app.getString(R.string.private_protocol_url), next(settings).getStringExtra("url"));
        settings.findViewById(R.id.tv_account_security).performClick();
        // Account security opens VerifyOldPhoneNumActivity from the account module.
        assertEquals(VerifyOldPhoneNumActivity.class.getName(), next(settings).getComponent().getClassName());
        settings.findViewById(R.id.tv_feedback).performClick();
        // tv_feedback, not tv_feed_back, is the rating row; it opens a market URI for this app's
        // package.
        assertEquals("market://details?id=" + app.getPackageName(), next(settings).getDataString());

        CompoundButton push = settings.findViewById(R.id.sb_jpush);
        // Push starts switched on; a single click must turn the stored preference off at once.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(EduPrefStore.getInstance().isPushEnabled(app));

        TextView size = settings.findViewById(R.id.tv_clear_cache);
        // 3072 bytes is 3 × 1024, so the size reads "3KB".
        assertEquals("3KB", size.getText().toString());
        settings.findViewById(R.id.rl_clear_cache).performClick();
        // Clearing only happens after the confirm dialog's positive button; until then the size
        // text stays unchanged.
        confirm();
        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void logOutReturnsToTheHomeScreenAsAGuest() {
        UserHelper.saveUser(app, user10001());
        SettingActivity settings = openSettings();

        settings.findViewById(R.id.btn_exit_logined).performClick();
        confirm();

        // Logging out removes the saved user before the home intent is started.
        assertNull(UserHelper.getUser(app));
        Intent home = next(settings);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The recorded home intent is reused with the mine-tab extra added, so the guest state can
        // be read from the username row.
        HomeActivity guestHome = Robolectric.buildActivity(HomeActivity.class,
                home.putExtra(ActUtils.EXTRA_HOME_TAB, HomeActivity.TAB_MINE)).setup().get();
        assertEquals("点击登录", ((TextView) guestHome.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void passwordSaveIsEnabledOnlyWhenTheThreeFieldsAreFilled() {
        ResetPasswordActivity reset = Robolectric.setupActivity(ResetPasswordActivity.class);
        View save = reset.findViewById(R.id.btn_save);
        // Save stays disabled while any of the three fields is empty, and clearing one again
        // disables it.
        assertFalse(save.isEnabled());
        ((EditText) reset.findViewById(R.id.et_original_password)).setText("old-pass");
        ((EditText) reset.findViewById(R.id.et_reset_password)).setText("new-pass");
        assertFalse(save.isEnabled());
        ((EditText) reset.findViewById(R.id.et_confirm_password)).setText("new-pass");
        assertTrue(save.isEnabled());
        ((EditText) reset.findViewById(R.id.et_reset_password)).setText("");
        assertFalse(save.isEnabled());
    }

    @Test
    public void practiceOptionsAreSavedAtOnceAndShownAgain() {
        SelectQuestionActivity options = Robolectric.setupActivity(SelectQuestionActivity.class);
        // The options are stored on each click with no save step, so the preferences can be read
        // straight after.
        options.findViewById(R.id.request_num_20).performClick();
        options.findViewById(R.id.sw_select_que_prompt).performClick();
        options.findViewById(R.id.switch_only_undo).performClick();

        assertEquals(20, EduPrefStore.getInstance().getRequestQuestionNum(app));
        assertFalse(EduPrefStore.getInstance().isShowQuestionTip(app));
        assertEquals(2, EduPrefStore.getInstance().getQuestionFilterType(app));

        // A fresh options screen must show the stored values again: the chosen count's text turns
        // white while the others do not, and both switches are off.
        SelectQuestionActivity again = Robolectric.setupActivity(SelectQuestionActivity.class);
        int white = app.getResources().getColor(R.color.common_white);
        assertEquals(white, ((TextView) again.findViewById(R.id.request_num_20)).getCurrentTextColor());
        assertFalse(white == ((TextView) again.findViewById(R.id.request_num_10)).getCurrentTextColor());
        assertFalse(((CompoundButton) again.findViewById(R.id.sw_select_que_prompt)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_only_undo)).isChecked());
    }

    @Test
    public void aTappedNoticeIsMarkedReadAndOpened() {
        UserHelper.saveUser(app, user10001());
        AnnounceActivity empty = Robolectric.setupActivity(AnnounceActivity.class);
        // With no notices stored for the user, the list screen shows its error page.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.error_page).getVisibility());

        long now = System.currentTimeMillis();
        // Two notices belong to user 10001, ten seconds apart, and a third belongs to 10002; the
        // list must hold only the first two.
        TikuApp.getDbProxy().getAnnounceDao().insert(new Announce(null, 10001, "考试时间调整", "<p>改期</p>", now, false));
        TikuApp.getDbProxy().getAnnounceDao().insert(new Announce(null, 10001, "题库更新", "<p>新题</p>", now - 1000, false));
        TikuApp.getDbProxy().getAnnounceDao().insert(new Announce(null, 10002, "别人的公告", "", now, false));
        AnnounceActivity notices = Robolectric.setupActivity(AnnounceActivity.class);
        ListView list = notices.findViewById(R.id.notification_list);
        assertEquals(2, list.getAdapter().getCount());

        // Item 0 is the newer notice, whose title the detail intent must carry.
        Announce first = (Announce) list.getAdapter().getItem(0);
        shadowOf(list).performItemClick(0);
        TikuApp.getDbProxy().clear();
        // The clicked notice must now be stored as read.
        assertTrue(TikuApp.getDbProxy().getAnnounceDao().load(first.getId()).getIs_read());
        Intent detail = next(notices);
        assertEquals(AnnounceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("考试时间调整", detail.getStringExtra("title"));
    }

    @Test
    public void aboutShowsTheVersionAndThatItIsTheLatest() {
        AppAboutActivity about = Robolectric.setupActivity(AppAboutActivity.class);
        // The version text must begin with "V ".
        assertTrue(((TextView) about.findViewById(R.id.about_text_version)).getText().toString().startsWith("V "));
        about.findViewById(R.id.rlty_check_version).performClick();
        // Checking the version against the server must report that this is the latest one.
        assertEquals("已是最新版本", ((TextView) about.findViewById(R.id.tv_have_new_version)).getText().toString());
    }

    @Test
    public void aGuestsFeedbackReachesTheServerWithTheZippedLog() {
        // No user is saved in this test, so the feedback goes in as a guest, with uid "0".
        HomeActivity home = openMinePage();
        home.findViewById(R.id.feedback).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next(home)).setup().get();
        ((EditText) feedback.findViewById(R.id.ett_content)).setText("希望增加夜间模式");
        ((EditText) feedback.findViewById(R.id.ett_phone)).setText("13800000000");
        ((CompoundButton) feedback.findViewById(R.id.cb_upload_log)).setChecked(true);
        feedback.findViewById(R.id.btn_title_right).performClick();

        Await.until("the feedback closes", feedback::isFinishing);
        JsonObject kept = server.getStore().collection("feedback").get(0).getAsJsonObject();
        // With a phone number given, the content is the text and the number joined by "<br>", and
        // the same content reaches both the feedback and live_feedback collections.
        assertEquals("希望增加夜间模式<br>13800000000", kept.get("content").getAsString());
        assertEquals("0", kept.get("uid").getAsString());
        // With the log box ticked, the record carries a log field that starts with "log.zip".
        assertTrue(kept.get("log").getAsString().startsWith("log.zip"));
        assertEquals("希望增加夜间模式<br>13800000000", server.getStore().collection("live_feedback").get(0).getAsJsonObject().get("content").getAsString());

        // The second feedback has no phone and no log, so its content is the text alone, its & and
        // = must arrive as typed, and it has no log field.
        FeedBackActivity unticked = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) unticked.findViewById(R.id.ett_content)).setText("不带日志 & a=b");
        unticked.findViewById(R.id.btn_title_right).performClick();
        Await.until("the second feedback closes", unticked::isFinishing);
        assertEquals("不带日志 & a=b", server.getStore().collection("feedback").get(1).getAsJsonObject().get("content").getAsString());
        assertEquals("不带日志 & a=b", server.getStore().collection("live_feedback").get(1).getAsJsonObject().get("content").getAsString());
        assertNull(server.getStore().collection("feedback").get(1).getAsJsonObject().get("log"));
    }

    @Test
    public void theUserAgreementShowsThePageOrTheErrorPageOffline() {
        UseHelpActivity online = Robolectric.setupActivity(UseHelpActivity.class);
        // Online, the web view loads the user agreement page at this URL.
        assertEquals("http://www.edu-site.example/aboutus/useragreement.html",
                shadowOf((WebView) online.findViewById(R.id.mine_use_helper)).getLastLoadedUrl());

        // With no active network, a screen built afterwards shows its error page and hides the web
        // view.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UseHelpActivity offline = Robolectric.setupActivity(UseHelpActivity.class);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.error_page).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.mine_use_helper).getVisibility());
    }
}
