/*
 * Lays out instalment quotes in a three-column grid and tracks at most one selected quote by its
 * position. setData copies the given lists and keeps the requested selection only when it is in
 * range and its stage count is not disabled. The inner adapter reads the same payUnits,
 * disableStageCounts and selectedPosition fields when it binds and handles clicks, so all three
 * are updated before notifyDataSetChanged. getSelectPayUnitInfo hands the selected quote back to
 * the caller.
 */
package com.zaltenex.newclass.order.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu24.data.server.order.entity.HBFQPayUnitInfo;
import com.lorlanex.android.platform.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of Huabei instalment choices (amount per stage, stage count, fee or "免息") for the price
 * being bought. One choice can be selected; stage counts given as disabled cannot be. This only
 * shows the quote: nothing is paid here.
 */
public class HBFQPriceDetailRecycleView extends RecyclerView {

    /**
     * The view's own copies of the caller's lists: later edits to the caller's lists do not reach
     * the grid until setData runs again.
     */
    private final List<HBFQPayUnitInfo> payUnits = new ArrayList<>();
    private final List<Integer> disableStageCounts = new ArrayList<>();
    /**
     * -1 means nothing is selected; any other value is an index into payUnits.
     */
    private int selectedPosition = -1;
    private final StageAdapter adapter = new StageAdapter();

    public HBFQPriceDetailRecycleView(Context context) {
        this(context, null);
    }

    public HBFQPriceDetailRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HBFQPriceDetailRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Three cells per row, each cell a single TextView built in StageAdapter.
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(adapter);
    }

    /**
     * Shows the choices. {@code selectedPosition} is the choice selected at first (-1 for none);
     * {@code disableStageCounts} are stage counts that cannot be chosen (may be null).
     */
    public void setData(List<HBFQPayUnitInfo> list, int selectedPosition, List<Integer> disableStageCounts) {
        payUnits.clear();
        if (list != null) {
            payUnits.addAll(list);
        }
        this.disableStageCounts.clear();
        if (disableStageCounts != null) {
            this.disableStageCounts.addAll(disableStageCounts);
        }
        // Falls back to -1 when the index is out of range or points at a disabled stage count. For
        // example, index 2 with only two units gives -1, and so does a 6-stage unit when 6 is in
        // the disabled list.
        this.selectedPosition = selectedPosition >= 0 && selectedPosition < payUnits.size()
                && isEnabled(payUnits.get(selectedPosition)) ? selectedPosition : -1;
        adapter.notifyDataSetChanged();
    }

    /** The selected choice, or null when none is selected. */
    public HBFQPayUnitInfo getSelectPayUnitInfo() {
        // Returns null for -1 and for any index beyond the current list.
        return selectedPosition >= 0 && selectedPosition < payUnits.size() ? payUnits.get(selectedPosition) : null;
    }

    private boolean isEnabled(HBFQPayUnitInfo info) {
        // Matches by stage count, not by position, so every unit with a listed count is disabled.
        return !disableStageCounts.contains(info.getStageCount());
    }

    private static String formatFen(long fen) {
        // Divides by 100 as a double before formatting, so 12345 is passed to formatPrice as
        // 123.45.
        return StringUtils.formatPrice(fen / 100d);
    }

    private class StageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // 6 dp converted to pixels for the screen's density, then used on all four sides.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    parent.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            HBFQPayUnitInfo info = payUnits.get(position);
            TextView textView = (TextView) holder.itemView;
            // A unit flagged interest-free, or one whose per-stage fee is 0, shows 免息. Any other
            // unit shows its per-stage fee after formatFen.
            String fee = info.isFreeInterest() || info.getPerStageFee() == 0 ? "免息"
                    : "手续费¥" + formatFen(info.getPerStageFee()) + "/期";
            // Per-stage amount times stage count, with the fee on a second line. For example,
            // 10000 over 3 stages reads ¥, then formatFen(10000), then ×3期.
            textView.setText("¥" + formatFen(info.getPerStageAmount()) + "×" + info.getStageCount() + "期\n" + fee);
            boolean enabled = isEnabled(info);
            boolean selected = position == selectedPosition;
            // A new drawable for each bind, because both the stroke and the fill depend on whether
            // this cell is selected.
            GradientDrawable background = new GradientDrawable();
            background.setStroke(2, selected ? 0xFF2F7BFF : 0xFFDDDDDD);
            background.setColor(selected ? 0x142F7BFF : 0xFFFFFFFF);
            textView.setBackground(background);
            // For the text colour, disabled outranks selected. setData and the click handler
            // already keep a disabled cell from becoming selected.
            textView.setTextColor(!enabled ? 0xFFD3D3D3 : selected ? 0xFF2F7BFF : 0xFF2A2C34);
            textView.setEnabled(enabled);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time rather than taken from
                    // the bind, so it still holds after items move. NO_POSITION means the item has
                    // been removed.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || !isEnabled(payUnits.get(pos))) {
                        return;
                    }
                    // Clicking the selected cell clears the selection, and clicking another cell
                    // moves it there. The full rebind repaints both the old and the new cell.
                    selectedPosition = pos == selectedPosition ? -1 : pos;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return payUnits.size();
        }
    }
}
