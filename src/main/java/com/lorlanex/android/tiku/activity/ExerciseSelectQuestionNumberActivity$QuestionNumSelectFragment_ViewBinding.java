/*
 * Binds the nine TextViews of QuestionNumSelectFragment from a root view and clears them again on
 * unbind. ButterKnife.bind in the fragment's onCreateView supplies the inflated root. The
 * fragment's setup code then reads these fields directly.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;

public class ExerciseSelectQuestionNumberActivity$QuestionNumSelectFragment_ViewBinding implements Unbinder {
    private ExerciseSelectQuestionNumberActivity.QuestionNumSelectFragment fragment;

    /**
     * The seven count views, request_num_5 through request_num_35, are looked up by id, along with
     * the start button and the restart text. A missing id, or a view that is not a TextView,
     * throws an IllegalStateException naming the field.
     */
    public ExerciseSelectQuestionNumberActivity$QuestionNumSelectFragment_ViewBinding(ExerciseSelectQuestionNumberActivity.QuestionNumSelectFragment target, View source) {
        this.fragment = target;
        target.request_num_5 = Utils.findRequiredViewAsType(source, R.id.request_num_5, "field 'request_num_5'", TextView.class);
        target.request_num_10 = Utils.findRequiredViewAsType(source, R.id.request_num_10, "field 'request_num_10'", TextView.class);
        target.request_num_15 = Utils.findRequiredViewAsType(source, R.id.request_num_15, "field 'request_num_15'", TextView.class);
        target.request_num_20 = Utils.findRequiredViewAsType(source, R.id.request_num_20, "field 'request_num_20'", TextView.class);
        target.request_num_25 = Utils.findRequiredViewAsType(source, R.id.request_num_25, "field 'request_num_25'", TextView.class);
        target.request_num_30 = Utils.findRequiredViewAsType(source, R.id.request_num_30, "field 'request_num_30'", TextView.class);
        target.request_num_35 = Utils.findRequiredViewAsType(source, R.id.request_num_35, "field 'request_num_35'", TextView.class);
        target.request_num_save = Utils.findRequiredViewAsType(source, R.id.request_num_save, "field 'request_num_save'", TextView.class);
        target.text_new_start_question = Utils.findRequiredViewAsType(source, R.id.text_new_start_question, "field 'text_new_start_question'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target reference works as a once-only flag. The first unbind nulls it and the nine
        // fields, and any later call throws instead of clearing again.
        ExerciseSelectQuestionNumberActivity.QuestionNumSelectFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the fields means the fragment no longer holds these views.
            this.fragment = null;
            fragment.request_num_5 = null;
            fragment.request_num_10 = null;
            fragment.request_num_15 = null;
            fragment.request_num_20 = null;
            fragment.request_num_25 = null;
            fragment.request_num_30 = null;
            fragment.request_num_35 = null;
            fragment.request_num_save = null;
            fragment.text_new_start_question = null;
        }
    }
}
