/*
 * Robolectric tests of the mine page's scan row: a scan is simulated and the knowledge-point page
 * it leads to is checked. Each test opens HomeActivity on its mine tab and keeps the MineFragment
 * it finds there. scan clicks the row, checks that the recorded start-for-result is
 * CaptureActivity and builds it to read its title. It then hands the code text straight to the
 * fragment's onActivityResult and builds the page the fragment starts.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.common.ui.ijk.widget.VideoView;
import com.lorlanex.android.tiku.frg.MineFragment;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.utils.ActUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The mine page's scan row: a scanned code opens its knowledge point's video solution. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    private final StandInServer server = new StandInServer();
    private HomeActivity home;
    private MineFragment mine;

    @Before
    public void setUp() {
        server.startAndRedirect();
        // MediaInfo takes a duration and a preparation delay: each source reports 120000 ms and
        // prepares at once, so the video view can reach playing under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120_000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(ActUtils.EXTRA_HOME_TAB, HomeActivity.TAB_MINE);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Keeps the last MineFragment among the home activity's fragments; if none is present,
        // mine stays null and scan fails on it.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Scans from the mine page; the camera (a device) reads {@code text}. */
    private Activity scan(String text) {
        home.findViewById(R.id.scan).performClick();
        // The scan row starts the scanner for a result, so it is read from the for-result queue,
        // not from the plain started-activity queue.
        ShadowActivity.IntentForResult scanner = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scanner.intent).setup().get();
        assertEquals("扫码看解析", ((TextView) capture.findViewById(R.id.tv_middle_title)).getText().toString());
        // Robolectric delivers no result from the built CaptureActivity, so the test calls the
        // fragment itself with ZXing's request code and the result extra that the integration
        // reads the text from.
        mine.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, text));
        Intent next = shadowOf(home).getNextStartedActivity();
        // The page is built as QRSolutionKnowledgeActivity whatever class the intent names; the
        // test relies on the fragment starting that page.
        return Robolectric.buildActivity(QRSolutionKnowledgeActivity.class, next).setup().get();
    }

    @Test
    public void aScannedCodePlaysItsKnowledgePointsVideo() {
        // The code carries kId=3001, and the first knowledge chip must show that point's name from
        // the server.
        Activity page = scan("https://m.example/qr?kId=3001");
        VideoView video = page.findViewById(R.id.videoview);
        Await.until("the video playing", video::isPlaying);
        TextView chip = (TextView) ((android.view.ViewGroup) page.findViewById(R.id.kflyt_knowledges)).getChildAt(0);
        assertEquals("药物的体内过程", chip.getText().toString());
        Await.until("a banner", () -> page.findViewById(R.id.tv_ad_image).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.tv_scan_again).performClick(); // back to the scanner
        // Scan-again finishes this page and makes home start the scanner for a result once more.
        assertTrue(page.isFinishing());
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aCodeOfNoKnowledgePointShowsTheNotFoundPage() {
        // A text that is not a knowledge code shows the error page at once; the bare number 3999
        // is checked only after a wait.
        Activity page = scan("not a knowledge code");
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlyt_error_pager).getVisibility());
        Activity unknown = scan("3999");
        Await.until("the not-found page", () -> unknown.findViewById(R.id.rlyt_error_pager).isShown());
    }
}
