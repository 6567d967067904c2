package com.lorlanex.android.tiku.ui.home;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.data.home.reponse.NewGiftAndPopMsgModel;
import com.lorlanex.android.tiku.data.response.FreeOnLiveCourseResponse;

/**
 * Contract of the main screen's own data: the live lessons on now and the start-up pop-ups (new
 * messages and the new-user gift entrance).
 */
public interface IHomeActivityContract {

    /** The main screen. */
    interface IHomeActivityMvpView extends MvpView {
        void onGetLiveData(FreeOnLiveCourseResponse response);

        void onGetNewGiftAndPopMsgModel(NewGiftAndPopMsgModel model);

        void onGetNewGiftAndPopMsgModelFailure(Throwable throwable);
    }

    /** Loads the main screen's data. */
    interface IHomeActivityMvpPresenter<V extends IHomeActivityMvpView> extends MvpPresenter<V> {
        /** The live lessons for a client; {@code isFree} "1" asks for free ones only. */
        void getFreeLiveClassRes(String clientId, String isFree);

        /** The user's pop-up messages and the gift entrance, together. */
        void getNewGiftAndPopMeg(String clientId, long userId);
    }
}
