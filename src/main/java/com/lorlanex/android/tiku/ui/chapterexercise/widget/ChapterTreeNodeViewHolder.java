package com.lorlanex.android.tiku.ui.chapterexercise.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewAdapter;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder;

/**
 * A row of the chapter-exercise tree: a tap on the expand icon toggles the node, a tap elsewhere
 * starts the exercise (both through the {@link TreeViewAdapter}). Each level has its own subclass.
 */
public class ChapterTreeNodeViewHolder extends TreeViewBinder.ViewHolder {

    final ImageView toggleImg;
    final TextView titleView;
    final TextView progressView;
    final TextView currentView;

    ChapterTreeNodeViewHolder(View itemView, final RecyclerView.Adapter adapter) {
        super(itemView);
        toggleImg = itemView.findViewById(R.id.toggle_view);
        titleView = itemView.findViewById(R.id.tv_title);
        progressView = itemView.findViewById(R.id.tv_progress);
        currentView = itemView.findViewById(R.id.tv_current);
        toggleImg.setOnClickListener(v -> {
            if (adapter instanceof TreeViewAdapter) {
                ((TreeViewAdapter) adapter).onToggle(this);
            }
        });
        itemView.setOnClickListener(v -> {
            if (adapter instanceof TreeViewAdapter) {
                ((TreeViewAdapter) adapter).onItemClick(this);
            }
        });
    }
}
