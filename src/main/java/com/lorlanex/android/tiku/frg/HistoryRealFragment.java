/*
 * Supplies the hooks of BaseHisRealFragment for a paper list: a fixed title, paper type "2", and a
 * HistoryRealAdapter that is created once and reused.
 */
package com.lorlanex.android.tiku.frg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.tiku.adapter.HistoryRealAdapter;
import com.lorlanex.android.tiku.model.PaperInfo;

import java.util.ArrayList;
import java.util.List;

public class HistoryRealFragment extends BaseHisRealFragment {

    public static HistoryRealFragment newInstance() {
        return new HistoryRealFragment();
    }

    @Override
    protected String getPaperTitle() {
        return "历年真题";
    }

    @Override
    protected String getPaperType() {
        return "2";
    }

    @Override
    protected RecyclerView.Adapter createAdapter(boolean hasPermission, View.OnClickListener confirm) {
        // Later calls return the cached adapter, so the hasPermission and confirm passed then are
        // not applied. bindPapers updates the permission state instead.
        if (adapter != null) return adapter;
        adapter = new HistoryRealAdapter(getContext(), hasPermission, getBoxIdLong(), confirm);
        return adapter;
    }

    @Override
    protected void onFirstPageLoad() {
        if (adapter != null) {
            // The count is read before the list is emptied so that the removal notice covers every
            // old row; for example, 12 items give notifyItemRangeRemoved(0, 12).
            int itemCount = adapter.getItemCount();
            adapter.setPapers(new ArrayList<>());
            adapter.notifyItemRangeRemoved(0, itemCount);
        }
    }

    @Override
    protected void bindPapers(List<PaperInfo> papers) {
        // Applies the current hasPermission on each bind, because createAdapter does not update an
        // adapter that already exists.
        adapter.setActive(hasPermission);
        adapter.setPapers(papers);
        adapter.notifyDataSetChanged();
    }

    private HistoryRealAdapter adapter;

}
