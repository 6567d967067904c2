/*
 * Butter Knife binder for BaseSimuAndRealFragment. bind looks up the error page and the
 * pull-to-refresh frame by id and throws if either is missing or has the wrong type. unbind sets
 * both fields back to null.
 */
package com.android.tiku.architect.frg;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.WanrenErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrFrameLayout;
import com.android.tiku.health.R;

public class BaseSimuAndRealFragment$$ViewBinder<T extends BaseSimuAndRealFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.<WanrenErrorPage>castView(view, R.id.error_page, "field 'mErrorPage'");
    view = finder.findRequiredView(source, R.id.ptr_flyt_top, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.<PtrFrameLayout>castView(view, R.id.ptr_flyt_top, "field 'ptrFrameLayout'");
  }

  /**
   * Runs through ButterKnife.unbind in the fragment's onDestroyView, so neither view may be
   * touched after that.
   */
  @Override public void unbind(T target) {
    target.mErrorPage = null;
    target.ptrFrameLayout = null;
  }
}
