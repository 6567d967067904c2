/*
 * Tests the profile screen reached from the mine tab, for a user saved locally before each test as
 * id 20001. Rows are changed through dialogs or child screens. The values the server keeps in its
 * "user_profiles" store are read back with kept(), and a second profile is opened to check that
 * they come back. The dialog helpers compare ShadowDialog.getLatestDialog() by identity, so only a
 * dialog shown after the remembered one counts. The last test changes the phone by first verifying
 * the present number with a code and then entering the new one.
 */
package com.lorlanex.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.ui.changehead.ChooseUserHeaderActivity;
import com.lorlanex.android.account.ui.changenick.ChangeUserNickNameOrEmailActivity;
import com.lorlanex.android.account.ui.changephone.ChangeToNewPhoneNumActivity;
import com.lorlanex.android.account.ui.letter.ChooseOccupationActivity;
import com.lorlanex.android.account.ui.userinfo.UserInfoActivity;
import com.lorlanex.android.account.ui.verifyphone.VerifyOldPhoneNumActivity;
import com.lorlanex.android.account.ui.widget.UserInfoItemLayout;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.selectcategory.SelectExamActivity;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        // The server is started before the user is saved, as in every test here.
        server.startAndRedirect();
        User user = new User();
        user.setId(20001);
        user.setNickName("学员甲");
        user.setMob("13800000001");
        user.setPassport("sample-passport-20001");
        // With a saved user, the mine tab's user row opens the profile rather than the login
        // screen. The saved number is what the phone-change test expects to see on the verify
        // screen.
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void tearDown() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        server.stop();
    }

    /** The mine page's user row, tapped, opens the profile. */
    private UserInfoActivity openProfileFromMinePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(ActUtils.EXTRA_HOME_TAB, HomeActivity.TAB_MINE);
        // Remembered so the wait below can tell the home's new pop-up from a dialog left by an
        // earlier screen.
        Dialog before = ShadowDialog.getLatestDialog();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // the home screen pops the unread pop-up message; awaited so that a row's dialog is the latest
        Await.until("the home's pop-up message", () -> ShadowDialog.getLatestDialog() != before);
        home.findViewById(R.id.user_info).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        // The profile is started with an explicit class, so the intent's component is compared
        // directly.
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        // The sex row stays empty until the server's profile arrives, so a non-empty row means the
        // screen has loaded.
        Await.until("the profile", () -> !row(activity, R.id.layout_sex).isEmpty());
        return activity;
    }

    private static String row(Activity activity, int id) {
        // Reads the right-hand text that a UserInfoItemLayout row shows as its value.
        return activity.<UserInfoItemLayout>findViewById(id).getRightText();
    }

    private String kept(String field) {
        // Returns the first profile record for uid 20001 that has the field, as a string, or null
        // when none has it. Callers compare with a constant's equals, so null simply keeps a wait
        // polling.
        for (JsonElement e : server.getStore().collection("user_profiles")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("uid").getAsLong() == 20001 && p.has(field)) {
                return p.get(field).getAsString();
            }
        }
        return null;
    }

    private static Dialog dialogAfterTapping(Activity activity, int rowId) {
        // Only a dialog different from the one latest before the tap is accepted, so a stale
        // dialog cannot be returned.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(rowId).performClick();
        Await.until("the row's dialog", () -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheServersProfileAndKeepsEachChange() {
        UserInfoActivity activity = openProfileFromMinePage();
        assertEquals("学员甲", row(activity, R.id.layout_nickname));
        // These four values come from the server's stored profile, not from the locally saved
        // user.
        assertEquals("女", row(activity, R.id.layout_sex));
        assertEquals("1990-05-17", row(activity, R.id.layout_birthday));
        assertEquals("本科", row(activity, R.id.layout_education));

        RecyclerView sexes = dialogAfterTapping(activity, R.id.layout_sex).findViewById(R.id.recycler_view);
        // The dialog's RecyclerView is not laid out on its own here. Until it is measured and
        // given bounds it has no view holders, and findViewHolderForAdapterPosition(0) would
        // return null.
        sexes.measure(0, 0);
        sexes.layout(0, 0, 480, 400);
        // Tapping the first item leads the server to store sex "1", which the reopened profile
        // shows as 男.
        sexes.findViewHolderForAdapterPosition(0).itemView.performClick();
        Await.until("the sex kept", () -> "1".equals(kept("sex")));
        Await.until("the answer shown", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        Dialog years = dialogAfterTapping(activity, R.id.layout_graduation_year);
        // Wheel index 1 is the choice the server is expected to keep as "2023年".
        years.<NumberPicker>findViewById(R.id.wheel_picker).setValue(1);
        years.findViewById(R.id.wheel_confirm).performClick();
        Await.until("the graduation year kept", () -> "2023年".equals(kept("graduationTime")));

        Dialog birthday = dialogAfterTapping(activity, R.id.layout_birthday);
        ((NumberPicker) Views.find(birthday.getWindow().getDecorView(), v -> v instanceof NumberPicker)).setValue(1991);
        birthday.findViewById(R.id.tv_sure).performClick();
        Await.until("the birthday kept", () -> "1991-05-17".equals(kept("birthday")));

        // A fresh home screen and profile are built, so the rows are filled from the server again
        // rather than from this screen's state.
        UserInfoActivity again = openProfileFromMinePage();
        assertEquals("男", row(again, R.id.layout_sex));
        assertEquals("2023年", row(again, R.id.layout_graduation_year));
        assertEquals("1991-05-17", row(again, R.id.layout_birthday));
    }

    @Test
    public void rowsOpenTheirScreensWhoseChoicesReachTheServer() {
        UserInfoActivity activity = openProfileFromMinePage();
        activity.findViewById(R.id.layout_avatar).performClick();
        assertEquals(ChooseUserHeaderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.layout_exam_intention).performClick();
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectExamActivity.class.getName(), exam.getComponent().getClassName());
        // The exam screen is expected to be opened in change mode, signalled by this extra.
        assertTrue(exam.getBooleanExtra("changeIntentExam", false));

        activity.findViewById(R.id.layout_nickname).performClick();
        // The nickname screen is started for a result, so its intent is taken from the for-result
        // record.
        Intent nick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ChangeUserNickNameOrEmailActivity change =
                Robolectric.buildActivity(ChangeUserNickNameOrEmailActivity.class, nick).setup().get();
        change.<EditText>findViewById(R.id.et_content).setText("新昵称");
        change.findViewById(R.id.title_bar_right).performClick();
        Await.until("the nickname sent", change::isFinishing);
        // Robolectric does not pass results between activities built separately, so RESULT_OK is
        // delivered by hand. The data is null, so the row's new text must come from the saved user
        // rather than from the result.
        shadowOf(activity).receiveResult(nick, Activity.RESULT_OK, null);
        assertEquals("新昵称", row(activity, R.id.layout_nickname));
        assertEquals("新昵称", UserHelper.getNickname());

        activity.findViewById(R.id.layout_industry).performClick();
        Intent industry = shadowOf(activity).getNextStartedActivityForResult().intent;
        ChooseOccupationActivity choose = Robolectric.buildActivity(ChooseOccupationActivity.class, industry).setup().get();
        ListView list = choose.findViewById(R.id.list_view);
        shadowOf(list).performItemClick(1);
        // The occupation screen's own result code and intent are forwarded, so the profile handles
        // exactly what that screen set.
        Intent chosen = shadowOf(choose).getResultIntent();
        shadowOf(activity).receiveResult(industry, shadowOf(choose).getResultCode(), chosen);
        assertEquals("教育", row(activity, R.id.layout_industry));
        // The row updates at once, but the server's copy arrives later and is awaited.
        Await.until("the industry kept", () -> "教育".equals(kept("industry")));
    }

    @Test
    public void changingThePhoneChecksThePresentOneThenTakesTheNew() {
        // This HomeActivity only serves as the context the router starts from.
        Activity settings = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRouter.toAccountSecurity(settings);
        VerifyOldPhoneNumActivity verify = Robolectric.buildActivity(VerifyOldPhoneNumActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The verify screen shows the number saved in setUp.
        assertEquals("13800000001",
                verify.<TextView>findViewById(R.id.base_verify_old_phone_num_view).getText().toString());
        LoginTest.getCode(verify, R.id.base_verify_old_phone_num_get_code_btn_view);
        verify.<EditText>findViewById(R.id.base_verify_old_phone_num_verify_code_view)
                .setText(LoginTest.codeSentTo(server, "13800000001", "bindphone"));
        verify.findViewById(R.id.verify_old_phone_num_next_view).performClick();
        Await.until("the check", verify::isFinishing);

        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(ChangeToNewPhoneNumActivity.class.getName(), next.getComponent().getClassName());
        ChangeToNewPhoneNumActivity change = Robolectric.buildActivity(ChangeToNewPhoneNumActivity.class, next).setup().get();
        change.<EditText>findViewById(R.id.et_phone).setText("13900000009");
        LoginTest.getCode(change, R.id.tv_get_verify_code);
        // The number is typed again after the code is sent; the button must stay disabled through
        // its countdown even though the text changed.
        change.<EditText>findViewById(R.id.et_phone).setText("13900000009");
        assertFalse(change.findViewById(R.id.tv_get_verify_code).isEnabled());
        change.<EditText>findViewById(R.id.et_verify_code).setText(LoginTest.codeSentTo(server, "13900000009", "bindphone"));
        change.findViewById(R.id.btn_finish).performClick();
        Await.until("the new phone", change::isFinishing);
        // After the change, the saved user carries the new number.
        assertEquals("13900000009", UserHelper.getUser(change).getMob());
    }
}
