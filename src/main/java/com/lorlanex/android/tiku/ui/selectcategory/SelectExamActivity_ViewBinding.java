/*
 * Assigns each view field of SelectExamActivity from the root view by id. findRequiredViewAsType
 * fails when a view is missing or of another type. unbind nulls those fields and drops the target
 * reference, so the views are no longer held through the activity.
 */
package com.lorlanex.android.tiku.ui.selectcategory;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class SelectExamActivity_ViewBinding implements Unbinder {
  private SelectExamActivity target;

  public SelectExamActivity_ViewBinding(SelectExamActivity target, View source) {
    this.target = target;

    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.btnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandListview, "field 'mExpandableListView'", ExpandableListView.class);
    target.rlytHeader = Utils.findRequiredViewAsType(source, R.id.select_exam_header, "field 'rlytHeader'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SelectExamActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvArrowTitle = null;
    target.btnTitleRight = null;
    target.mTvMiddleTitle = null;
    target.mErrorPage = null;
    target.mExpandableListView = null;
    target.rlytHeader = null;
  }
}
