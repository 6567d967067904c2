package com.lorlanex.android.tiku.ui.chapterexercise.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterKnowledgeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;

/** What the three node binders of the chapter-exercise tree show in a row, in one place. */
final class ChapterNodeRows {

    private ChapterNodeRows() {
    }

    static void bind(View row, ImageView toggleImg, TextView titleView, TextView progressView,
                     TextView currentView, TreeNode node, long currentChapterId) {
        ChapterKnowledgeNodeModel model = (ChapterKnowledgeNodeModel) node.getContent();
        titleView.setText(model.getName());
        progressView.setText(row.getContext().getString(R.string.chapter_exercise_progress,
                model.getDoneCount(), model.getTotalCount()));
        currentView.setVisibility(currentChapterId != 0 && model.getId() == currentChapterId
                ? View.VISIBLE : View.GONE);
        if (model.getType() == ChapterKnowledgeNodeModel.TYPE_KNOWLEDGE) {
            // Knowledge points are leaves: nothing to expand.
            toggleImg.setVisibility(View.INVISIBLE);
        } else {
            toggleImg.setVisibility(View.VISIBLE);
            toggleImg.setImageResource(node.isExpand() ? R.drawable.chapter_exercise_ic_minus
                    : R.drawable.chapter_exercise_ic_plus);
        }
    }
}
