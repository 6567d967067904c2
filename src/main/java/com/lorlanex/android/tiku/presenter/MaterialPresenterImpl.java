/*
 * Loads the materials of a category through ITikuApi, working on the io scheduler and answering on
 * the main thread. Unlike the chapter and knowledge presenters, it treats an empty result as a
 * failure. The view therefore hears either onGetMaterialList with at least one material or
 * onError. Answers that arrive after the view has detached are dropped.
 */
package com.lorlanex.android.tiku.presenter;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.data.response.MaterialeListRes;
import com.lorlanex.android.tiku.storage.bean.Materiale;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Loads the materials of a category for the chapter-exercise tree. */
public class MaterialPresenterImpl<V extends MaterialChapterKnowledgeContract.IMaterialMvpView>
        extends BaseMvpPresenter<V> implements MaterialChapterKnowledgeContract.IMaterialPresenter<V> {

    private final ITikuApi tikuApi;

    public MaterialPresenterImpl(ITikuApi tikuApi) {
        this.tikuApi = tikuApi;
    }

    /** An answer without materials is reported through {@code onError}. */
    @Override
    public void getMaterialList(String authorization, int categoryId) {
        // Each call adds its own subscription and does not stop a previous one.
        getCompositeSubscription().add(tikuApi.getMaterialList(authorization, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MaterialeListRes>() {
                    // Nothing is needed on completion, since onNext already answered the view.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Thrown errors go to the view as they are, provided it is still attached.
                        if (isViewAttached()) {
                            getMvpView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(MaterialeListRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null response and a response the server marks unsuccessful are both
                        // reported. A null response gets a fixed text; otherwise the server's
                        // message is used.
                        if (res == null || !res.isSuccessful()) {
                            getMvpView().onError(new HqException(res == null ? "getMaterialList failed" : res.getMessage()));
                        } else if (res.data == null || res.data.isEmpty()) {
                            // A missing or empty list is reported as an error naming the category,
                            // for example "no material for category 12".
                            getMvpView().onError(new HqException("no material for category " + categoryId));
                        } else {
                            // The materials are copied into a new list, so the view holds a list
                            // separate from the response object.
                            List<Materiale> list = new ArrayList<>(res.data);
                            getMvpView().onGetMaterialList(list);
                        }
                    }
                }));
    }
}
