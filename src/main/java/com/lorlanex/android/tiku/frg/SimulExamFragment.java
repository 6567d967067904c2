/*
 * Supplies the mock exam list to BaseHisRealFragment: one cached HistoryRealAdapter, a page title
 * and the paper type "3". The base class calls these hooks to build the adapter, clear it before
 * the first page loads and bind each list of papers.
 */
package com.lorlanex.android.tiku.frg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.tiku.adapter.HistoryRealAdapter;
import com.lorlanex.android.tiku.model.PaperInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟考试
 */
public class SimulExamFragment extends BaseHisRealFragment {

    private HistoryRealAdapter historyAdapter;

    /**
     * 创建实例
     */
    public static SimulExamFragment newInstance() { return new SimulExamFragment();}

    @Override
    protected RecyclerView.Adapter createAdapter(boolean hasPermission, View.OnClickListener listener) {
        // Later calls return the cached adapter and ignore the new hasPermission and listener
        // arguments; bindPapers refreshes the active flag instead.
        if (historyAdapter != null) {
            return historyAdapter;
        }

        historyAdapter = new HistoryRealAdapter(getContext(), hasPermission, getBoxIdLong(), listener);
        return historyAdapter;
    }

    @Override
    protected void onFirstPageLoad() {
        if (historyAdapter != null) {
            // The count is taken before the list is replaced, so the removal notice covers every
            // row that was shown.
            int removedCount = historyAdapter.getItemCount();
            historyAdapter.setPapers(new ArrayList<PaperInfo>());
            historyAdapter.notifyItemRangeRemoved(0, removedCount);
        }
    }

    @Override
    protected void bindPapers(List<PaperInfo> papers) {
        // Assumes createAdapter has already run, since historyAdapter is used without a null
        // check.
        historyAdapter.setActive(hasPermission);
        historyAdapter.setPapers(papers);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getPaperTitle() {
        return "模拟考试";
    }

    @Override
    protected String getPaperType() {
        return "3";
    }
}
