/*
 * Wraps an inflated knowledge-item row, a ConstraintLayout holding a progress bar and two text
 * views, and gives callers direct references to those children. Callers either inflate the row
 * layout through inflate, which ends in bind, or call bind on a view they already hold. bind looks
 * up each child by resource ID and builds the holder only when all three are found.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;

public final class ReportItemKnowledgeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvRightRate;

    @NonNull
    public final TextView tvTitle;

    private ReportItemKnowledgeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull TextView tvRightRate,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.tvRightRate = tvRightRate;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so the inflater still gives the row layout params generated
     * from a non-null parent, then adds the row to the parent itself only when attachToParent is
     * true; either way the holder is built by the same bind call.
     */
    @NonNull
    public static ReportItemKnowledgeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.report_item_knowledge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportItemKnowledgeBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Each lookup sets missingId before searching, so breaking out of this block leaves the
        // name of the first absent view; a row lacking tv_right_rate ends with "Missing required
        // view with ID: tvRightRate".
        missingId: {
            id = R.id.progressBar;
            missingId = "progressBar";
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tv_right_rate;
            missingId = "tvRightRate";
            TextView tvRightRate = rootView.findViewById(id);
            if (tvRightRate == null) {
                break missingId;
            }

            id = R.id.tv_title;
            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a ConstraintLayout.
            return new ReportItemKnowledgeBinding((ConstraintLayout) rootView, progressBar,
                    tvRightRate, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
