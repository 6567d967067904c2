package com.lorlanex.android.tiku.ui.mockexam.rank.presenter;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.data.mockexam.response.MockExamRuleInfoRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListDetailRes;

/**
 * Contract of a mock exam's full ranking ({@code MockExamRankDetailActivity}): the rankings per
 * subject and the award rules.
 */
public interface MockExamRankDetailContract {

    /** The ranking screen. */
    interface MockExamRankDetailMVPView extends MvpView {
        void showLoading();

        void hideLoading();

        void onError(Throwable throwable);

        void onGetMockExamRankDetail(MockRankingListDetailRes detailRes);

        void onGetMockPresentRule(MockExamRuleInfoRes mockExamRuleInfoRes);

        void onMockPresentRuleFail(Throwable throwable);
    }

    /** Loads the ranking and the award rules of a mock exam. */
    interface MockExamRankDetailPresenter<V extends MockExamRankDetailMVPView> extends MvpPresenter<V> {
        void getMockExamRankDetailInfo(String passport, long examId);

        void getMockPresentRule(String passport, long examId);
    }
}
