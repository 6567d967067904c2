/*
 * Shows one mock exam's name in a list row and, when a click listener is passed in, opens the mock
 * exam screen for that row on tap. bindData stores the bound model as the row view's tag, and the
 * click handler reads it back from there. So a tap uses the model from the latest bind that passed
 * the null check.
 */
package com.lorlanex.android.tiku.ui.mockexam.mymock.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.platform.widgets.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;
import com.lorlanex.android.tiku.ui.mockexam.detail.MockExamActivity;
import com.lorlanex.android.tiku.ui.mockexam.mymock.model.MyMockModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyMockViewHolder extends BaseViewHolder<MyMockModel> {

    @BindView(R.id.tv_mock_name)
    TextView mTvMockName;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;

    public MyMockViewHolder(View itemView, AbstractBaseRecycleViewAdapter.BaseOnItemClickListener listener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        // A non-null listener only turns click handling on; the handler opens the exam screen
        // itself.
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The tag is the model set in bindData, so the exam id always matches the item
                    // this row last showed.
                    MyMockModel mod = (MyMockModel) itemView.getTag();
                    MockExamActivity.start(v.getContext(), mod.getData().mockExamId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }



    }

    @Override
    public void bindData(Context context, MyMockModel model, int position) {
        // On a null model or null data the row is left as it was, with no new tag and no new text.
        if (model == null || model.getData() == null) {
            return;
        }

        MockSubjectListDataBean bean = model.getData();

        // The tag must be set here because the click handler has no other way to reach the bound
        // model.
        itemView.setTag(model);

        mTvMockName.setText(bean.getMockName());

    }
}
