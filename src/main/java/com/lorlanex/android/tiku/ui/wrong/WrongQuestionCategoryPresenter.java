/*
 * Fetches the data for one question box of the wrong-question book through the API passed in: the
 * materials, the chapter lists and pages of question ids. Each result goes to the attached view.
 * Each public method builds an Observable, runs it on the io scheduler, delivers it on the main
 * thread and adds its subscription to the base presenter's composite. Results that arrive after
 * the view has detached are dropped. The helpers chapters, questionIds, ok and failure turn
 * unsuccessful server responses into HqException errors, so network and server failures reach the
 * view through the same error callback of each method. WrongQuestionChapterPresenter reuses
 * questionIds, ok and failure.
 */
package com.lorlanex.android.tiku.ui.wrong;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.data.response.MaterialeListRes;
import com.lorlanex.android.tiku.data.response.TotalQuestionIdsRes;
import com.lorlanex.android.tiku.data.response.WrongChapterListRes;
import com.lorlanex.android.tiku.model.TotalQuestionIds;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Materiale;
import com.lorlanex.android.tiku.ui.wrong.model.WrongQuestionCategoryModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Loads a question box's page of the wrong-question book from the question-bank server: the
 * material, the chapters with their wrong-question counts, the wrong and the destroyed questions.
 */
