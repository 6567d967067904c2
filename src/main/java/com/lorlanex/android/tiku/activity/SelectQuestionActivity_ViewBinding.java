/*
 * Assigns SelectQuestionActivity's view fields from an inflated layout and clears them again on
 * unbind, in the pattern ButterKnife's Unbinder uses; ButterKnife.bind in the activity's onCreate
 * leads to this constructor.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.SwitchButton;

public class SelectQuestionActivity_ViewBinding implements Unbinder {
  private SelectQuestionActivity target;

  /**
   * Keeps the target so unbind can clear the same instance later; each lookup below fails through
   * Utils if the id is absent or the view has the wrong type, and the quoted field name appears in
   * that error.
   */
  public SelectQuestionActivity_ViewBinding(SelectQuestionActivity target, View source) {
    this.target = target;

    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.mSwitchButtonIsTipShow = Utils.findRequiredViewAsType(source, R.id.sw_select_que_prompt, "field 'mSwitchButtonIsTipShow'", SwitchButton.class);
    target.request_num_5 = Utils.findRequiredViewAsType(source, R.id.request_num_5, "field 'request_num_5'", TextView.class);
    target.request_num_10 = Utils.findRequiredViewAsType(source, R.id.request_num_10, "field 'request_num_10'", TextView.class);
    target.request_num_15 = Utils.findRequiredViewAsType(source, R.id.request_num_15, "field 'request_num_15'", TextView.class);
    target.request_num_20 = Utils.findRequiredViewAsType(source, R.id.request_num_20, "field 'request_num_20'", TextView.class);
    target.request_num_25 = Utils.findRequiredViewAsType(source, R.id.request_num_25, "field 'request_num_25'", TextView.class);
    target.request_num_30 = Utils.findRequiredViewAsType(source, R.id.request_num_30, "field 'request_num_30'", TextView.class);
    target.request_num_35 = Utils.findRequiredViewAsType(source, R.id.request_num_35, "field 'request_num_35'", TextView.class);
    // The same SwitchButton type is required here as for the tip switch; a layout change to
    // another widget class would fail at bind time.
    target.mSwitchOnlyUndo = Utils.findRequiredViewAsType(source, R.id.switch_only_undo, "field 'mSwitchOnlyUndo'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    SelectQuestionActivity target = this.target;
    // A second unbind call throws instead of silently passing, because the target reference was
    // cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so later calls see the cleared state
    // even if a field assignment below fails.
    this.target = null;

    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mSwitchButtonIsTipShow = null;
    target.request_num_5 = null;
    target.request_num_10 = null;
    target.request_num_15 = null;
    target.request_num_20 = null;
    target.request_num_25 = null;
    target.request_num_30 = null;
    target.request_num_35 = null;
    target.mSwitchOnlyUndo = null;
  }
}
