/*
 * Binds the six views HomeFragment marks with @Bind. bind finds each id in the inflated source
 * with findRequiredView and casts it into the matching field. unbind nulls the same fields. Each
 * description string names the field the finder reports if that view is missing.
 */
package com.android.tiku.architect.frg;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.FilterView;
import com.android.tiku.health.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view given to ButterKnife.bind. A required id missing from it makes the
   * finder fail instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
    target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
    view = finder.findRequiredView(source, R.id.iv_home_header_arrow, "field 'mIvArrow'");
    target.mIvArrow = finder.castView(view, R.id.iv_home_header_arrow, "field 'mIvArrow'");
    view = finder.findRequiredView(source, R.id.home_filter_view, "field 'mFilterView'");
    target.mFilterView = finder.castView(view, R.id.home_filter_view, "field 'mFilterView'");
    view = finder.findRequiredView(source, R.id.rlyt_home_header, "field 'rlytHomeHeader'");
    target.rlytHomeHeader = finder.castView(view, R.id.rlyt_home_header, "field 'rlytHomeHeader'");
    view = finder.findRequiredView(source, R.id.lv_excellent_course, "field 'lvExcellentCourse'");
    target.lvExcellentCourse = finder.castView(view, R.id.lv_excellent_course, "field 'lvExcellentCourse'");
    view = finder.findRequiredView(source, R.id.no_content_home_excellent_course, "field 'mExcellentCourseNoContent'");
    target.mExcellentCourseNoContent = finder.castView(view, R.id.no_content_home_excellent_course, "field 'mExcellentCourseNoContent'");
  }

  /**
   * HomeFragment reaches this through ButterKnife.unbind in onDestroyView, so the fragment stops
   * holding these views once its view is gone.
   */
  @Override public void unbind(T target) {
    target.tvHomeTitle = null;
    target.mIvArrow = null;
    target.mFilterView = null;
    target.rlytHomeHeader = null;
    target.lvExcellentCourse = null;
    target.mExcellentCourseNoContent = null;
  }
}
