/*
 * Binder that fills the five view fields of QrRecordsActivity from the root view by id and
 * expected type, and sets them back to null in unbind. Every lookup is required, so a missing id
 * or wrong view type fails during binding. After one unbind, the binder cannot be used again.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class QrRecordsActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  private QrRecordsActivity target;

  public QrRecordsActivity_ViewBinding(QrRecordsActivity target, View source) {
    this.target = target;

    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.mBtnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'mBtnTitleRight'", Button.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    target.mLvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'mLvRecord'", ListView.class);
  }

  @Override
  public void unbind() {
    QrRecordsActivity target = this.target;
    // Repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mBtnTitleRight = null;
    target.mErrorPage = null;
    target.mLvRecord = null;
  }
}
