/*
 * Runs the app-upgrade flow under Robolectric. Each test sets the installed versionCode and starts
 * HomeActivity against StandInServer, then waits for the update tip dialog. The first test accepts
 * the tip and runs the UpgradeService it started by hand. It then waits for an intent whose type
 * is DownloadFileHelper.APK_TYPE and checks the progress dialog. The second test checks that an
 * equal version shows no dialog, and that a forced tip cannot be cancelled and finishes the
 * activity only once exit is confirmed. setUp must start the server before any activity is built.
 */
package com.lorlanex.android.tiku.net.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.service.UpgradeService;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.widgets.UpdateTipPopupWindow;
import com.lorlanex.android.tiku.widgets.UpdatingTipPopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

/** The stand-in's latest version is 200 (2.0.0), and versions below 150 must take it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own server, started
     * in setUp and stopped in tearDown.
     */
    private final StandInServer server = new StandInServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server.startAndRedirect();
        // A bus of its own: main screens of earlier tests in this JVM were never destroyed and would
        // answer the download's events too.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Patches the versionCode that Robolectric reports for this package before the activity is
     * built, so the version check run at startup sees it; setup() takes the activity through
     * create, start and resume. Example: 160 is at or above 150 but below 200, so an optional,
     * cancelable tip is expected.
     */
    private HomeActivity startWithVersion(int versionCode) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Waits through Await.until on the latest recorded dialog only, so a dialog shown after the
     * tip hides it from this wait.
     */
    private static UpdateTipPopupWindow awaitTip() {
        Await.until("the update tip", () -> ShadowDialog.getLatestDialog() instanceof UpdateTipPopupWindow
                && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateTipPopupWindow) ShadowDialog.getLatestDialog();
    }

    /**
     * A missing id gives a NullPointerException and a non-TextView gives a ClassCastException, not
     * an assertion message.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        HomeActivity activity = startWithVersion(160);
        UpdateTipPopupWindow tip = awaitTip();
        assertEquals("有新版本发布", text(tip, R.id.tv_update_tip_title));
        assertEquals("新增消息中心；修复已知问题", text(tip, R.id.tv_update_tip_desc));
        assertEquals("12.6M", text(tip, R.id.tv_update_tip_apk_size));
        assertTrue(shadowOf(tip).isCancelable());

        // Accepting must dismiss the tip and start UpgradeService. Robolectric only records the
        // started service, so the test builds the service from the captured intent and starts it
        // itself.
        tip.findViewById(R.id.btn_update_tip_yes).performClick();
        assertFalse(tip.isShowing());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(UpgradeService.class, download).create().startCommand(0, 1);

        // Completion shows as the activity's next started intent carrying the APK MIME type; peek
        // leaves that intent queued.
        Await.until("the installer", () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && DownloadFileHelper.APK_TYPE.equals(next.getType());
        });
        // The progress dialog is searched among all shown dialogs, since later ones may be the
        // latest; get() throws if none was shown. At the end it must read 100% and be dismissed.
        Dialog progress = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof UpdatingTipPopupWindow).findFirst().get();
        assertEquals("100%", text(progress, R.id.tv_update_progress));
        assertFalse(progress.isShowing());
    }

    @Test
    public void theSameVersionIsNotOfferedAndAForcedOneQuitsWhenRefused() {
        // versionCode 200 equals the latest, so after idling no dialog at all may exist.
        startWithVersion(200);
        Await.idle(1500);
        assertNull(ShadowDialog.getLatestDialog());

        HomeActivity activity = startWithVersion(100);
        UpdateTipPopupWindow tip = awaitTip();
        // Below 150 the tip cannot be cancelled. Refusing opens an exit confirmation, and its
        // negative button must leave the tip showing.
        assertFalse(shadowOf(tip).isCancelable());
        tip.findViewById(R.id.btn_update_tip_no).performClick();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posted before the tip is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tip.isShowing());

        // The close icon asks too; the positive button must finish the activity.
        tip.findViewById(R.id.iv_update_tip_close).performClick();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
