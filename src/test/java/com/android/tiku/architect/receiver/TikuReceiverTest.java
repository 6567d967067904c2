/*
 * Robolectric tests that send each broadcast to the app's own package, run the main looper so the
 * receiver handles it, and take the activity it started. Without a user, both actions lead to the
 * log-in action. With a saved user, the page opens in BrowseActivity with the passport appended as
 * a token, and the redirect link is started as data limited to this package. tearDown logs out so
 * a saved user does not carry into the next test.
 */
package com.android.tiku.architect.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.utils.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's broadcasts OPEN_H5 and APP_REDIRECT: the page or link for a signed-in user, else the log-in. */
@RunWith(RobolectricTestRunner.class)
public class TikuReceiverTest {

    private static final String OPEN_H5 = "com.android.tiku.action.OPEN_H5";
    private static final String APP_REDIRECT = "com.android.tiku.action.APP_REDIRECT";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        UserHelper.logout(app);
    }

    private Intent broadcast(String action, String url) {
        // setPackage limits delivery to receivers in this app.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("url", url));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the receiver started nothing, and the getAction or getComponent calls
        // that follow would then throw.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withoutAUserBothActionsOpenTheLogIn() {
        assertEquals(AppRouter.ACTION_LOGIN, broadcast(OPEN_H5, "http://m.onlineschool.example/news").getAction());
        assertEquals(AppRouter.ACTION_LOGIN,
                broadcast(APP_REDIRECT, "edu24oltikuforhealth://startapp?op=enterclass").getAction());
    }

    @Test
    public void aSignedInUserGetsThePageWithItsTokenOrTheLink() {
        User user = new User();
        user.setId(10001);
        user.setPassport("sample-passport-10001");
        // Saving a user is what moves the receiver off the log-in path.
        UserHelper.saveUser(app, user);

        Intent page = broadcast(OPEN_H5, "http://m.onlineschool.example/news?id=3");
        assertEquals(BrowseActivity.class.getName(), page.getComponent().getClassName());
        // The URL already has the query id=3, so the token is appended with &.
        assertEquals("http://m.onlineschool.example/news?id=3&token=sample-passport-10001", page.getStringExtra("url"));

        Intent link = broadcast(APP_REDIRECT, "edu24oltikuforhealth://startapp?op=enterclass");
        assertEquals("edu24oltikuforhealth://startapp?op=enterclass", link.getDataString());
        // The link intent is limited to this app's package.
        assertEquals(app.getPackageName(), link.getPackage());
    }
}
