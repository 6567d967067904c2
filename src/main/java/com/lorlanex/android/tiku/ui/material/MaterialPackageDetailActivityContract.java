package com.lorlanex.android.tiku.ui.material;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.ui.material.model.DocumentDownloadModel;

import java.util.List;

/**
 * Contract of a pack's document list: the documents with their download state on this device.
 */
public interface MaterialPackageDetailActivityContract {

    interface MaterialPackageDetailMvpView extends MvpView {
        void showDocuments(List<DocumentDownloadModel> documents);

        void onGetDocumentError(Throwable throwable);

        /** The download state of a document changed; the list is to be redrawn. */
        void onRefresh();

        void onError(Throwable throwable);
    }

    interface MaterialPackageDetailPresenter<V extends MaterialPackageDetailMvpView> extends MvpPresenter<V> {
        void getDocuments(long packId);

        /** Reads the state of download {@code downloadId} into the document that owns it. */
        void refresh(List<DocumentDownloadModel> documents, long downloadId);
    }
}
