package com.lorlanex.android.tiku.ui.chapterexercise.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewAdapter;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder;

/**
 * Row of the chapter-exercise tree for knowledge-point rows (leaves): a tap on the expand icon toggles the node, a tap
 * elsewhere starts the exercise (both through the {@link TreeViewAdapter}).
 */
public class KnowledgeNodeViewHolder extends TreeViewBinder.ViewHolder {

    final ImageView toggleImg;
    final TextView titleView;
    final TextView progressView;
    final TextView currentView;

    public KnowledgeNodeViewHolder(View itemView, final RecyclerView.Adapter adapter) {
        super(itemView);
        toggleImg = itemView.findViewById(R.id.toggle_view);
        titleView = itemView.findViewById(R.id.tv_title);
        progressView = itemView.findViewById(R.id.tv_progress);
        currentView = itemView.findViewById(R.id.tv_current);
        toggleImg.setOnClickListener(v -> {
            if (adapter instanceof TreeViewAdapter) {
                ((TreeViewAdapter) adapter).onToggle(KnowledgeNodeViewHolder.this);
            }
        });
        itemView.setOnClickListener(v -> {
            if (adapter instanceof TreeViewAdapter) {
                ((TreeViewAdapter) adapter).onItemClick(KnowledgeNodeViewHolder.this);
            }
        });
    }
}
