/*
 * Pairs each loader with its callback. getTeachId feeds onGetTeachIdSuccess, and the teachId it
 * delivers is what getAnswerChart, getAnswerReport and getWeaknessKnowledgePointList take. Chart
 * errors have their own callback, so they can be shown apart from onError.
 */
package com.lorlanex.android.tiku.ui.report;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.model.AnswerReportDetail;
import com.lorlanex.android.tiku.model.AnswerTrendDetail;
import com.lorlanex.android.tiku.ui.report.response.WeakKnowledgeListRes;

import java.util.List;

/**
 * Contract of the study report of one question box ({@link ReportFragmentV1}): the figures it
 * loads and the callbacks that show them.
 */
public interface ReportContract {

    /** The report page. */
    interface IReportMvpView extends MvpView {
        void onError(Throwable throwable);

        void onGetTeachIdSuccess(long teachId);

        void onGetFavoriteCount(long favoriteCount);

        /**
         * May be null when the user has done no paper yet.
         */
        void onGetForecastScore(Double forecastScore);

        /** @param duration practice time in seconds */
        void onGetPracticeDuration(long duration);

        void onGetUserDaysSuccess(int days);

        void onGetAnswerReportSuccess(AnswerReportDetail answerReportDetail);

        void onGetChartDataSuccess(AnswerTrendDetail answerTrendDetail);

        void onGetChartDataFailure(Throwable throwable);

        /**
         * ReportPresenter passes an empty list in place of null.
         */
        void onGetWeaknessKnowledgePointList(List<WeakKnowledgeListRes.WeakKnowledgeDataBean> dataList);
    }

    /** Loads the report's figures. */
    interface IReportPresenter<V extends IReportMvpView> extends MvpPresenter<V> {
        void getTeachId(String passport, int categoryId);

        void getFavoriteCount(String passport, long boxId, int categoryId);

        void getForecastScore(String passport, long boxId, int categoryId);

        void getPracticeDuration(String passport, long boxId, int categoryId);

        void getUserDays(String passport);

        void getAnswerChart(String passport, long boxId, long teachId);

        void getAnswerReport(String passport, long boxId, long teachId);

        void getWeaknessKnowledgePointList(String passport, long boxId, int categoryId, long teachId);
    }
}
