/*
 * Walks the message centre as user 10001 against the local server on an h1200dp screen, so every
 * card of a loaded page is laid out. Read reports go out as started-service intents, and
 * runReadReports drains and handles them. The server therefore records reads only at the points
 * where a test calls it. follow asserts the class of the next started activity and builds it from
 * that same intent. loadPages idles 300 ms and then waits for a title, and text searches the
 * window's view tree for a TextView whose text matches exactly.
 */
package com.lorlanex.android.tiku.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.edu24.data.DataApiFactory;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.service.MyIntentService;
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
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A tall screen: every card of a page is on it (and so counts as shown). */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private final StandInServer server = new StandInServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server.startAndRedirect();
        User user = new User();
        user.setId(10001);
        user.setPassport("sample-passport-10001");
        UserHelper.saveUser(app, user);
    }

    @After
    public void tearDown() {
        UserHelper.logout(app);
        server.stop();
    }

    private static View text(Activity activity, String text) {
        return Views.find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Runs the read reports the message pages started, as the system would. */
    private void runReadReports() {
        Intent intent;
        // The loop ends when no started service is left, and any service other than
        // MyIntentService fails the test.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(MyIntentService.class.getName(), intent.getComponent().getClassName());
            // create followed by handleIntent runs the service's work synchronously on the test
            // thread.
            Robolectric.buildIntentService(MyIntentService.class, intent).create().handleIntent();
        }
    }

    private <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    private static void loadPages(Activity activity, String lastTitle) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Await.until(lastTitle, () -> text(activity, lastTitle) != null);
    }

    @Test
    public void theMinePageOpensTheMessagesAndAReadOneLeavesTheCount() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra(ActUtils.EXTRA_HOME_TAB, HomeActivity.TAB_MINE)).setup();
        TextView count = home.get().findViewById(R.id.message_count);
        // Before any read, the tab shows 4 unread messages.
        Await.until("the unread count", () -> "4".contentEquals(count.getText()));

        home.get().findViewById(R.id.message).performClick();
        MessageCenterActivity centre = follow(home.get(), MessageCenterActivity.class).get();
        loadPages(centre, "欢迎使用题库");

        View card = text(centre, "欢迎使用题库");
        // Climbs from the title's TextView to the item view that is a direct child of the
        // RecyclerView, which is the view clicked next.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        MessageDetailActivity detail = follow(centre, MessageDetailActivity.class).get();
        TextView body = detail.findViewById(R.id.tv_content);
        Await.until("the message body", () -> "欢迎使用题库。".contentEquals(body.getText()));
        // The detail page's read report reaches the server only here, before the home page is
        // resumed.
        runReadReports();

        home.pause().resume();
        // Of the 4 unread messages, one was read, which leaves 3.
        Await.until("the count after one read", () -> "3".contentEquals(count.getText()));
    }

    @Test
    public void leavingThePagesReportsEveryShownUnreadMessageRead() {
        ActivityController<MessageCenterActivity> centre = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        loadPages(centre.get(), "新人优惠券已到账");
        // Once the card waited for in loadPages is on screen, two more cards of the first page
        // must also appear before the checks.
        Await.until("the first page's cards", () -> text(centre.get(), "直播即将开始") != null
                && text(centre.get(), "题库更新") != null);
        // a card of yesterday shows the day, not the time
        assertNotNull(text(centre.get(), "昨天"));
        // Only showing the cards reports nothing: after draining, the count is still 4.
        runReadReports();
        assertEquals(4, DataApiFactory.getInstance().getMsgCenterApi()
                .getUnreadCount(10001, "sample-passport-10001").toBlocking().single().data);

        // Leaving the centre starts the report for every shown unread card, and draining it brings
        // the count to 0.
        centre.pause().stop().destroy();
        runReadReports();
        assertEquals(0, DataApiFactory.getInstance().getMsgCenterApi()
                .getUnreadCount(10001, "sample-passport-10001").toBlocking().single().data);
    }
}
