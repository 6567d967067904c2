package com.lorlanex.android.tiku.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes;
import com.zaltenex.android.hqdns.OkHttpHelper;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's hosts and what answers them: the one hosts setting, and answers by the request. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswersTest {

    private final StandInServer server = new StandInServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hostsStayAsWrittenUntilTheSettingPointsThemElsewhere() {
        HttpUrl url = HttpUrl.get("https://tikuapi.example/api/v1/home/banners?categoryId=11");
        assertEquals(url, OkHttpHelper.resolve(url));

        String address = server.startAndRedirect();
        HttpUrl resolved = OkHttpHelper.resolve(url);
        assertEquals(HttpUrl.get(address).port(), resolved.port());
        assertEquals("/api/v1/home/banners", resolved.encodedPath());
        assertEquals("11", resolved.queryParameter("categoryId"));
    }

    @Test
    public void listsArePagedAndFilteredByTheRequest() {
        server.startAndRedirect();
        ITikuApi api = ApiFactory.getInstance().getTikuApi();

        ActivityListRes first = api.getMaterialGroupActivityList("", 11, 1, 1).toBlocking().single();
        ActivityListRes second = api.getMaterialGroupActivityList("", 11, 2, 1).toBlocking().single();
        ActivityListRes other = api.getMaterialGroupActivityList("", 12, 1, 10).toBlocking().single();

        assertEquals(2, first.data.total);
        assertEquals(1, first.data.list.size());
        assertEquals(1, second.data.list.size());
        assertNotEquals(first.data.list.get(0).id, second.data.list.get(0).id);
        assertEquals(1, other.data.list.size());
        assertEquals(12, other.data.list.get(0).categoryId);
    }
}
