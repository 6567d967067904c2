/*
 * Binds the behaviour-data section of a report, a ConstraintLayout whose children include a
 * ReportStatView and several text views. bind searches the root for ten child IDs in a fixed order
 * and, once all are found, passes them to the private constructor. The constructor keeps only the
 * stat view and four text views as public fields. The title, both dividers, textView12 and view2
 * are not exposed, but they must still be present, because a missing one aborts binding.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.ui.report.widget.ReportStatView;

public final class ReportLayoutBehaviourDataBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ReportStatView reportStatView;

    @NonNull
    public final TextView tvExerciseHour;

    @NonNull
    public final TextView tvFavoriteCount;

    @NonNull
    public final TextView tvStudyDay;

    @NonNull
    public final TextView tvVs;

    /**
     * Takes every looked-up child but stores only five of them; the rest exist here only as
     * arguments that bind must be able to supply.
     */
    private ReportLayoutBehaviourDataBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView behaviourDataTitle, @NonNull View divider1, @NonNull View divider2,
            @NonNull ReportStatView reportStatView, @NonNull TextView textView12,
            @NonNull TextView tvExerciseHour, @NonNull TextView tvFavoriteCount,
            @NonNull TextView tvStudyDay, @NonNull TextView tvVs, @NonNull View view2) {
        this.rootView = rootView;
        this.reportStatView = reportStatView;
        this.tvExerciseHour = tvExerciseHour;
        this.tvFavoriteCount = tvFavoriteCount;
        this.tvStudyDay = tvStudyDay;
        this.tvVs = tvVs;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportLayoutBehaviourDataBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Lookups run in this order and stop at the first null, so if both divider_2 and tv_vs are
        // absent the exception names only divider2 and later IDs are never searched.
        missingId: {
            id = R.id.behaviour_data_title;
            missingId = "behaviourDataTitle";
            TextView behaviourDataTitle = rootView.findViewById(id);
            if (behaviourDataTitle == null) {
                break missingId;
            }

            id = R.id.divider_1;
            missingId = "divider1";
            View divider1 = rootView.findViewById(id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divider_2;
            missingId = "divider2";
            View divider2 = rootView.findViewById(id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.report_stat_view;
            missingId = "reportStatView";
            // findViewById infers its return type from this variable, so a view with this ID that
            // is not a ReportStatView throws ClassCastException here rather than taking the
            // missing-ID path.
            ReportStatView reportStatView = rootView.findViewById(id);
            if (reportStatView == null) {
                break missingId;
            }

            id = R.id.textView12;
            missingId = "textView12";
            TextView textView12 = rootView.findViewById(id);
            if (textView12 == null) {
                break missingId;
            }

            id = R.id.tv_exercise_hour;
            missingId = "tvExerciseHour";
            TextView tvExerciseHour = rootView.findViewById(id);
            if (tvExerciseHour == null) {
                break missingId;
            }

            id = R.id.tv_favorite_count;
            missingId = "tvFavoriteCount";
            TextView tvFavoriteCount = rootView.findViewById(id);
            if (tvFavoriteCount == null) {
                break missingId;
            }

            id = R.id.tv_study_day;
            missingId = "tvStudyDay";
            TextView tvStudyDay = rootView.findViewById(id);
            if (tvStudyDay == null) {
                break missingId;
            }

            id = R.id.tv_vs;
            missingId = "tvVs";
            TextView tvVs = rootView.findViewById(id);
            if (tvVs == null) {
                break missingId;
            }

            id = R.id.view2;
            missingId = "view2";
            View view2 = rootView.findViewById(id);
            if (view2 == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed; the root must itself be a
            // ConstraintLayout or the cast throws.
            return new ReportLayoutBehaviourDataBinding((ConstraintLayout) rootView,
                    behaviourDataTitle, divider1, divider2, reportStatView, textView12,
                    tvExerciseHour, tvFavoriteCount, tvStudyDay, tvVs, view2);
        }
        // The message carries the name set just before the failed lookup, not the numeric resource
        // ID held in id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
