/*
 * Shows the list of past real papers by supplying the pieces the base class asks for: one adapter,
 * a way to refresh it with papers, a brief title and a paper-type string.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.tiku.adapter.HistoryRealAdapter;
import com.lorlanex.android.tiku.model.PaperInfo;

import java.util.List;

public class HistoryRealActivity extends BaseHisRealActivity {
    private HistoryRealAdapter adapter;

    @Override
    protected RecyclerView.Adapter createAdapter(boolean lighten, View.OnClickListener onClickListener) {
        // The adapter is built once and then reused, so repeated calls keep handing back the same
        // instance even if different arguments are passed.
        if (adapter != null) {
            return adapter;
        }
        adapter = new HistoryRealAdapter(HistoryRealActivity.this,
                lighten,
                getBoxId(), onClickListener);

        return adapter;
    }

    @Override
    protected void updatePaperList(List<PaperInfo> papers) {
        // This needs createAdapter to have run first, because until then adapter is null.
        adapter.setPapers(papers);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getPaperBriefTitle() {
        return "历年真题";
    }

    @Override
    protected String getPaperType() {
        return "2";
    }


}
