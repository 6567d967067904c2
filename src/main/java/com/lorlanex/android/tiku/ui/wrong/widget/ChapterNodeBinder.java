/*
 * Renders top-level chapter rows of the wrong-question tree. provideViewHolder ties each holder to
 * this binder's adapter, and bindView fills title, error count, expand icon and connector lines
 * from the node. The toggle icon forwards to TreeViewAdapter.onToggle and the whole row to
 * onItemClick, and both also report the click to Sensors analytics. Item type 0 separates these
 * rows from section (1) and knowledge (2) rows, whose holders subclass this one.
 */
package com.lorlanex.android.tiku.ui.wrong.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.ui.wrong.model.WrongChapterTreeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewAdapter;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChapterNodeBinder extends TreeViewBinder<ChapterNodeBinder.ChapterNodeViewHolder> {

    /**
     * Section and knowledge holders reuse these view lookups and click listeners through
     * subclassing.
     */
    public static class ChapterNodeViewHolder extends TreeViewBinder.ViewHolder {
        RecyclerView.Adapter adapter;

        ImageView middleImg;
        View topLine;
        View bottomLine;
        TextView titleView;
        TextView errorCountView;


        public ChapterNodeViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView);
            this.adapter = adapter;
            topLine = itemView.findViewById(R.id.top_line);
            middleImg = itemView.findViewById(R.id.middle_img);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            titleView = itemView.findViewById(R.id.tv_title);
            errorCountView = itemView.findViewById(R.id.total_error_count);

            // The toggle area gets its own listener, so a tap on it is consumed there and expands
            // or collapses the node instead of firing the row click.
            itemView.findViewById(R.id.toggle_view).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The callback only reaches a TreeViewAdapter; with any other adapter the
                    // click is only tracked.
                    if(ChapterNodeViewHolder.this.adapter instanceof TreeViewAdapter)
                        ((TreeViewAdapter) ChapterNodeViewHolder.this.adapter).onToggle(
                                ChapterNodeViewHolder.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            itemView.setOnClickListener((View v) -> {
                if(adapter instanceof TreeViewAdapter)
                    ((TreeViewAdapter) ChapterNodeViewHolder.this.adapter).onItemClick(
                            ChapterNodeViewHolder.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public ChapterNodeViewHolder provideViewHolder(View itemView) {
        return new ChapterNodeViewHolder(itemView, getAdapter());
    }

    @Override
    public void bindView(ChapterNodeViewHolder holder, int position
            , TreeNode node) {
        // Node content must be a WrongChapterTreeNodeModel, otherwise this cast throws
        // ClassCastException.
        WrongChapterTreeNodeModel model =  ((WrongChapterTreeNodeModel) node.getContent());
        holder.titleView.setText(model.getTitle());
        holder.errorCountView.setText(String.valueOf(model.getErrorCount()));
        // Chapter rows never draw a connector above them.
        holder.topLine.setVisibility(View.INVISIBLE);
        // Expanded rows show the minus icon and a bottom line leading down to their children;
        // collapsed rows show plus and hide the line.
        if (node.isExpand()) {
            holder.middleImg.setImageResource(R.mipmap.img_minus);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.middleImg.setImageResource(R.mipmap.img_plus);
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tree_chapter;
    }
}
