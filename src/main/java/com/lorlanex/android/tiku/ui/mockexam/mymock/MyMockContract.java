package com.lorlanex.android.tiku.ui.mockexam.mymock;

import com.lorlanex.android.tiku.base.BaseLoadMoreMvpView;
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;

/**
 * Contract of the user's mock exams ({@link MyMockListActivity}): a paged list loaded by
 * {@link MyMockPresenter}.
 */
public interface MyMockContract {

    /** The list screen. */
    interface View extends BaseLoadMoreMvpView<MockSubjectListDataBean> {
    }
}
