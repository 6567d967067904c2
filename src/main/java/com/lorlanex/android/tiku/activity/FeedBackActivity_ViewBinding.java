/*
 * Binds the feedback screen's views to fields of a FeedBackActivity and clears them again. The
 * constructor looks up each view under the given root by id and stores it in the activity. It
 * fails if a view is missing or has another type. unbind nulls those same fields and may be called
 * only once per binding.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.btnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
    target.ettContent = Utils.findRequiredViewAsType(source, R.id.ett_content, "field 'ettContent'", EditText.class);
    target.ettPhone = Utils.findRequiredViewAsType(source, R.id.ett_phone, "field 'ettPhone'", EditText.class);
    target.cbUploadLog = Utils.findRequiredViewAsType(source, R.id.cb_upload_log, "field 'cbUploadLog'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // The activity goes into a local before the field is cleared, so the lines below can still
    // reach it. A second unbind call then sees null and throws.
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.btnTitleRight = null;
    target.ettContent = null;
    target.ettPhone = null;
    target.cbUploadLog = null;
  }
}
