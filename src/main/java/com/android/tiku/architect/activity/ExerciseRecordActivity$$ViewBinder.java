/*
 * Looks up each view of the exercise record screen in the source by resource id and stores it,
 * cast to the field's type, into the nine matching fields of the target activity, while unbind
 * sets the same nine fields back to null. Because findRequiredView demands that every id be
 * present, bind can only succeed after the layout holding all nine views has been set.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.health.R;

// Generated code from Butter Knife. Do not modify!
public class ExerciseRecordActivity$$ViewBinder<T extends ExerciseRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each id names the field, so an absent view or a view of the
   * wrong type is reported against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    target.mTvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    view = finder.findRequiredView(source, R.id.rg_group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.rg_group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.rb_chapter, "field 'mRbChapter'");
    target.mRbChapter = finder.castView(view, R.id.rb_chapter, "field 'mRbChapter'");
    view = finder.findRequiredView(source, R.id.rb_real, "field 'mRbReal'");
    target.mRbReal = finder.castView(view, R.id.rb_real, "field 'mRbReal'");
    view = finder.findRequiredView(source, R.id.rb_simulate, "field 'mRbSimulate'");
    target.mRbSimulate = finder.castView(view, R.id.rb_simulate, "field 'mRbSimulate'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.rb_excellent, "field 'mRbExcellent'");
    target.mRbExcellent = finder.castView(view, R.id.rb_excellent, "field 'mRbExcellent'");
  }

  /**
   * Only the target's references are cleared, and the views themselves are left as they are, so
   * the fields read null again until the next bind.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mRadioGroup = null;
    target.mRbChapter = null;
    target.mRbReal = null;
    target.mRbSimulate = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mRbExcellent = null;
  }
}
