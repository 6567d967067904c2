package com.lorlanex.android.tiku.ui.home;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.ui.home.model.HomeChapterRecordModel;
import com.lorlanex.android.tiku.ui.home.model.HomePageModel;

/**
 * Contract of the home feed: the page of sections of an exam category and the chapter record of
 * one question box.
 */
public interface HomeFragmentContract {

    /** The home feed. */
    interface IHomeFragmentMvpView extends MvpView {
        /**
         * A page was built. {@code needBindCourseAssist} is true when the page came from the
         * server (not only the cache), the moment to bind the WeChat assistant.
         */
        void onGetPageModelSuccess(HomePageModel model, boolean needBindCourseAssist);

        void onGetPageModelFailure(Throwable throwable);

        void onGetBgImageSuccess(String url);

        void onGetBgImageEmpty();

        /** The record of the model's question box was loaded into the model. */
        void onGetChapterRecordSuccess(HomeChapterRecordModel model);

        void onGetChapterRecordFailure(Throwable throwable);

        /** The user's WeChat open id; called only when the user has one. */
        void onGetOpenId(String openId);

        void onGetCountDownFailure(Throwable throwable);

        void onGetXmsUrl(String url);

        /** Days left to the exam. */
        void showCountDown(int endTime);
    }

    /** Loads the home feed. */
    interface IHomeFragmentMvpPresenter<V extends IHomeFragmentMvpView> extends MvpPresenter<V> {
        /**
         * Loads the page of an exam category. Without {@code isRefresh} a cached page is shown
         * first, then the fresh one.
         */
        void getPageModel(String authorization, long boxId, int secondCategoryId, String appId, boolean isRefresh);

        /** Loads the last chapter exercise of the model's question box into it. */
        void getChapterRecord(String authorization, HomeChapterRecordModel model);
    }
}
