/*
 * Butter Knife binder for ChapterExerciseFragment. bind finds the record list, the pull-to-refresh
 * frame and the error page by id, throwing if any is missing or of the wrong type. unbind sets all
 * three to null.
 */
package com.android.tiku.architect.frg;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrClassicFrameLayout;
import com.android.tiku.health.R;

public class ChapterExerciseFragment$$ViewBinder<T extends ChapterExerciseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_record, "field 'mLvRecord'");
    target.mLvRecord = finder.<ListView>castView(view, R.id.lv_record, "field 'mLvRecord'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.<PtrClassicFrameLayout>castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.<CryErrorPage>castView(view, R.id.error_page, "field 'mErrorPage'");
  }

  /**
   * Runs from ButterKnife.unbind in onDestroyView. The fragment's destroyed flag then keeps late
   * callbacks away from these null fields.
   */
  @Override public void unbind(T target) {
    target.mLvRecord = null;
    target.mPtrFrame = null;
    target.mErrorPage = null;
  }
}
