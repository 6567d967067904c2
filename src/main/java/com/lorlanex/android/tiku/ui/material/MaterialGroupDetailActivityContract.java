package com.lorlanex.android.tiku.ui.material;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.ui.material.data.ActivityDetailRes;
import com.lorlanex.android.tiku.ui.material.data.DocumentsRes;

import java.util.List;

/**
 * Contract of the group-buy detail screen: the activity with the user's group, the documents of
 * one of its packs, and opening a group.
 */
public interface MaterialGroupDetailActivityContract {

    interface IMaterialGroupDetailMvpView extends MvpView {
        void onGetActivityDetail(ActivityDetailRes.DataBean dataBean);

        void onGetActivityDetailFailure(Throwable throwable);

        void onGetDocuments(List<DocumentsRes.DataBean> list);

        void onGetDocumentsFailure(Throwable throwable);

        void onCreateGroupSuccess();

        void onCreateGroupFailure(Throwable throwable);
    }

    interface IMaterialGroupDetailPresenter<V extends IMaterialGroupDetailMvpView> extends MvpPresenter<V> {
        void getActivityDetail(String openId, int activityId);

        void getDocuments(long packId);

        void createGroup(int activityId, String openId);
    }
}
