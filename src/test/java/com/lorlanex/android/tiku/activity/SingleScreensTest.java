/*
 * Drives single screens of the app in Robolectric against a local server that setUp starts and
 * points the app at. tearDown logs the user out and stops that server, so each test starts as a
 * guest. Each test builds one activity, acts on its views or on its WebView client, and checks the
 * screen it starts, its text or a toast. The sharing tests pick the first item of the latest
 * dialog and idle the main looper, so the toast is posted before it is read.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.storage.AreaStorage;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.selectcategory.SelectExamActivity;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;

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
public class SingleScreensTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server
     * object and none carries over.
     */
    private final StandInServer server = new StandInServer();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server.startAndRedirect();
    }

    @After
    public void tearDown() {
        // Logging out before stopping the server clears a user saved by a test, such as the one in
        // the guide test's second case, so it cannot reach the next test.
        UserHelper.logout(app);
        server.stop();
    }

    /** Swipes to the guide's last page and taps its button; the screen that opens. */
    private String guideGoesTo() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.view_pager);
        View play = guide.findViewById(R.id.btn_play);
        // The adapter must report four pages, so index 3 is the last page. The play button is
        // still GONE on index 2 and becomes VISIBLE only on index 3.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(View.GONE, play.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // The click starts one activity, and its intent's class name is what the caller compares.
        return shadowOf(guide).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theGuideEndsAtTheExamPickerOrAtHomeForAUserWithAnExam() {
        // With no saved user and no chosen exam, the guide leads to exam selection.
        assertEquals(SelectExamActivity.class.getName(), guideGoesTo());

        // After a user is saved with a second-level category whose id is "11", the same guide run
        // leads to home instead.
        User user = new User();
        user.setId(10001);
        user.setPassport("sample-passport-10001");
        UserHelper.saveUser(app, user);
        EduPrefStore.getInstance().saveSecondCategory(app, "11", "执业药师");
        assertEquals(HomeActivity.class.getName(), guideGoesTo());
    }

    @Test
    public void theCouponPageOpensByItsPathAndSharesToWechat() {
        CouponBrowseActivity.launch(app, "领券", "http://mapp.coupons.example/qbox/active/get_coupons?activity_id=42&x=1");
        // launch starts the page from the application context, so the intent is read from the
        // application's shadow and then reused to build the activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CouponBrowseActivity.class.getName(), intent.getComponent().getClassName());
        CouponBrowseActivity coupon = Robolectric.buildActivity(CouponBrowseActivity.class, intent).setup().get();
        // The page sets its own title: "领券" is passed to launch, but "优惠卷领取" is expected.
        assertEquals("优惠卷领取", ((TextView) coupon.findViewById(R.id.tv_middle_title)).getText().toString());
        // The WebView must have loaded the address given to launch, checked by its activity_id=42
        // query part.
        assertTrue(shadowOf((WebView) coupon.findViewById(R.id.wv)).getLastLoadedUrl().contains("activity_id=42"));

        coupon.findViewById(R.id.btn_title_right).performClick();
        // The right title button opens a list dialog. Its item 0 must end in the toast saying
        // WeChat is not installed once the main looper has run.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRecommendedCoursePageOpensTheCourseAndSharesToWechat() {
        RecommendCourseBrowseActivity page = Robolectric.buildActivity(RecommendCourseBrowseActivity.class,
                new Intent(app, RecommendCourseBrowseActivity.class).putExtra("extra_url", "http://apps.example/recommend?course_id=77&x=1")).setup().get();
        WebView web = page.findViewById(R.id.wv);

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://activity/course?id=5"));
        Intent course = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(5, course.getIntExtra("extra_group_id", 0));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://activity/share?img=http://apps.example/p.png");
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // a link whose course_id has no value still opens the page
        Robolectric.buildActivity(RecommendCourseBrowseActivity.class,
                new Intent(app, RecommendCourseBrowseActivity.class).putExtra("extra_url", "http://apps.example/recommend?course_id=&x=1")).setup();
    }

    @Test
    public void aWebPageOpenedOfflineClosesByItsBackArrow() {
        // Setting a null active network makes the device offline before the page is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRecommendActivity page = Robolectric.buildActivity(AppRecommendActivity.class,
                new Intent(app, AppRecommendActivity.class).putExtra("url", "http://apps.example/recommend")).setup().get();
        // The title's back arrow must finish the page even when it opened offline.
        page.findViewById(R.id.tv_arrow_title).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theAppRecommendPageHandsApkLinksToTheBrowserAndRefusesTmastLinks() {
        AppRecommendActivity page = Robolectric.buildActivity(AppRecommendActivity.class,
                new Intent(app, AppRecommendActivity.class).putExtra("url", "http://apps.example/recommend")).setup().get();
        WebView web = page.findViewById(R.id.wv);
        String apk = "http://apps.example/download/app.apk";

        // The client returns true for a link ending in .apk, starts an activity whose data is that
        // link, and also loads the link in the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apk));
        assertEquals(apk, shadowOf(page).getNextStartedActivity().getDataString());
        assertEquals(apk, shadowOf(web).getLastLoadedUrl());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tmast://appdetails?id=1"));
    }

    @Test
    public void theDatabaseTestScreenSavesListsQueriesAndDeletesAreas() {
        GreenDaoTestActivity test = Robolectric.setupActivity(GreenDaoTestActivity.class);
        // Both save buttons are pressed before the list button. The result text then splits on
        // \r\n into four lines, and exactly two stored areas have parent_id 3.
        test.findViewById(R.id.save2).performClick();
        test.findViewById(R.id.btn).performClick();
        test.findViewById(R.id.all).performClick();

        String listed = ((TextView) test.findViewById(R.id.result)).getText().toString();
        assertEquals(4, listed.split("\r\n").length);
        assertTrue(listed.contains("name---edu_name111ParentName---parent_name11ParentId---3"));
        assertEquals(2, AreaStorage.getInstance().query("where parent_id = ?", "3").size());

        // Pressing deteleAll must leave the area storage empty.
        test.findViewById(R.id.deteleAll).performClick();
        assertEquals(0, AreaStorage.getInstance().loadAll().size());
    }

    @Test
    public void theMockAndPastPaperTabsOpenBeforeAnExamIsChosen() {
        // No exam has been chosen in this test. After 200 ms of idling, the page must show the
        // title passed to createIntent and contain its error_page view.
        HistoryTestExamActivity papers = Robolectric.buildActivity(HistoryTestExamActivity.class,
                HistoryTestExamActivity.createIntent(app, "真题模考")).setup().get();
        Await.idle(200);
        assertEquals("真题模考", ((TextView) papers.findViewById(R.id.tv_middle_title)).getText().toString());
        assertTrue(papers.findViewById(R.id.error_page) != null);
    }
}
