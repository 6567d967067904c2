/*
 * Binds the detail screen's views into the target activity's fields and releases them again. bind
 * looks up each view by id in the given source through the ButterKnife finder, casts it to the
 * field's type and assigns it; unbind sets every one of those fields back to null. bind must run
 * before the activity touches any of these fields. After unbind each field reads null until bind
 * runs again.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.health.R;

public class ExcellentCourseDetailActivity$$ViewBinder<T extends com.android.tiku.architect.activity.ExcellentCourseDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which throws an exception naming the quoted field
   * when the id is absent from source. A layout missing any of these ids stops binding at that
   * field, and fields assigned earlier in the sequence keep their views.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // castView checks the found view against the field's type. The id and field description are
    // passed again so that a type mismatch is reported against the same field.
    target.mTitle = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTitle'"), R.id.tv_arrow_title, "field 'mTitle'");
    target.tvMiddleTitle = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_middle_title, "field 'tvMiddleTitle'"), R.id.tv_middle_title, "field 'tvMiddleTitle'");
    target.mBtnTitleRight = (android.widget.Button) finder.castView((android.view.View) finder.findRequiredView(source, R.id.btn_title_right, "field 'mBtnTitleRight'"), R.id.btn_title_right, "field 'mBtnTitleRight'");
    // CryErrorPage is the app's own view class, so the layout entry for error_page must be of that
    // type or the cast step fails.
    target.mErrorPage = (com.android.tiku.architect.common.ui.CryErrorPage) finder.castView((android.view.View) finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'"), R.id.error_page, "field 'mErrorPage'");
    target.mTvTitle = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_course_title, "field 'mTvTitle'"), R.id.tv_course_title, "field 'mTvTitle'");
    target.mTvTime = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
    target.mTvPrice = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'"), R.id.tv_price, "field 'mTvPrice'");
    target.mTvOriginalPrice = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_original_price, "field 'mTvOriginalPrice'"), R.id.tv_original_price, "field 'mTvOriginalPrice'");
    target.mRb1 = (android.widget.RadioButton) finder.castView((android.view.View) finder.findRequiredView(source, R.id.rb_1, "field 'mRb1'"), R.id.rb_1, "field 'mRb1'");
    target.mRb2 = (android.widget.RadioButton) finder.castView((android.view.View) finder.findRequiredView(source, R.id.rb_2, "field 'mRb2'"), R.id.rb_2, "field 'mRb2'");
    target.mRb3 = (android.widget.RadioButton) finder.castView((android.view.View) finder.findRequiredView(source, R.id.rb_3, "field 'mRb3'"), R.id.rb_3, "field 'mRb3'");
    target.mRb4 = (android.widget.RadioButton) finder.castView((android.view.View) finder.findRequiredView(source, R.id.rb_4, "field 'mRb4'"), R.id.rb_4, "field 'mRb4'");
    target.mRgGroup = (android.widget.RadioGroup) finder.castView((android.view.View) finder.findRequiredView(source, R.id.rg_group, "field 'mRgGroup'"), R.id.rg_group, "field 'mRgGroup'");
    // The indicator field is typed as the nested UnderlinePageIndicator class, so the layout must
    // declare that exact class at this id.
    target.mIndicator = (com.android.tiku.architect.common.ui.PagerIndicator.UnderlinePageIndicator) finder.castView((android.view.View) finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'"), R.id.indicator, "field 'mIndicator'");
    target.mPager = (android.support.v4.view.ViewPager) finder.castView((android.view.View) finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'");
    target.mLlytBuy = (android.widget.LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.llyt_buy, "field 'mLlytBuy'"), R.id.llyt_buy, "field 'mLlytBuy'");
    // contentLayoutView and mTabContainer are plain View fields, so no cast step is needed and any
    // kind of view at those ids is accepted.
    target.contentLayoutView = (android.view.View) finder.findRequiredView(source, R.id.rlyt_content_layout, "field 'contentLayoutView'");
    target.mScrollableLayout = (ru.noties.scrollable.ScrollableLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.scrollable_layout, "field 'mScrollableLayout'"), R.id.scrollable_layout, "field 'mScrollableLayout'");
    target.mTabContainer = (android.view.View) finder.findRequiredView(source, R.id.tab_container, "field 'mTabContainer'");
  }

  /**
   * Nulling each field drops the target's references to the views, so the activity no longer holds
   * the view tree after unbind. This list must match bind's fields one for one, or a view stays
   * referenced.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.tvMiddleTitle = null;
    target.mBtnTitleRight = null;
    target.mErrorPage = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mTvPrice = null;
    target.mTvOriginalPrice = null;
    target.mRb1 = null;
    target.mRb2 = null;
    target.mRb3 = null;
    target.mRb4 = null;
    target.mRgGroup = null;
    target.mIndicator = null;
    target.mPager = null;
    target.mLlytBuy = null;
    target.contentLayoutView = null;
    target.mScrollableLayout = null;
    target.mTabContainer = null;
  }
}
