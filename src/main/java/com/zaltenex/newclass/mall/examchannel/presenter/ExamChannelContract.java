package com.zaltenex.newclass.mall.examchannel.presenter;

import com.edu24.data.server.entity.GoodsGroupListBean;
import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelDataModel;

import java.util.List;

/**
 * Contract of an exam category's channel page: its lives, WeChat assistant, course groups and
 * first page of goods, then further pages of goods.
 */
public interface ExamChannelContract {

    interface IExamChannelMvpView extends MvpView {
        void showLoading();

        void hideLoading();

        void onError(Throwable throwable);

        void onGetExamChannelDataSuccess(ExamChannelDataModel data);

        void onGetMoreCourseListData(List<GoodsGroupListBean> data);

        void onGetExamChannelDataFailed();

        void onNoData();

        void onNoMoreData();
    }

    interface IExamChannelPresenter<V extends IExamChannelMvpView> extends MvpPresenter<V> {
        void getExamChannelData(int categoryId, String wechatModuleName);

        void getNextPageCourseList(int categoryId);
    }
}
