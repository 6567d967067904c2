/*
 * Opens HomeActivity on its mine tab, chosen by an intent extra, against the local server. The
 * tests check what the tab shows for a guest, for a logged-in user, and for a user whose box
 * purchase is in the server's store. tearDown logs out before stopping the server, so a user saved
 * in one test is gone in the next. The unread-count test marks messages read through the
 * message-centre API, then pauses and resumes the activity so that the tab fetches the count
 * again.
 */
package com.lorlanex.android.tiku.frg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.edu24.data.DataApiFactory;
import com.google.gson.JsonObject;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.home.HomeFeedTest;
import com.lorlanex.android.tiku.ui.mycourse.MyCourseActivity;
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

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        server.startAndRedirect();
    }

    @After
    public void tearDown() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        server.stop();
    }

    private ActivityController<HomeActivity> openMinePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(ActUtils.EXTRA_HOME_TAB, HomeActivity.TAB_MINE);
        // setup runs the activity through create, start and resume. The controller is returned so
        // that a test can pause and resume it later.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    @Test
    public void asksAGuestToLogInAndItsRowsOpenTheirScreens() {
        HomeActivity activity = openMinePage().get();

        TextView username = activity.findViewById(R.id.username);
        // A guest sees the login prompt, and both the activation label and the message count are
        // GONE.
        assertEquals("点击登录", username.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.active).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.message_count).getVisibility());

        // The my-courses row opens its screen even for a guest.
        activity.findViewById(R.id.tv_my_course).performClick();
        assertEquals(MyCourseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWhoPaidForTheBoxIsShownActivated() {
        JsonObject bought = new JsonObject(); // the purchase this test makes for user 10001
        bought.addProperty("uid", 10001);
        bought.addProperty("box_id", 101);
        bought.addProperty("permisson", "box");
        // The purchase is added to the server's box_permissions collection before the app is
        // started, so the app's first request already finds it.
        server.getStore().collection("box_permissions").add(bought);
        User user = new User();
        user.setId(10001);
        user.setPassport("sample-passport-10001");
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), user);
        // An exam is picked with pickExam(…, 0, 0) on a separate home activity. Only after that is
        // the mine tab opened, where the label must turn to "已激活".
        HomeFeedTest.pickExam(Robolectric.buildActivity(HomeActivity.class).setup().get(), 0, 0);

        TextView active = openMinePage().get().findViewById(R.id.active);
        Await.until("the activation", () -> "已激活".contentEquals(active.getText()));
    }

    @Test
    public void showsTheUserAndTheUnreadCountThatFollowsReads() {
        User user = new User();
        user.setId(10001);
        user.setNickName("学员一号");
        user.setPassport("sample-passport-10001");
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), user);

        ActivityController<HomeActivity> controller = openMinePage();
        HomeActivity activity = controller.get();
        TextView username = activity.findViewById(R.id.username);
        TextView count = activity.findViewById(R.id.message_count);
        assertEquals("学员一号", username.getText().toString());
        // Without a purchase in the store, this user is shown as "未激活".
        assertEquals("未激活", ((TextView) activity.findViewById(R.id.active)).getText().toString());
        // the store holds four messages for this user: three for everyone and one of the user's own
        Await.until("the unread count", () -> count.getVisibility() == View.VISIBLE);
        assertEquals("4", count.getText().toString());

        DataApiFactory.getInstance().getMsgCenterApi()
                .updateUserMsgRead(10001, "sample-passport-10001", "1,3").toBlocking().single();
        controller.pause().resume();
        Await.until("the count after two reads", () -> "2".contentEquals(count.getText()));
    }
}
