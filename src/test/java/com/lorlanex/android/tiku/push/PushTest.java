/*
 * Checks that a message sent to the push SDK's receiver action becomes a system notification, and
 * that the settings switch silences it. push builds a pass-through message, broadcasts it to this
 * package and idles the main looper so the receiver runs. It then returns id.hashCode(), the
 * notification id the tests look up in Robolectric's NotificationManager shadow. The second test
 * signs a user in, starts with push disabled in EduPrefStore and toggles the SettingActivity
 * switch: a message while off gives no notification, and one after turning it back on does.
 */
package com.lorlanex.android.tiku.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

import com.android.tiku.health.R;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.activity.SettingActivity;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager records posted notifications by id, which is how each test finds
     * them.
     */
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void aMessageFromTheChannelIsNotifiedAndOpensItsLink() {
        Notification notification = shadowOf(manager).getNotification(push("m-1"));
        assertEquals("直播即将开始", shadowOf(notification).getContentTitle().toString());
        // The content intent must be ACTION_VIEW with the message's content field as its data, not
        // its title or description.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://m.edu-site.example/live/1", open.getDataString());
    }

    @Test
    public void noMessageIsNotifiedWhilePushIsSwitchedOffInSettings() {
        User user = new User();
        user.setId(10001);
        user.setPassport("sample-passport-10001");
        UserHelper.saveUser(app, user);
        EduPrefStore.getInstance().setPushEnabled(app, false); // switched off earlier
        // as the mine page's settings icon opens it
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        // Starting from off, the three clicks turn push on, off and on again; the waits let the
        // work they start off the main thread finish.
        CompoundButton pushRow = settings.findViewById(R.id.sb_jpush);
        pushRow.performClick(); // on: the user is bound
        pushRow.performClick(); // off
        Await.idle(1000); // the push client's requests run on its own thread
        assertNull(shadowOf(manager).getNotification(push("m-2")));
        pushRow.performClick(); // on again
        Await.idle(1000);
        assertNotNull(shadowOf(manager).getNotification(push("m-3")));
        // There is no @After in this class, so the test logs out here itself.
        UserHelper.logout(app);
    }

    /** The channel delivers a message to the app; its notification's id. */
    private int push(String id) {
        MiPushMessage message = new MiPushMessage();
        message.messageId = id;
        message.title = "直播即将开始";
        message.description = "药学专业知识考点串讲";
        message.content = "https://m.edu-site.example/live/1";
        // A passThrough value of 1 delivers the message to the app as pass-through, so the app
        // posts the notification itself.
        message.passThrough = 1;
        app.sendBroadcast(new Intent(PushMessageReceiver.RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        // Idling delivers the broadcast and runs the receiver before the id is returned; without
        // it getNotification would find nothing yet.
        shadowOf(Looper.getMainLooper()).idle();
        // String.hashCode is deterministic, so "m-1" always gives the same int.
        return id.hashCode();
    }
}
