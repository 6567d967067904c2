/*
 * Builds the dialog lazily on the first list and keeps it for later lists, so showView and
 * hideView act only once a list has arrived. Each list replaces the rows. destroy detaches from
 * the presenter and releases the dialog.
 */
package com.zaltenex.edu.module.rank.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltenex.edu.R;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.common.widget.FineDialog;
import com.zaltenex.edu.module.rank.model.RankItem;

import java.util.List;

/** The rank list in a dialog, one row per entry: its place, name and score. */
public class RankView implements RankContract.View {
    private Context context;
    private GroupManager groupManager;
    private RankContract.Presenter presenter;
    private FineDialog dialog;
    /**
     * The container inside the dialog's layout, set together with the dialog.
     */
    private ViewGroup rows;

    public RankView(Context context, GroupManager groupManager) {
        this.context = context;
        this.groupManager = groupManager;
    }

    @Override
    public void setPresenter(RankContract.Presenter presenter) {
        // setPresenter must come before destroy, because destroy calls the presenter without a
        // null check.
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void destroy() {
        presenter.detachView();
        if (dialog != null) {
            dialog.dismiss();
            dialog.release();
            dialog = null;
        }
    }

    @Override
    public void setRankList(List<RankItem> items) {
        if (dialog == null) {
            dialog = new FineDialog(context);
            dialog.setGroupManager(groupManager);
            dialog.setGravity(Gravity.CENTER);
            dialog.setDimEnabled(true);
            dialog.setContentView(R.layout.lc_dlg_rank);
            dialog.setCanceledOnTouchOutside(true);
            rows = (ViewGroup) dialog.findViewById(R.id.lc_rank_list);
        }
        // Clearing first makes each list replace the shown rows rather than add to them.
        rows.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < items.size(); i++) {
            // The row is inflated against rows for its layout parameters but not attached, so the
            // addView below adds it exactly once.
            View row = inflater.inflate(R.layout.lc_listitem_rank, rows, false);
            ((TextView) row.findViewById(R.id.lc_rank_place)).setText(String.valueOf(i + 1));
            ((TextView) row.findViewById(R.id.lc_rank_name)).setText(items.get(i).getName());
            ((TextView) row.findViewById(R.id.lc_rank_score)).setText(items.get(i).getScore());
            rows.addView(row);
        }
    }

    @Override
    public void showView() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void hideView() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
