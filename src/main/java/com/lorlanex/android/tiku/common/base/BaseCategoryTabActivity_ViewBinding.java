/*
 * Generated-style view binding that fills BaseCategoryTabActivity's view fields from a root view
 * and clears them on unbind. The constructor does all the lookups at once, and unbind() may run
 * only once per binding.
 */
package com.lorlanex.android.tiku.common.base;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.widgets.tablayout.TabLayout;

public class BaseCategoryTabActivity_ViewBinding implements Unbinder {
  private BaseCategoryTabActivity activity;

  public BaseCategoryTabActivity_ViewBinding(BaseCategoryTabActivity activity, View source) {
    this.activity = activity;

    // Required lookups throw if the id is missing from the source view or the view has a different
    // type, so a layout change fails at bind time rather than leaving a null field.
    activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    activity.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    activity.mIconAddCategory = Utils.findRequiredViewAsType(source, R.id.icon_add_category, "field 'mIconAddCategory'", RelativeLayout.class);
    activity.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    // The title bar id comes from a different R class than the other ids here.
    activity.mTitleBar = Utils.findRequiredViewAsType(source, com.fenqile.fql_pay.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    // The activity reference is read into a local and then nulled first, so a second unbind() call
    // sees null and throws instead of silently repeating.
    BaseCategoryTabActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mViewPager = null;
    activity.mTabLayout = null;
    activity.mIconAddCategory = null;
    activity.rootView = null;
    activity.mTitleBar = null;
  }
}
