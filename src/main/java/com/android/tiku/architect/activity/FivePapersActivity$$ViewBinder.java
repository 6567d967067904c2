/*
 * Finds the back image in the source and stores it into the target's mIvFiveBack field, and unbind
 * clears that field again. The lookup requires the id to be present in whichever layout was
 * inflated.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.health.R;

// Generated code from Butter Knife. Do not modify!
public class FivePapersActivity$$ViewBinder<T extends FivePapersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_five_back, "field 'mIvFiveBack'");
    target.mIvFiveBack = finder.castView(view, R.id.iv_five_back, "field 'mIvFiveBack'");
  }

  @Override public void unbind(T target) {
    target.mIvFiveBack = null;
  }
}
