/*
 * Checks HomeActivity's tab switching and what it shows a signed-in user, with data from
 * StandInServer. The first test opens on TAB_MINE through EXTRA_HOME_TAB and follows the
 * MineFragment tagged home_page_1 as the home and mine tabs are clicked. The second signs in user
 * 10001 and waits for the live bar and a pop-up dialog, then clicks the gift entrance and expects
 * BrowseActivity. tearDown logs out so the saved user does not reach other tests.
 */
package com.lorlanex.android.tiku.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.frg.MineFragment;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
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

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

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

    @Test
    public void opensOnTheTabAskedForAndSwitchesPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(ActUtils.EXTRA_HOME_TAB, HomeActivity.TAB_MINE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();

        // The same fragment reference is checked throughout: isVisible is false while its tab is
        // not selected and true again when it is.
        Fragment mine = activity.getSupportFragmentManager().findFragmentByTag("home_page_1");
        assertTrue(mine instanceof MineFragment && mine.isVisible());

        activity.findViewById(R.id.home_tab_home).performClick();
        assertFalse(mine.isVisible());
        activity.findViewById(R.id.home_tab_mine).performClick();
        assertTrue(mine.isVisible());
    }

    @Test
    public void showsTheLiveOnNowAndTheUsersPopMessage() {
        User user = new User();
        user.setId(10001);
        user.setPassport("sample-passport-10001");
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), user);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        TextView liveBar = activity.findViewById(R.id.home_live_bar);
        // The live bar stays hidden until live data arrives, so its visibility is the signal that
        // loading finished.
        Await.until("the live bar", () -> liveBar.getVisibility() == View.VISIBLE);
        assertEquals("正在直播：药学专业知识考点串讲", liveBar.getText().toString());
        // Any dialog satisfies this wait; the latest one is taken as the pop-up message.
        Await.until("the pop-up message", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView gift = activity.findViewById(R.id.home_gift_entrance);
        assertEquals("新人礼包", gift.getText().toString());
        gift.performClick();
        // Only the started component is checked, not the intent's extras or data.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), opened.getComponent().getClassName());
    }
}
