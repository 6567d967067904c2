/*
 * Creates view holders for the mock exam list. The base adapter handles the view types it knows,
 * and this class handles the rest.
 */
package com.lorlanex.android.tiku.ui.mockexam.mymock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.base.LoadMorelAdapter;
import com.lorlanex.android.tiku.ui.mockexam.mymock.viewholder.MyMockViewHolder;

public class MyMockListAdapter extends LoadMorelAdapter {

    public MyMockListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A non-null result from the base adapter is returned unchanged.
        RecyclerView.ViewHolder result = super.onCreateViewHolder(parent, viewType);
        if (result == null) {
            // viewType is used directly as a layout resource id, so the view is inflated before
            // the type is checked.
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            // Any other unmatched type leaves result null.
            if (viewType == R.layout.item_layout_my_mock_exam) {
                result = new MyMockViewHolder(view, listener);
            }
        }

        return result;
    }
}