public class WrongQuestionCategoryPresenter<V extends WrongQuestionCategoryContract.WrongQuestionCategoryMvpView>
        extends BaseMvpPresenter<V> implements WrongQuestionCategoryContract.WrongQuestionCategoryMvpPresenter<V> {

    /**
     * Every request in this presenter goes through this API.
     */
    private final ITikuApi tikuApi;

    public WrongQuestionCategoryPresenter(ITikuApi tikuApi) {
        this.tikuApi = tikuApi;
    }

    @Override
    public void getMaterialList(String authorization, final int categoryId) {
        getCompositeSubscription().add(tikuApi.getMaterialList(authorization, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MaterialeListRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(MaterialeListRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // An unsuccessful response becomes an error carrying the server's message.
                        // A successful but empty list is also an error, naming the category, so
                        // the view never receives an empty material list.
                        if (!ok(res)) {
                            getMvpView().onError(failure(res, "getMaterialList"));
                        } else if (res.data == null || res.data.isEmpty()) {
                            getMvpView().onError(new HqException("no material for category " + categoryId));
                        } else {
                            // Passes a new list, so the view does not hold the response's own
                            // list.
                            getMvpView().onGetMaterialList(new ArrayList<Materiale>(res.data));
                        }
                    }
                }));
    }

    @Override
    public void getModel(String authorization, long materialId, long boxId, int page, long pageSize) {
        // Chapters are counted in the wrong state, while the second request fetches the destroyed
        // questions.
        Observable<List<Chapter>> chapters = chapters(authorization, materialId,
                WrongQuestionCategoryContract.STATE_WRONG, boxId);
        Observable<TotalQuestionIds> done = destroyedIds(authorization, materialId, boxId, page, pageSize);
        // zip waits for one item from each request and combines them into one model. If either
        // request fails, the combined stream fails and onError fires once, so the view never gets
        // the chapters without the destroyed count.
        getCompositeSubscription().add(Observable.zip(chapters, done,
                (chapterList, ids) -> {
                    WrongQuestionCategoryModel model = new WrongQuestionCategoryModel();
                    model.setChapters(chapterList);
                    model.setQuestionIds(ids);
                    return model;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WrongQuestionCategoryModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(WrongQuestionCategoryModel model) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The chapters go to the view before the destroyed total, in the order the
                        // contract promises.
                        getMvpView().onGetChapterList(model.getChapters());
                        TotalQuestionIds ids = model.getQuestionIds();
                        // The total and the id array come from the same destroyed-question
                        // response.
                        getMvpView().onGetDoneErrorQuestionCount(ids.total, ids.toIdArray());
                    }
                }));
    }

    @Override
    public void getErrorQuestion(String authorization, long materialId, long boxId, int objType, String objIds,
                                 int start, int count) {
        // Always asks for questions in the wrong state. Failures go to onGetErrorQuestionFailure
        // rather than onError.
        getCompositeSubscription().add(questionIds(tikuApi, authorization, boxId, materialId,
                WrongQuestionCategoryContract.STATE_WRONG, objType, objIds, start, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TotalQuestionIds>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onGetErrorQuestionFailure(e);
                        }
                    }

                    @Override
                    public void onNext(TotalQuestionIds ids) {
                        if (isViewAttached()) {
                            getMvpView().onGetErrorQuestion(ids.toIdArray());
                        }
                    }
                }));
    }

    @Override
    public void getChapterList(String authorization, long materialId, int state, long boxId) {
        // state is passed through unchanged, so this one method serves both the wrong and the
        // destroyed chapter counts.
        getCompositeSubscription().add(chapters(authorization, materialId, state, boxId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Chapter>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(List<Chapter> chapterList) {
                        if (isViewAttached()) {
                            getMvpView().onGetChapterList(chapterList);
                        }
                    }
                }));
    }

    @Override
    public void getDoneErrorQuestionCount(String authorization, long materialId, long boxId, int page, Long pageSize) {
        // Unlike in getModel, pageSize may be null here, which fetches every destroyed question.
        getCompositeSubscription().add(destroyedIds(authorization, materialId, boxId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TotalQuestionIds>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(TotalQuestionIds ids) {
                        if (isViewAttached()) {
                            getMvpView().onGetDoneErrorQuestionCount(ids.total, ids.toIdArray());
                        }
                    }
                }));
    }

    /**
     * Wraps the chapter request. An unsuccessful response becomes an error carrying the server's
     * message, and a missing data list becomes an empty list, so a subscriber gets either a list
     * or a single error.
     */
    private Observable<List<Chapter>> chapters(String authorization, long materialId, int state, long boxId) {
        return tikuApi.getWrongChapterList(authorization, materialId, state, boxId)
                .flatMap(new Func1<WrongChapterListRes, Observable<List<Chapter>>>() {
                    @Override
                    public Observable<List<Chapter>> call(WrongChapterListRes res) {
                        if (!ok(res)) {
                            return Observable.error(failure(res, "getWrongChapterList"));
                        }
                        return Observable.just(res.data == null ? new ArrayList<Chapter>() : res.data);
                    }
                });
    }

    /** The destroyed questions: page {@code page} (from 1) of {@code pageSize}, all when null. */
    private Observable<TotalQuestionIds> destroyedIds(String authorization, long materialId, long boxId,
                                                      int page, Long pageSize) {
        // When pageSize is null, start and count stay null and go to the API as they are; the
        // contract describes this as all of the destroyed questions.
        Integer start = null;
        Integer count = null;
        if (pageSize != null) {
            // Turns a page counted from 1 into an offset. Page 3 with pageSize 20 gives count 20
            // and start 40. Page 0 or below is clamped to the first page, so start is 0.
            count = (int) (long) pageSize;
            start = Math.max(0, page - 1) * count;
        }
        return questionIds(tikuApi, authorization, boxId, materialId, WrongQuestionCategoryContract.STATE_DESTROYED,
                0, null, start, count);
    }

    /** The ids of the user's questions in {@code state} (see {@link ITikuApi#getWrongQuestionIds}). */
    static Observable<TotalQuestionIds> questionIds(ITikuApi api, String authorization, long boxId, long materialId,
                                                    int state, int objType, String objIds,
                                                    Integer start, Integer count) {
        // Also used by WrongQuestionChapterPresenter. An unsuccessful response becomes an
        // HqException error, and a null data field becomes an empty TotalQuestionIds rather than
        // null.
        return api.getWrongQuestionIds(authorization, boxId, materialId, state, objType, objIds, start, count)
                .flatMap(new Func1<TotalQuestionIdsRes, Observable<TotalQuestionIds>>() {
                    @Override
                    public Observable<TotalQuestionIds> call(TotalQuestionIdsRes res) {
                        if (!ok(res)) {
                            return Observable.error(failure(res, "getWrongQuestionIds"));
                        }
                        return Observable.just(res.data == null ? new TotalQuestionIds() : res.data);
                    }
                });
    }

    /**
     * A response counts as successful only when it is non-null and its isSuccessful() returns
     * true.
     */
    static boolean ok(BaseRes res) {
        return res != null && res.isSuccessful();
    }

    /**
     * Builds the error for a failed response. It uses the server's message, or the call name when
     * there was no response at all: failure(null, "getWrongQuestionIds") gives
     * "getWrongQuestionIds failed".
     */
    static HqException failure(BaseRes res, String call) {
        return new HqException(res == null ? call + " failed" : res.getMessage());
    }
}
