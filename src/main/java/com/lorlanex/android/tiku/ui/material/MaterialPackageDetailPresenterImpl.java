/*
 * Builds the document list of a pack and keeps each document's download state up to date.
 * getDocuments fetches the documents. For each document it looks up the newest download id stored
 * in the DownloadFile table for that address, and when there is one it copies the
 * DownloadManager's status and local URI into the model. refresh later updates the same model
 * objects the view holds, for one download id, and then asks the view to redraw. Failures loading
 * the list go to onGetDocumentError, while database and DownloadManager failures go to onError.
 * All these lookups run in onNext, on the main thread.
 */
package com.lorlanex.android.tiku.ui.material;

import android.app.DownloadManager;
import android.database.Cursor;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.storage.bean.DownloadFile;
import com.lorlanex.android.tiku.storage.dao.DownloadFileDao;
import com.lorlanex.android.tiku.ui.material.data.DocumentsRes;
import com.lorlanex.android.tiku.ui.material.model.DocumentDownloadModel;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a pack's documents and joins each with its download on this device: the download id kept
 * in the DownloadFile table for the document's address, and that download's state and local file
 * as the system DownloadManager reports them.
 */
public class MaterialPackageDetailPresenterImpl<V extends MaterialPackageDetailActivityContract.MaterialPackageDetailMvpView>
        extends BaseMvpPresenter<V> implements MaterialPackageDetailActivityContract.MaterialPackageDetailPresenter<V> {

    private final ITikuApi tikuApi;
    private final DownloadManager downloadManager;

    public MaterialPackageDetailPresenterImpl(ITikuApi tikuApi, DownloadManager downloadManager) {
        this.tikuApi = tikuApi;
        this.downloadManager = downloadManager;
    }

    @Override
    public void getDocuments(long packId) {
        getCompositeSubscription().add(tikuApi.getMaterialPackDocuments(UserHelper.getAuthorization(), packId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DocumentsRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onGetDocumentError(e);
                        }
                    }

                    @Override
                    public void onNext(DocumentsRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (res == null || !res.isSuccessful()) {
                            getMvpView().onGetDocumentError(res == null ? new HqException("no response")
                                    : new HqException(res.getStatusCode(), res.getMessage()));
                            return;
                        }
                        List<DocumentDownloadModel> models = new ArrayList<>();
                        if (res.data != null) {
                            for (DocumentsRes.DataBean document : res.data) {
                                // Models with no stored download keep these constructor defaults;
                                // only the others get their state read.
                                DocumentDownloadModel model = new DocumentDownloadModel(document, 0L, false, 0, null);
                                long downloadId = storedDownloadId(document.documentUrl);
                                // storedDownloadId returns 0 for a null address, when no row
                                // exists, or when the query fails.
                                if (downloadId > 0) {
                                    model.setDownloadId(downloadId);
                                    // This runs a DownloadManager query for each downloaded
                                    // document, on the main thread.
                                    readState(model);
                                }
                                models.add(model);
                            }
                        }
                        // A successful response with null data shows an empty list, not an error.
                        getMvpView().showDocuments(models);
                    }
                }));
    }

    @Override
    public void refresh(List<DocumentDownloadModel> documents, long downloadId) {
        // Every model with this download id is updated, so two documents that share one id both
        // change. An id that matches no model causes no redraw.
        boolean changed = false;
        for (DocumentDownloadModel model : documents) {
            if (model.getDownloadId() == downloadId) {
                readState(model);
                changed = true;
            }
        }
        if (changed && isViewAttached()) {
            getMvpView().onRefresh();
        }
    }

    /** The latest download id stored for this address, or 0 when it was never downloaded. */
    private long storedDownloadId(String fileUrl) {
        if (fileUrl == null) {
            return 0L;
        }
        try {
            // Rows are sorted by Id in descending order, so when the same address was downloaded
            // several times, rows.get(0) is the newest row.
            List<DownloadFile> rows = TikuApp.getDbProxy().getDownloadFileDao().queryBuilder()
                    .where(DownloadFileDao.Properties.FileUrl.eq(fileUrl))
                    .orderDesc(DownloadFileDao.Properties.Id)
                    .list();
            return rows.isEmpty() ? 0L : rows.get(0).getDownloadId();
        } catch (RuntimeException e) {
            if (isViewAttached()) {
                getMvpView().onError(e);
            }
            return 0L;
        }
    }

    /** Copies the DownloadManager's status and local file of the model's download into it. */
    private void readState(DocumentDownloadModel model) {
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(model.getDownloadId()));
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing;
                // the catch below handles it as a RuntimeException.
                model.setDownloadState(cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)));
                model.setFileLocalPath(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)));
            } else {
                // The system no longer knows the download (removed or cleared): not downloaded.
                model.setDownloadState(-1);
                model.setFileLocalPath(null);
            }
        } catch (RuntimeException e) {
            // On failure the model keeps whatever state and path it had before this call.
            if (isViewAttached()) {
                getMvpView().onError(e);
            }
        } finally {
            // The cursor is closed on every path, including when moveToFirst fails and when an
            // exception is thrown.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
