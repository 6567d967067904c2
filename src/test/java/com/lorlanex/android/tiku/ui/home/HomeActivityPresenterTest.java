/*
 * Calls HomeActivityPresenter directly, built from the app's API singletons, with a view that only
 * keeps the last NewGiftAndPopMsgModel it receives. setUp starts the server, signs in user 10001
 * and attaches the view; tearDown logs out, detaches and stops the server. The test asks for the
 * gift and messages twice with different client strings and waits for the callback each time.
 */
package com.lorlanex.android.tiku.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.android.tiku.standin.server.StandInServer;
import com.edu24.data.DataApiFactory;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.Await;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.home.reponse.NewGiftAndPopMsgModel;
import com.lorlanex.android.tiku.data.response.FreeOnLiveCourseResponse;
import com.lorlanex.android.tiku.utils.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityPresenterTest {

    private final StandInServer server = new StandInServer();
    private final HomeActivityPresenter<IHomeActivityContract.IHomeActivityMvpView> presenter =
            new HomeActivityPresenter<>(ApiFactory.getInstance().getServerApi(),
                    DataApiFactory.getInstance().getOtherjApi(), DataApiFactory.getInstance().getMsgCenterApi());
    private NewGiftAndPopMsgModel model;

    @Before
    public void setUp() {
        server.startAndRedirect();
        User user = new User();
        user.setId(10001);
        user.setPassport("sample-passport-10001");
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), user);
        // Only the success callback stores anything; live data and failures are dropped, so a
        // failed request shows up as a timeout in Await.until.
        presenter.onAttach(new IHomeActivityContract.IHomeActivityMvpView() {
            @Override
            public void onGetLiveData(FreeOnLiveCourseResponse response) {
            }

            @Override
            public void onGetNewGiftAndPopMsgModel(NewGiftAndPopMsgModel result) {
                model = result;
            }

            @Override
            public void onGetNewGiftAndPopMsgModelFailure(Throwable throwable) {
            }
        });
    }

    @After
    public void tearDown() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        presenter.onDetach();
        server.stop();
    }

    @Test
    public void aRefusedGiftLeavesTheMessagesAndOnlyTheGiftUnset() {
        // For this client string there is no gift entrance, yet two messages arrive, the first
        // with id 3.
        presenter.getNewGiftAndPopMeg("sample-client-drawn", 10001);
        Await.until("the model", () -> model != null);
        assertNull(model.getGiftEntranceInfo());
        assertEquals(2, model.getHqMessages().size());
        assertEquals(3, model.getHqMessages().get(0).id);

        // Clearing the field makes the next wait see only the second response.
        model = null;
        // A different client string must get a gift entrance.
        presenter.getNewGiftAndPopMeg("a-new-client", 10001);
        Await.until("the model", () -> model != null);
        assertNotNull(model.getGiftEntranceInfo());
    }
}
