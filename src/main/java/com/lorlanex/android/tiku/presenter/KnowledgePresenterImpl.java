/*
 * Fetches the children of one chapter-tree node through ITikuApi on the io scheduler and answers
 * on the main thread. The view receives either tree nodes from ChapterNodes.toNodes or a failure
 * through onGetKnowledgeFailure. Unlike the chapter presenter, this presenter has no onError path,
 * and any answer arriving after the view detaches is ignored.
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

/** Loads the sections / knowledge points under a chapter-tree node (with the user's progress) as tree nodes. */
public class KnowledgePresenterImpl<V extends MaterialChapterKnowledgeContract.IKnowledgeMvpView<ChapterKnowledgeNodeModel>>
        extends BaseMvpPresenter<V> implements MaterialChapterKnowledgeContract.IKnowledgePresenter<V> {

    private final ITikuApi tikuApi;

    public KnowledgePresenterImpl(ITikuApi tikuApi) {
        this.tikuApi = tikuApi;
    }

    @Override
    public void getKnowledgeNodes(String authorization, long boxId, long materialId, long parentId, int type) {
        // The subscription joins the presenter's composite subscription. A new call does not
        // cancel an earlier one, so answers can arrive out of order.
        getCompositeSubscription().add(tikuApi.getKnowledgeNodes(authorization, boxId, materialId, parentId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChapterNodeListRes>() {
                    // Completion carries no data, because the single answer was handled in onNext.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Thrown errors are passed on as they are, but only to an attached view.
                        if (isViewAttached()) {
                            getMvpView().onGetKnowledgeFailure(e);
                        }
                    }

                    @Override
                    public void onNext(ChapterNodeListRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null or unsuccessful response is reported as an HqException with the
                        // server message, or with a fixed text when the response is null.
                        if (res == null || !res.isSuccessful()) {
                            getMvpView().onGetKnowledgeFailure(new HqException(res == null ? "getKnowledgeNodes failed" : res.getMessage()));
                        } else {
                            // A successful answer whose data is null still counts as success and
                            // yields an empty node list.
                            getMvpView().onGetKnowledgeNodes(ChapterNodes.toNodes(res.data));
                        }
                    }
                }));
    }
}
