/*
 * Creates the holders for the mock exam rank list. Each item's type() returns a layout resource
 * id, and the base adapter uses that as the view type. onCreateViewHolder then inflates that same
 * layout and picks the holder that matches it. Title, user-rank and user-rank-detail rows are the
 * three kinds handled.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.widgets.AbstractMultiRecycleViewAdapter;
import com.lorlanex.android.tiku.ui.mockexam.rank.viewholder.MockExamRankDetailTitleViewHolder;
import com.lorlanex.android.tiku.ui.mockexam.rank.viewholder.MockExamUserRankDetailViewHolder;
import com.lorlanex.android.tiku.ui.mockexam.rank.viewholder.MockExamUserRankViewHolder;

public class MockExamRankDetailAdapter extends AbstractMultiRecycleViewAdapter<Visitable> {

    public MockExamRankDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases are layout ids, so a new row kind needs its model's type() and a case here to
        // return the same id.
        switch (viewType) {
            case R.layout.list_item_mock_exam_user_rank_title: {
                // Passing parent with attachToRoot false gives the layout its parent's params
                // while leaving the attaching to RecyclerView.
                return new MockExamRankDetailTitleViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.list_item_mock_exam_user_rank_title,
                                parent, false));
            }
            case R.layout.list_item_mock_exam_user_rank: {
                return new MockExamUserRankViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.list_item_mock_exam_user_rank,
                                parent, false));
            }

            case R.layout.list_item_mock_exam_user_rank_detail: {
                return new MockExamUserRankDetailViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.list_item_mock_exam_user_rank_detail,
                                parent, false));
            }

        }
        // Any view type not listed above gets no holder.
        return null;
    }
}
