package com.lorlanex.android.tiku.ui.material;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes;

import java.util.List;

/**
 * Contract of the group-buy activity list: the activities of an exam category and the user's
 * WeChat open id (which decides whether a tap opens the detail screen or the mini program).
 */
public interface MaterialGroupListActivityContract {

    interface IMaterialGroupListView extends MvpView {
        void showActivityList(List<ActivityListRes.DataBean.ListBean> list);

        void onGetWxAppOpenId(String openId);

        void onGetActivityListError(Throwable throwable);
    }

    interface IMaterialGroupListPresenter<V extends IMaterialGroupListView> extends MvpPresenter<V> {
        void getActivityList(int categoryId, String authorization);
    }
}
