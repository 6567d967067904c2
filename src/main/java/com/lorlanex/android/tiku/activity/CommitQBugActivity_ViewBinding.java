/*
 * Connects CommitQBugActivity's view fields to the inflated layout and later clears them. The
 * constructor looks up each view by its id inside source and casts it to the field's type; unbind
 * sets every field back to null and may run only once.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.SuperGridView;

public class CommitQBugActivity_ViewBinding implements Unbinder {
    private CommitQBugActivity target;

    public CommitQBugActivity_ViewBinding(CommitQBugActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with a message naming the field if the id is absent or the
        // view has another type, so removing one of these ids from the layout breaks the screen at
        // bind time.
        target.mRlytHeader = Utils.findRequiredViewAsType(source, R.id.header_commit_q_bug, "field 'mRlytHeader'", RelativeLayout.class);
        target.tvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'tvArrowTitle'", TextView.class);
        target.tvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'tvMiddleTitle'", TextView.class);
        target.btnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
        target.gvBugOptions = Utils.findRequiredViewAsType(source, R.id.gv_bug_options, "field 'gvBugOptions'", SuperGridView.class);
        target.edtvInputBugMsg = Utils.findRequiredViewAsType(source, R.id.edtv_input_bug_msg, "field 'edtvInputBugMsg'", AppCompatEditText.class);
    }

    @Override
    public void unbind() {
        CommitQBugActivity target = this.target;
        // A second unbind throws because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlytHeader = null;
        target.tvArrowTitle = null;
        target.tvMiddleTitle = null;
        target.btnTitleRight = null;
        target.gvBugOptions = null;
        target.edtvInputBugMsg = null;
    }
}
