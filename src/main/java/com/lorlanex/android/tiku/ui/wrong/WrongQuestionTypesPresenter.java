/*
 * Fetches, for the state fixed at construction, the user's question counts per question type and
 * the ids of one type, running each request on an IO thread and delivering it on the main thread.
 * Each subscription joins the base presenter's composite subscription. Every onNext and onError
 * first checks that a view is attached and drops the result otherwise. A server answer that
 * WrongQuestionCategoryPresenter.ok rejects becomes a failure through its failure helper, and
 * types whose count is not positive are removed before the view sees the list.
 */
package com.lorlanex.android.tiku.ui.wrong;

import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.data.response.WrongQuestionTypeListRes;
import com.lorlanex.android.tiku.data.response.WrongQuestionTypeListRes.WrongQuestionTypeCount;
import com.lorlanex.android.tiku.model.TotalQuestionIds;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the user's question counts per question type, and the ids of one type, for the questions
 * in one state (still to destroy, or destroyed) from the question-bank server.
 */
public class WrongQuestionTypesPresenter<V extends WrongQuestionTypesContract.WrongQuestionTypesMvpView>
        extends BaseMvpPresenter<V> implements WrongQuestionTypesContract.WrongQuestionTypesMvpPresenter<V> {

    /** objType of the question-id request that names question types. */
    private static final int OBJ_TYPE_QUESTION_TYPE = 3;

    private final ITikuApi tikuApi;
    /**
     * Passed to both the type-count and the question-id requests, so one presenter serves either
     * the wrong or the destroyed questions.
     */
    private final int state;

    public WrongQuestionTypesPresenter(ITikuApi tikuApi, int state) {
        this.tikuApi = tikuApi;
        this.state = state;
    }

    @Override
    public void getQuestionTypes(String authorization, long boxId, long materialId) {
        getCompositeSubscription().add(tikuApi.getWrongQuestionTypes(authorization, boxId, materialId, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WrongQuestionTypeListRes>() {
                    // Results arrive only through onNext, so completion needs no handling.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onGetQuestionTypesFailure(e);
                        }
                    }

                    @Override
                    public void onNext(WrongQuestionTypeListRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A rejected answer reaches the view as a failure, with the request name
                        // given to the helper to build the throwable.
                        if (!WrongQuestionCategoryPresenter.ok(res)) {
                            getMvpView().onGetQuestionTypesFailure(
                                    WrongQuestionCategoryPresenter.failure(res, "getWrongQuestionTypes"));
                            return;
                        }
                        List<WrongQuestionTypeCount> types = new ArrayList<>();
                        // Null data leaves the list empty, and the view then shows its empty text.
                        if (res.data != null) {
                            for (WrongQuestionTypeCount type : res.data) {
                                // Example: counts 3, 0 and 5 yield a list of two types.
                                if (type.count > 0) {
                                    types.add(type);
                                }
                            }
                        }
                        getMvpView().onGetQuestionTypes(types);
                    }
                }));
    }

    @Override
    public void getErrorQuestion(String authorization, long boxId, long materialId, int qtype, int count,
                                 final String title) {
        // The type is sent as the object id string under object type 3, e.g. qtype 2 becomes "2",
        // followed by 0 and count.
        getCompositeSubscription().add(WrongQuestionCategoryPresenter.questionIds(tikuApi, authorization, boxId,
                materialId, state, OBJ_TYPE_QUESTION_TYPE, String.valueOf(qtype), 0, count)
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
                            // The ids are turned into a long array for the collection screen and
                            // sent with the title chosen at tap time.
                            getMvpView().onGetErrorQuestion(ids.toIdArray(), title);
                        }
                    }
                }));
    }
}
