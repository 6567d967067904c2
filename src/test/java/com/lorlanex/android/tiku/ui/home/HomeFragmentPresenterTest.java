package com.lorlanex.android.tiku.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.tiku.standin.server.StandInServer;
import com.edu24.data.DataApiFactory;
import com.lorlanex.android.tiku.Await;
import com.zaltenex.android.hqdns.OkHttpHelper;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.ui.home.model.HomeChapterRecordModel;
import com.lorlanex.android.tiku.ui.home.model.HomePageModel;
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentPresenterTest {

    private final StandInServer server = new StandInServer();
    /**
     * Holds the flag passed to onGetPageModelSuccess, one entry per delivery. It stays in step
     * with models, so index 0 is the first delivery and index 1 the second.
     */
    private final List<Boolean> pages = new ArrayList<>();
    private final List<HomePageModel> models = new ArrayList<>();
    /**
     * Set by onGetPageModelFailure. The second half of the test waits for it to become non-null.
     */
    private Throwable failure;
    /**
     * Boxed so that null means showCountDown was never called. The assertNotNull after the first
     * load relies on this.
     */
    private Integer countDown;

    private final HomeFragmentContract.IHomeFragmentMvpView view = new HomeFragmentContract.IHomeFragmentMvpView() {
        @Override
        public void onGetPageModelSuccess(HomePageModel model, boolean needBindCourseAssist) {
            models.add(model);
            pages.add(needBindCourseAssist);
        }

        @Override
        public void onGetPageModelFailure(Throwable throwable) {
            failure = throwable;
        }

        @Override
        public void onGetBgImageSuccess(String url) {
        }

        @Override
        public void onGetBgImageEmpty() {
        }

        @Override
        public void onGetChapterRecordSuccess(HomeChapterRecordModel model) {
        }

        @Override
        public void onGetChapterRecordFailure(Throwable throwable) {
        }

        @Override
        public void onGetOpenId(String openId) {
        }

        @Override
        public void onGetCountDownFailure(Throwable throwable) {
        }

        @Override
        public void onGetXmsUrl(String url) {
        }

        @Override
        public void showCountDown(int endTime) {
            countDown = endTime;
        }
    };

    @After
    public void tearDown() {
        // Stopping the server and clearing the redirect keep one test's network setup from
        // carrying into the next test.
        server.stop();
        OkHttpHelper.setHostsRedirect(null);
    }

    @Test
    public void showsTheCachedPageFirstAndFailsOnlyWhenEveryPartFails() {
        Context context = RuntimeEnvironment.getApplication();
        HomeFragmentPresenter presenter = new HomeFragmentPresenter(context, ApiFactory.getInstance().getJApi(),
                ApiFactory.getInstance().getTikuApi(), DataApiFactory.getInstance().getServerApi(),
                SimpleDiskLruCache.newInstance(context));
        presenter.onAttach(view);
        // The view is attached before the server starts. The returned address is kept so the
        // redirect can point there again after the server stops.
        String address = server.startAndRedirect();

        presenter.getPageModel("sample-passport-10001", 501, 11, "app", false);
        Await.until("the page", () -> pages.size() == 1);
        assertTrue("a fresh page asks to bind the course assistant", pages.get(0));
        assertNotNull(countDown);
        assertFalse(models.get(0).getSections().isEmpty());

        server.stop();
        // Pointing the redirect back at the stopped server's address makes the next requests fail
        // at connection time.
        OkHttpHelper.setHostsRedirect(address); // nothing listens there now
        presenter.getPageModel("sample-passport-10001", 501, 11, "app", false);
        Await.until("the failure", () -> failure != null);
        // Exactly two deliveries, the fresh page and the cached one. No further success arrives
        // once the requests fail.
        assertEquals(2, pages.size());
        assertFalse("the cached page is shown before the requests", pages.get(1));
        // Equal section counts tie the second delivery to the content of the first page.
        assertEquals(models.get(0).getSections().size(), models.get(1).getSections().size());
    }
}
