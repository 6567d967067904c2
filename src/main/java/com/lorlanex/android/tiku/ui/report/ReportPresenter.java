/*
 * Each public method passes one Observable from tikuApi or jApi to request, with one callback for
 * a successful response and one for failure. request owns the threading, the status check and the
 * attached-view check, so the callbacks only unpack data; its subscriptions go into the
 * presenter's composite subscription. The presenter holds no state between calls: the caller must
 * pass the teachId delivered by getTeachId back to getAnswerChart, getAnswerReport and
 * getWeaknessKnowledgePointList.
 */
package com.lorlanex.android.tiku.ui.report;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.data.JApi;
import com.lorlanex.android.tiku.ui.report.response.AnswerReportRes;
import com.lorlanex.android.tiku.ui.report.response.AnswerTrendRes;
import com.lorlanex.android.tiku.ui.report.response.FavoriteCountRes;
import com.lorlanex.android.tiku.ui.report.response.ForecastScoreRes;
import com.lorlanex.android.tiku.ui.report.response.PracticeDurationRes;
import com.lorlanex.android.tiku.ui.report.response.TeachIdRes;
import com.lorlanex.android.tiku.ui.report.response.UserDaysRes;
import com.lorlanex.android.tiku.ui.report.response.WeakKnowledgeListRes;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads the figures of a question box's study report: the per-user figures from the question
 * bank server, the study days from the account server. Each request runs on the io scheduler and
 * answers on the main thread; an unsuccessful status reaches the view as an {@link HqException}.
 */
public class ReportPresenter<V extends ReportContract.IReportMvpView> extends BaseMvpPresenter<V>
        implements ReportContract.IReportPresenter<V> {

    private final ITikuApi tikuApi;
    private final JApi jApi;

    public ReportPresenter(ITikuApi tikuApi, JApi jApi) {
        this.tikuApi = tikuApi;
        this.jApi = jApi;
    }

    @Override
    public void getTeachId(String passport, int categoryId) {
        // TeachIdRes.data is a primitive long, which is 0 if the response never set it.
        request(tikuApi.getTeachId(passport, categoryId),
                (TeachIdRes res) -> getMvpView().onGetTeachIdSuccess(res.data),
                throwable -> getMvpView().onError(throwable));
    }

    @Override
    public void getFavoriteCount(String passport, long boxId, int categoryId) {
        request(tikuApi.getFavoriteCount(passport, boxId, categoryId),
                (FavoriteCountRes res) -> getMvpView().onGetFavoriteCount(res.data),
                throwable -> getMvpView().onError(throwable));
    }

    @Override
    public void getForecastScore(String passport, long boxId, int categoryId) {
        // data is a Double and is passed on as is, null included.
        request(tikuApi.getForecastScore(passport, boxId, categoryId),
                (ForecastScoreRes res) -> getMvpView().onGetForecastScore(res.data),
                throwable -> getMvpView().onError(throwable));
    }

    @Override
    public void getPracticeDuration(String passport, long boxId, int categoryId) {
        request(tikuApi.getPracticeDuration(passport, boxId, categoryId),
                (PracticeDurationRes res) -> getMvpView().onGetPracticeDuration(res.data),
                throwable -> getMvpView().onError(throwable));
    }

    @Override
    public void getUserDays(String passport) {
        request(jApi.getUserDays(passport),
                (UserDaysRes res) -> getMvpView().onGetUserDaysSuccess(res.data),
                throwable -> getMvpView().onError(throwable));
    }

    @Override
    public void getAnswerChart(String passport, long boxId, long teachId) {
        request(tikuApi.getAnswerChart(passport, boxId, teachId),
                (AnswerTrendRes res) -> {
                    // A successful status without data is reported as a chart failure rather than
                    // through onError, so it stays apart from the report's other errors.
                    if (res.data == null) {
                        getMvpView().onGetChartDataFailure(new HqException("no chart data"));
                    } else {
                        getMvpView().onGetChartDataSuccess(res.data);
                    }
                },
                throwable -> getMvpView().onGetChartDataFailure(throwable));
    }

    @Override
    public void getAnswerReport(String passport, long boxId, long teachId) {
        request(tikuApi.getAnswerReport(passport, boxId, teachId),
                (AnswerReportRes res) -> {
                    if (res.data == null) {
                        // Without an answer report, the view gets a general error.
                        getMvpView().onError(new HqException("no answer report"));
                    } else {
                        getMvpView().onGetAnswerReportSuccess(res.data);
                    }
                },
                throwable -> getMvpView().onError(throwable));
    }

    @Override
    public void getWeaknessKnowledgePointList(String passport, long boxId, int categoryId, long teachId) {
        // A missing list is delivered as an empty one, so the view never receives null here.
        request(tikuApi.getWeaknessKnowledgePointList(passport, boxId, categoryId, teachId),
                (WeakKnowledgeListRes res) -> getMvpView().onGetWeaknessKnowledgePointList(
                        res.data == null ? new ArrayList<>() : res.data),
                throwable -> getMvpView().onError(throwable));
    }

    /**
     * Subscribes to a request; a successful response goes to {@code onSuccess}, an unsuccessful
     * status or a transport error to {@code onFailure}. Nothing is delivered once the view is
     * detached.
     */
    private <R extends BaseRes> void request(Observable<R> observable, Action1<R> onSuccess,
                                             Action1<Throwable> onFailure) {
        // Kept in the composite subscription together with the presenter's other requests.
        getCompositeSubscription().add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // The callbacks call getMvpView() without a null check, so this guard is what
                    // keeps them from running once the view is gone.
                    if (!isViewAttached()) {
                        return;
                    }
                    // A null response and an unsuccessful status both become HqException failures;
                    // the latter keeps the server's status code and message.
                    if (res != null && res.isSuccessful()) {
                        onSuccess.call(res);
                    } else {
                        onFailure.call(res == null ? new HqException("empty response")
                                : new HqException(res.getStatusCode(), res.getMessage()));
                    }
                }, throwable -> {
                    // Transport errors pass through unchanged, but also only to an attached view.
                    if (isViewAttached()) {
                        onFailure.call(throwable);
                    }
                }));
    }
}
