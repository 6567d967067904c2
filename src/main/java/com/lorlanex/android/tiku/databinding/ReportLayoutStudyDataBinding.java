/*
 * Binds the study-data section of a report, a ConstraintLayout of label and value text views. bind
 * looks up ten children in a fixed order and throws on the first one it cannot find. Otherwise the
 * private constructor keeps four value views plus labelForecastScore as public fields. The other
 * three labels, the section title and view2 are checked for presence only, so removing any of them
 * from the layout breaks binding even though this class does not expose them.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;

public final class ReportLayoutStudyDataBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is the only label kept as a field, so callers can change its text or visibility, which
     * they cannot do for the other labels through this class.
     */
    @NonNull
    public final TextView labelForecastScore;

    @NonNull
    public final TextView tvDefeatCount;

    @NonNull
    public final TextView tvForecastScore;

    @NonNull
    public final TextView tvRank;

    @NonNull
    public final TextView tvRightRate;

    /**
     * Receives all ten found children but stores only five; the others exist here only as
     * arguments that bind must supply.
     */
    private ReportLayoutStudyDataBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView labelDefeatCount, @NonNull TextView labelForecastScore,
            @NonNull TextView labelRank, @NonNull TextView labelRightRate,
            @NonNull TextView studyDataTitle, @NonNull TextView tvDefeatCount,
            @NonNull TextView tvForecastScore, @NonNull TextView tvRank,
            @NonNull TextView tvRightRate, @NonNull View view2) {
        this.rootView = rootView;
        this.labelForecastScore = labelForecastScore;
        this.tvDefeatCount = tvDefeatCount;
        this.tvForecastScore = tvForecastScore;
        this.tvRank = tvRank;
        this.tvRightRate = tvRightRate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportLayoutStudyDataBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Each step records the ID and name before searching, so a break leaves missingId naming
        // the view that failed; with label_rank absent the result is "Missing required view with
        // ID: labelRank", and later views are never searched.
        missingId: {
            id = R.id.label_defeat_count;
            missingId = "labelDefeatCount";
            TextView labelDefeatCount = rootView.findViewById(id);
            if (labelDefeatCount == null) {
                break missingId;
            }

            id = R.id.label_forecast_score;
            missingId = "labelForecastScore";
            TextView labelForecastScore = rootView.findViewById(id);
            if (labelForecastScore == null) {
                break missingId;
            }

            id = R.id.label_rank;
            missingId = "labelRank";
            TextView labelRank = rootView.findViewById(id);
            if (labelRank == null) {
                break missingId;
            }

            id = R.id.label_right_rate;
            missingId = "labelRightRate";
            TextView labelRightRate = rootView.findViewById(id);
            if (labelRightRate == null) {
                break missingId;
            }

            id = R.id.study_data_title;
            missingId = "studyDataTitle";
            TextView studyDataTitle = rootView.findViewById(id);
            if (studyDataTitle == null) {
                break missingId;
            }

            id = R.id.tv_defeat_count;
            missingId = "tvDefeatCount";
            TextView tvDefeatCount = rootView.findViewById(id);
            if (tvDefeatCount == null) {
                break missingId;
            }

            id = R.id.tv_forecast_score;
            missingId = "tvForecastScore";
            TextView tvForecastScore = rootView.findViewById(id);
            if (tvForecastScore == null) {
                break missingId;
            }

            id = R.id.tv_rank;
            missingId = "tvRank";
            TextView tvRank = rootView.findViewById(id);
            if (tvRank == null) {
                break missingId;
            }

            // The same ID appears in the knowledge item row, but findViewById searches only this
            // root's own tree, so the two layouts do not clash.
            id = R.id.tv_right_rate;
            missingId = "tvRightRate";
            TextView tvRightRate = rootView.findViewById(id);
            if (tvRightRate == null) {
                break missingId;
            }

            id = R.id.view2;
            missingId = "view2";
            View view2 = rootView.findViewById(id);
            if (view2 == null) {
                break missingId;
            }

            // Requires the root to be a ConstraintLayout; any other type throws ClassCastException
            // from this cast.
            return new ReportLayoutStudyDataBinding((ConstraintLayout) rootView, labelDefeatCount,
                    labelForecastScore, labelRank, labelRightRate, studyDataTitle, tvDefeatCount,
                    tvForecastScore, tvRank, tvRightRate, view2);
        }
        // Runs only when the labelled block is left by break, since the success path returns
        // before reaching it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
