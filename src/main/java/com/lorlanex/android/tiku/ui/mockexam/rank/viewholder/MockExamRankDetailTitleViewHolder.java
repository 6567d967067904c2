/*
 * Holds the title row of the rank list. Binding changes nothing, so the row shows only what its
 * inflated layout already contains.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.viewholder;

import android.content.Context;
import android.view.View;

import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.tiku.ui.mockexam.rank.model.MockExamRankDetailTitleModel;

public class MockExamRankDetailTitleViewHolder extends BaseViewHolder<MockExamRankDetailTitleModel> {
    public MockExamRankDetailTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Context context, MockExamRankDetailTitleModel model, int position) {

    }
}
