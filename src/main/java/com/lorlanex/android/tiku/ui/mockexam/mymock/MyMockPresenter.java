/*
 * Fetches one page of the user's mock exam list for a single course. It sends the course id, the
 * current authorization and the paging window.
 */
package com.lorlanex.android.tiku.ui.mockexam.mymock;

import com.lorlanex.android.tiku.base.BaseLoadMorePresenter;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;
import com.lorlanex.android.tiku.data.mockexam.response.MyMockListRes;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.util.List;

import rx.Observable;

public class MyMockPresenter extends BaseLoadMorePresenter<MyMockContract.View, MyMockListRes, List<MockSubjectListDataBean>> {
    /**
     * Fixed when the presenter is built. MyMockListActivity passes the parsed category number
     * here, or 0.
     */
    private final int courseId;

    public MyMockPresenter(int courseId) {
        this.courseId = courseId;
    }

    @Override
    public Observable<MyMockListRes> createObservable(boolean refresh, int start, int size) {
        return ApiFactory.getInstance().getJApi()
                .getMyMockList(courseId, UserHelper.getAuthorization(), start, size);
    }
}
