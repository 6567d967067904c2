/*
 * Smoke-tests the app's start by resolving the manifest's launcher through the package manager. It
 * builds the launcher under TikuApp and checks that it is the application's top activity and shows
 * content. When the system property "start" is set, it also picks an exam, prints each screen's
 * view tree and saves it as a PNG. Native graphics mode is what makes drawing into a Bitmap
 * produce real pixels.
 */
package com.lorlanex.android.tiku;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.tiku.ui.home.HomeFeedTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start: the launcher that the manifest declares, under the application it names,
 * with the stand-in server answering the app's hosts. Run alone with -Dstart (the README's start
 * command), it also picks an exam as a new user does, prints the view tree of
 * what shows and saves the screen as app/target/start/screen.png, then the same for the mine page
 * (screen-mine.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        server.startAndRedirect();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherComesUpUnderTikuApp() throws Exception {
        TikuApp app = (TikuApp) RuntimeEnvironment.getApplication();
        // This returns null when the manifest declares no launcher, which the next assertion
        // reports.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest declares no launcher", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertSame(app, activity.getApplication());
        // The application tracks the current top activity, which must be the launcher just built.
        assertSame(activity, app.getTopActivity());
        View content = activity.findViewById(android.R.id.content);
        assertTrue(content.isShown());
        // Without the property, the test ends after these checks.
        if (System.getProperty("start") != null) {
            // as a new user does: pick an exam first, then the home feed fills
            HomeFeedTest.pickExam(activity, 0, 0);
            // These are fixed idles with no condition, giving the feed and the mine page time to
            // fill before capture.
            Await.idle(3_000);
            show(activity, "screen.png");
            activity.findViewById(R.id.home_tab_mine).performClick(); // then the mine page
            Await.idle(1_000);
            show(activity, "screen-mine.png");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        describe(root, 0, tree);
        System.out.println(tree);
        // The bitmap takes the decor view's laid-out size, and the whole window is drawn into it.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory; mkdirs creates target/start if it is
        // absent.
        File png = new File("target/start/" + name);
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void describe(View view, int depth, StringBuilder out) {
        // Each level of depth indents two spaces, followed by the view's class name.
        out.append("  ".repeat(depth)).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids without a resource entry throw NotFoundException, so the raw number is
                // printed instead.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        // Only non-empty text is printed, in quotes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            // Any non-visible view is either GONE or INVISIBLE, and the marker names which.
            out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in order, so the tree prints depth first with each parent above
            // its children.
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
