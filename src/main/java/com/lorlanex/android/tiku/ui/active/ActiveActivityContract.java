/*
 * Declares both sides of the activation screen's goods load: the presenter's getQuestionBoxGoods
 * starts it, and the view shows loading, then receives either the goods grouped by kind or the
 * failure.
 */
package com.lorlanex.android.tiku.ui.active;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.ui.active.response.QuestionBoxGoodsRes;

import java.util.List;

import kotlin.Pair;

/**
 * Contract of the activation screen: the goods of a question box, grouped by kind.
 */
public interface ActiveActivityContract {

    interface ActiveMvpView extends MvpView {
        void showLoading();

        void hideLoading();

        /**
         * Each pair holds one kind and the goods listed under it.
         */
        void onGetQuestionBoxGoodsSuccess(List<Pair<String, List<QuestionBoxGoodsRes.DataBean>>> pairList);

        void onGetQuestionBoxGoodsFailure(Throwable throwable);
    }

    interface ActivePresenter<V extends ActiveMvpView> extends MvpPresenter<V> {
        void getQuestionBoxGoods(long boxId, String authorization);
    }
}
