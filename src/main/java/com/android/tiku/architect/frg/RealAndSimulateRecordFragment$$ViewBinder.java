/*
 * Binds the record fragment's three annotated view fields. bind looks up each id as a required
 * view, casts it to the field's type and assigns it, and unbind sets the same fields back to null.
 * The quoted field names are used in the message ButterKnife throws when a view is missing or has
 * the wrong type.
 */
package com.android.tiku.architect.frg;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrClassicFrameLayout;
import com.android.tiku.health.R;

public class RealAndSimulateRecordFragment$$ViewBinder<T extends RealAndSimulateRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_record, "field 'mLvRecord'");
    target.mLvRecord = (ListView) finder.castView(view, R.id.lv_record, "field 'mLvRecord'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = (CryErrorPage) finder.castView(view, R.id.error_page, "field 'mErrorPage'");
  }

  /**
   * Reached through ButterKnife.unbind, which the record fragment calls from h().
   */
  @Override public void unbind(T target) {
    target.mLvRecord = null;
    target.mPtrFrame = null;
    target.mErrorPage = null;
  }
}
