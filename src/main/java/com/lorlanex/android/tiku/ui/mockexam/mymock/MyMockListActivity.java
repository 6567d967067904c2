/*
 * Lists the user's mock exams with paging. It supplies the base load-more screen with its adapter,
 * its presenter and an empty-state model. The presenter is built from the stored second category,
 * which is parsed into a number.
 */
package com.lorlanex.android.tiku.ui.mockexam.mymock;

import android.content.Context;
import android.content.Intent;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.base.BaseLoadMoreActivity;
import com.lorlanex.android.tiku.base.LoadMorelAdapter;
import com.lorlanex.android.tiku.base.model.ItemNoDataAndExceptionModel;
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.mockexam.mymock.adapter.MyMockListAdapter;
import com.lorlanex.android.tiku.ui.mockexam.mymock.model.MyMockModel;

/**
 * 我的模考列表
 */
public class MyMockListActivity extends BaseLoadMoreActivity<MyMockPresenter, MockSubjectListDataBean, MyMockModel> {

    /**
     * Starts the screen with no extras. Any Context works, but a non-Activity context may need a
     * new-task flag.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyMockListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected LoadMorelAdapter createAdapter() {
        return new MyMockListAdapter(this);
    }

    @Override
    protected void bindItem(MockSubjectListDataBean bean, int pos) {

    }

    @Override
    protected MyMockPresenter createPresenter() {
        // A stored string such as "12" gives classId 12.
        String courseStr = EduPrefStore.getInstance().getSecondCategoryStr(this);
        int classId;
        try {
            classId = Integer.parseInt(courseStr);
        } catch (Exception e) {
            e.printStackTrace();
            classId = 0;
        }
        return new MyMockPresenter(classId);
    }

    @Override
    protected ItemNoDataAndExceptionModel createStatusModel(int errorType) {
        // Error type 1 gets the empty-list tip and icon. Every other type returns null.
        if (errorType == 1) {
            ItemNoDataAndExceptionModel itemNoDataAndExceptionModel = new ItemNoDataAndExceptionModel();
            itemNoDataAndExceptionModel.tips = "暂无参加的模考哦，快去参加吧";
            itemNoDataAndExceptionModel.iconRes = R.mipmap.icon_empty_my_things;
            return itemNoDataAndExceptionModel;
        }
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "我的模考";
    }
}
