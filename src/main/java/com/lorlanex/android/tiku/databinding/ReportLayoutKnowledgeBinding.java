/*
 * Binds the knowledge section of a report, a ConstraintLayout with a RecyclerView and two
 * constraint Groups, gEmpty and gKnowledge. Setting visibility on a Group applies it to every view
 * the Group references in the layout, so callers can show or hide whole sets of views through the
 * two groups instead of view by view. bind checks eleven child IDs in order and builds the holder
 * only if all of them exist. Only the groups and the list are kept as fields.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;

public final class ReportLayoutKnowledgeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Visibility set on this group is applied to the views it references, which are listed in the
     * layout resource rather than here.
     */
    @NonNull
    public final Group gEmpty;

    @NonNull
    public final Group gKnowledge;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Divider, header, ivEmpty, the three label text views, tvEmptyTips and view2 are received
     * only because bind requires them to exist; none of them is stored.
     */
    private ReportLayoutKnowledgeBinding(@NonNull ConstraintLayout rootView,
            @NonNull View divider, @NonNull Group gEmpty, @NonNull Group gKnowledge,
            @NonNull View header, @NonNull ImageView ivEmpty,
            @NonNull TextView knowledgeCardTitle, @NonNull TextView labelKnowledge,
            @NonNull TextView labelRightPercent, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvEmptyTips, @NonNull View view2) {
        this.rootView = rootView;
        this.gEmpty = gEmpty;
        this.gKnowledge = gKnowledge;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportLayoutKnowledgeBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Order matters for the error message only: the first null lookup decides the reported
        // name, so a layout missing both header and recycler_view reports "header".
        missingId: {
            id = R.id.divider;
            missingId = "divider";
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.g_empty;
            missingId = "gEmpty";
            // If the view under this ID is some class other than Group, the implicit cast on
            // assignment throws ClassCastException instead of reaching the missing-ID path; the
            // same holds for each typed lookup below.
            Group gEmpty = rootView.findViewById(id);
            if (gEmpty == null) {
                break missingId;
            }

            id = R.id.g_knowledge;
            missingId = "gKnowledge";
            Group gKnowledge = rootView.findViewById(id);
            if (gKnowledge == null) {
                break missingId;
            }

            id = R.id.header;
            missingId = "header";
            View header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.iv_empty;
            missingId = "ivEmpty";
            ImageView ivEmpty = rootView.findViewById(id);
            if (ivEmpty == null) {
                break missingId;
            }

            id = R.id.knowledge_card_title;
            missingId = "knowledgeCardTitle";
            TextView knowledgeCardTitle = rootView.findViewById(id);
            if (knowledgeCardTitle == null) {
                break missingId;
            }

            id = R.id.label_knowledge;
            missingId = "labelKnowledge";
            TextView labelKnowledge = rootView.findViewById(id);
            if (labelKnowledge == null) {
                break missingId;
            }

            id = R.id.label_right_percent;
            missingId = "labelRightPercent";
            TextView labelRightPercent = rootView.findViewById(id);
            if (labelRightPercent == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            missingId = "recyclerView";
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_empty_tips;
            missingId = "tvEmptyTips";
            TextView tvEmptyTips = rootView.findViewById(id);
            if (tvEmptyTips == null) {
                break missingId;
            }

            id = R.id.view2;
            missingId = "view2";
            View view2 = rootView.findViewById(id);
            if (view2 == null) {
                break missingId;
            }

            // Reached once all eleven are found; a root that is not a ConstraintLayout fails the
            // cast here.
            return new ReportLayoutKnowledgeBinding((ConstraintLayout) rootView, divider, gEmpty,
                    gKnowledge, header, ivEmpty, knowledgeCardTitle, labelKnowledge,
                    labelRightPercent, recyclerView, tvEmptyTips, view2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
