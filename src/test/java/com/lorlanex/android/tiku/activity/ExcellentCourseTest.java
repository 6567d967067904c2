/*
 * Runs the exam category's boutique-course screens against a local server that is started before
 * and stopped after each test. The helpers pick an exam on a freshly built home screen and open
 * the course list. They then tap one row and build the detail activity from the intent that tap
 * started. The tests wait with Await.until for each server answer before asserting, because the
 * screens fill their views asynchronously. The tests cover the detail's title, price and
 * introduction, paging and refreshing of its comment list, a comment's picture viewer, offline
 * loading, a course that cannot be bought, and the second exam's single course.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.tiku.health.R;
import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.Views;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.home.HomeFeedTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The boutique courses of the exam category, a course's detail pages and its comments. */
@RunWith(RobolectricTestRunner.class)
public class ExcellentCourseTest {

    /**
     * JUnit builds a new test-class instance for every test method, so each test gets its own
     * server and its own store of data.
     */
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        // Started before any activity is built, because every screen sends its first request as
        // soon as setup() runs.
        server.startAndRedirect();
    }

    @After
    public void tearDown() {
        // Stopped after each test so that the next test's server starts from the bundled data
        // again.
        server.stop();
    }

    /** Picks the exam (切换考试 on the home screen), then opens the boutique courses and taps one: its detail's intent. */
    private static Intent courseIntent(int exam, int count, int position) {
        // The home screen is built only to run the exam pick. The course list built on the next
        // line shows the courses of the exam picked here.
        HomeFeedTest.pickExam(Robolectric.buildActivity(HomeActivity.class).setup().get(), 0, exam);
        ExcellentCourseActivity list = Robolectric.buildActivity(ExcellentCourseActivity.class).setup().get();
        ListView courses = list.findViewById(R.id.lv_course_list);
        // Exam 0 lists two courses and exam 1 lists one, as the tests below pass them: (0, 2, …)
        // and (1, 1, …).
        assertEquals(count, courses.getAdapter().getCount()); // the exam's of the three bundled courses
        // setup() has laid the list out and nothing has scrolled it, so the child index is the
        // same as the adapter position.
        View row = courses.getChildAt(position);
        // The position also serves as the row id.
        courses.performItemClick(row, position, position);
        // Robolectric records the started intent instead of launching it, so the caller decides
        // when and how the detail is built.
        return shadowOf(list).getNextStartedActivity();
    }

    private static ExcellentCourseDetailActivity openCourse(int exam, int count, int position) {
        // setup() runs the detail from create through resume, so its first requests are already on
        // their way when it returns.
        return Robolectric.buildActivity(ExcellentCourseDetailActivity.class, courseIntent(exam, count, position)).setup().get();
    }

    /** Pulls the comment list down: its SwipeRefreshLayout's listener, as the gesture's end calls it. */
    private static SwipeRefreshLayout pull(View comments) throws Exception {
        // The search starts from the root view because the comment list and its pull-to-refresh
        // wrapper live inside the detail's pager page.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) Views.find(comments.getRootView(), v -> v instanceof SwipeRefreshLayout);
        // The listener is read from a private field because SwipeRefreshLayout has no getter for
        // it. Calling onRefresh directly skips the drag gesture and leaves the spinner state to
        // the screen's own refresh code.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void aCoursesDetailShowsItsPagesAndItsCommentsPageByPage() throws Exception {
        // Exam 0, whose list holds two courses, and its first row.
        ExcellentCourseDetailActivity detail = openCourse(0, 2, 0);
        TextView title = detail.findViewById(R.id.tv_course_title);
        // The course data arrives asynchronously, so the title is polled until the server's course
        // name appears.
        Await.until("the course", () -> "药学专业知识一精品课".equals(title.getText().toString()));
        assertEquals("原价￥1980.0", ((TextView) detail.findViewById(R.id.tv_original_price)).getText().toString());
        WebView introduce = (WebView) Views.find(detail.getWindow().getDecorView(), v -> v instanceof WebView);
        // The introduction is loaded as an HTML string, so the WebView shadow's last
        // loadDataWithBaseURL call holds exactly the server's markup.
        assertEquals("<p>系统讲解药学专业知识一</p>", shadowOf(introduce).getLastLoadDataWithBaseURL().data);
        RadioButton commentTab = detail.findViewById(R.id.rb_4);
        // The course has 41 comments. With pages of 20 the list grows 20 → 40 → 41, which the
        // steps below trace.
        Await.until("the comment count", () -> "评论(41)".equals(commentTab.getText().toString()));

        commentTab.setChecked(true);
        RecyclerView comments = ((RecyclerView) Views.find(detail.findViewById(R.id.pager), v -> v instanceof RecyclerView));
        Await.until("the first page", () -> comments.getAdapter().getItemCount() == 20);
        // 100,000 pixels is far beyond any content height, so the list hits its end and asks for
        // the next page.
        comments.scrollBy(0, 100_000); // to the end: the next page
        Await.until("the second page", () -> comments.getAdapter().getItemCount() == 40);

        // After the refresh the count stays at 40 rather than falling back to 20, so the refresh
        // reloads both pages that were already shown.
        SwipeRefreshLayout swipe = pull(comments); // both pages again in one
        Await.until("the refreshed list", () -> !swipe.isRefreshing());
        assertEquals(40, comments.getAdapter().getItemCount());

        comments.scrollToPosition(0); // the newest comment carries a picture and the reply
        // The scroll is applied at the next layout, so the test waits until position 0 has a bound
        // view holder.
        Await.until("the newest comment", () -> comments.findViewHolderForAdapterPosition(0) != null);
        View newest = comments.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("官方回复： 感谢支持", ((TextView) newest.findViewById(R.id.text_official_reply)).getText().toString());
        // The tap on the first picture opens the image viewer, with the comment's picture URLs as
        // an array list extra.
        newest.findViewById(R.id.image_1).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        // The first source is the tapped picture of comment 21, the newest of the 41.
        assertEquals("http://img.example/comment/21_1.jpg", viewer.getStringArrayListExtra("extra_sources").get(0));
        // Building the viewer from that intent shows that the intent carries enough to lay out its
        // pager.
        assertTrue(Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get().findViewById(R.id.view_pager).isShown());

        comments.scrollBy(0, 100_000); // load-more goes on from where the refreshed list ends
        // The wait is for at least 41, and the next line demands exactly 41. One more page after
        // the refresh adds the single last comment and repeats none.
        Await.until("the last comment", () -> comments.getAdapter().getItemCount() >= 41);
        assertEquals(41, comments.getAdapter().getItemCount());
        assertEquals("没有更多评论了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsNotLoadedOfflineComeWithAPullOnceOnline() throws Exception {
        // The course intent is taken while the device is still online. Only the detail's own
        // requests are meant to meet the dropped network.
        Intent course = courseIntent(0, 2, 0);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that it can be put back before the pull.
        NetworkInfo online = network.getActiveNetworkInfo();
        ExcellentCourseDetailActivity detail;
        synchronized (server.getStore()) { // the course's answer waits till the network has dropped
            // setup() sends the course request inside the lock. The server cannot answer until the
            // block ends, and by then the active network is null, so the comment request that
            // follows finds no network.
            detail = Robolectric.buildActivity(ExcellentCourseDetailActivity.class, course).setup().get();
            shadowOf(network).setActiveNetworkInfo(null);
        }
        TextView title = detail.findViewById(R.id.tv_course_title);
        Await.until("the course", () -> "药学专业知识一精品课".equals(title.getText().toString()));
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast()); // no comments asked for
        ((RadioButton) detail.findViewById(R.id.rb_4)).setChecked(true);
        RecyclerView comments = ((RecyclerView) Views.find(detail.findViewById(R.id.pager), v -> v instanceof RecyclerView));

        // Queued work gets time to run, so the spinner is checked after the screen has reacted to
        // the missing network.
        Await.idle(100);
        assertFalse("the spinner stops, so the list can be pulled",
                ((SwipeRefreshLayout) Views.find(comments.getRootView(), v -> v instanceof SwipeRefreshLayout)).isRefreshing());
        // Back online before the pull, so the pull's request can reach the server.
        shadowOf(network).setActiveNetworkInfo(online);
        View noData = detail.findViewById(R.id.no_data_view);
        // The pull goes through the same listener a real gesture would reach, because the spinner
        // was shown to be stopped.
        pull(comments);
        // The wait ends on either outcome, so a wrong result fails on the assertions below and not
        // as a timeout.
        Await.until("the answer", () -> comments.getAdapter().getItemCount() > 0 || noData.isShown());
        assertEquals(20, comments.getAdapter().getItemCount()); // the first page, not zero items
        // With items loaded, the empty-state view must be hidden.
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void aCourseWithoutGoodsCannotBeBought() {
        // The second of exam 0's two courses, which the server offers without goods.
        ExcellentCourseDetailActivity detail = openCourse(0, 2, 1);
        TextView title = detail.findViewById(R.id.tv_course_title);
        Await.until("the course", () -> "药事管理与法规精品课".equals(title.getText().toString()));
        // The buy area is tapped and refuses with a toast instead of starting a purchase.
        detail.findViewById(R.id.llyt_buy).performClick();
        assertEquals("该课程暂不能购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOtherExamsCourseOpensItsDetail() {
        // Exam 1, whose list holds a single course at position 0.
        ExcellentCourseDetailActivity detail = openCourse(1, 1, 0);
        TextView title = detail.findViewById(R.id.tv_course_title);
        Await.until("the course", () -> "护理学基础精讲".equals(title.getText().toString()));
    }
}
