/*
 * Shows the answer records as one tab per question box, with the tabs built by
 * BaseCategoryTabActivity. For each box the base class asks createFragment for that box's record
 * fragment. This class only adds the fragment factory and its own title.
 */
package com.lorlanex.android.tiku.ui.exerciserecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabActivity;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

/** 做题记录: one tab per question box of the exam, each the box's answer records. */
public class ExerciseRecordActivity extends BaseCategoryTabActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExerciseRecordActivity.class));
    }

    @Override
    protected AppBaseFragment createFragment(QuestionBox box) {
        // The (long) cast unboxes the box's category id before it is narrowed to the int the
        // fragment takes.
        return ExerciseRecordFragment.Companion.newInstance(box.getId(), (int) (long) box.getCategory_id());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(getString(R.string.record_title));
    }
}
