package com.lorlanex.android.tiku.ui.mockexam.area;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.data.mockexam.response.MockSysAreaRes;

import java.util.List;

/**
 * Contract of the mock-exam area picker ({@link MockAreaActivity}): the areas of an exam category.
 */
public interface MockAreaContract {

    /** The picker. */
    interface IMockAreaMvpView extends MvpView {
        void showArea(List<MockSysAreaRes.DataBean> areas);

        void onError(Throwable throwable);
    }

    /** Loads the areas a user may sit the mock exams of an exam category in. */
    interface IMockAreaPresenter<V extends IMockAreaMvpView> extends MvpPresenter<V> {
        void getArea(int secondCategoryId, String passport);
    }
}
