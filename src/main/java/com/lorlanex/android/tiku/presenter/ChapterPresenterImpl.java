/*
 * Asks ITikuApi for the nodes under a parent of a material, works on the io scheduler and answers
 * on the main thread. The view receives either tree nodes built by ChapterNodes.toNodes or an
 * error through onError. A result that arrives after the view has detached is dropped.
 */
package com.lorlanex.android.tiku.presenter;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.data.response.ChapterNodeListRes;
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterKnowledgeNodeModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Loads the chapters of a material (with the user's progress) as tree nodes. */
public class ChapterPresenterImpl<V extends MaterialChapterKnowledgeContract.IChapterMvpView<ChapterKnowledgeNodeModel>>
        extends BaseMvpPresenter<V> implements MaterialChapterKnowledgeContract.IChapterPresenter<V> {

    private final ITikuApi tikuApi;

    public ChapterPresenterImpl(ITikuApi tikuApi) {
        this.tikuApi = tikuApi;
    }

    @Override
    public void getChapterNodes(String authorization, long materialId, long parentId, long boxId) {
        // Each call starts a new request and cancels no earlier one, so two quick calls can both
        // answer the view.
        getCompositeSubscription().add(tikuApi.getChapterNodes(authorization, materialId, parentId, boxId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChapterNodeListRes>() {
                    // Nothing to do on completion, because onNext has already delivered the result
                    // or the error.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse errors reach the view unchanged, and only while it is
                        // attached.
                        if (isViewAttached()) {
                            getMvpView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(ChapterNodeListRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null or unsuccessful response becomes an HqException. It carries the
                        // server's message, or a fixed text when there is no response at all.
                        if (res == null || !res.isSuccessful()) {
                            getMvpView().onError(new HqException(res == null ? "getChapterNodes failed" : res.getMessage()));
                        } else {
                            // When res.data is null, toNodes returns an empty list, so the view
                            // gets onGetChapterNodes with no nodes rather than an error.
                            getMvpView().onGetChapterNodes(ChapterNodes.toNodes(res.data));
                        }
                    }
                }));
    }
}
