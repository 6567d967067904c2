/*
 * Binds the views of PaperBriefActivity by id into its fields, and clears them again on unbind.
 * The constructor has to run before the activity touches any bound field, which is why onCreate
 * calls ButterKnife.bind right after setting the layout.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class PaperBriefActivity_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind, which is how a second unbind call is detected.
     */
    private PaperBriefActivity activity;

    /**
     * Each lookup fails with an exception naming the field if the id is missing from the layout or
     * the view has another type, so the layout and the field types must stay in step.
     */
    public PaperBriefActivity_ViewBinding(PaperBriefActivity activity, View view) {
        this.activity = activity;
        activity.mTvArrowTitle = Utils.findRequiredViewAsType(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
        activity.mTvMiddleTitle = Utils.findRequiredViewAsType(view, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
        activity.mBtnTitleRight = Utils.findRequiredViewAsType(view, R.id.btn_title_right, "field 'mBtnTitleRight'", Button.class);

        activity.mTvPaperTitle = Utils.findRequiredViewAsType(view, R.id.tv_paper_title, "field 'mTvPaperTitle'", TextView.class);
        activity.mTvPaperYear = Utils.findRequiredViewAsType(view, R.id.tv_paper_year, "field 'mTvPaperYear'", TextView.class);
        activity.mTvPaperDuration = Utils.findRequiredViewAsType(view, R.id.tv_paper_duration, "field 'mTvPaperDuration'", TextView.class);
        activity.mTvPaperCount = Utils.findRequiredViewAsType(view, R.id.tv_paper_count, "field 'mTvPaperCount'", TextView.class);
        activity.mTvPaperType = Utils.findRequiredViewAsType(view, R.id.tv_paper_type, "field 'mTvPaperType'", TextView.class);
        activity.mTvPaperExerciseMode = Utils.findRequiredViewAsType(view, R.id.tv_paper_exercise_mode, "field 'mTvPaperExerciseMode'", TextView.class);
        activity.mTvPaperReciteMode = Utils.findRequiredViewAsType(view, R.id.tv_paper_recite_mode, "field 'mTvPaperReciteMode'", TextView.class);
        activity.mTvPaperExamMode = Utils.findRequiredViewAsType(view, R.id.tv_paper_exam_mode, "field 'mTvPaperExamMode'", TextView.class);
        activity.mTvOpenPaper = Utils.findRequiredViewAsType(view, R.id.tv_open_paper, "field 'mTvOpenPaper'", TextView.class);

        activity.mRlytPaperContainer = Utils.findRequiredViewAsType(view, R.id.rlyt_paper_container, "field 'mRlytPaperContainer'", RelativeLayout.class);
        activity.mLlytIntroduceContainer = Utils.findRequiredViewAsType(view, R.id.llyt_type_introduce_container, "field 'mLlytIntroduceContainer'", LinearLayout.class);

        activity.mErrorPage = Utils.findRequiredViewAsType(view, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    }

    /**
     * Clears the stored activity first, so a repeated call throws IllegalStateException. It then
     * nulls every bound field so the activity no longer holds the views.
     */
    @Override
    public void unbind() {
        PaperBriefActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        target.mTvArrowTitle = null;
        target.mTvMiddleTitle = null;
        target.mBtnTitleRight = null;

        target.mTvPaperTitle = null;
        target.mTvPaperYear = null;
        target.mTvPaperDuration = null;
        target.mTvPaperCount = null;
        target.mTvPaperType = null;
        target.mTvPaperExerciseMode = null;
        target.mTvPaperReciteMode = null;
        target.mTvPaperExamMode = null;
        target.mTvOpenPaper = null;

        target.mRlytPaperContainer = null;
        target.mLlytIntroduceContainer = null;

        target.mErrorPage = null;
    }
}
