/*
 * Binds three views of the MyCommentActivity layout into the activity's fields when constructed,
 * and clears them again on unbind. Each lookup uses Butter Knife's required-view helper, which
 * fails if the id is absent or the view has another type. Unbind may run only once: a second call
 * throws.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenqile.fql_pay.R;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.widgets.tablayout.TabLayout;

public class MyCommentActivity_ViewBinding implements Unbinder {
  /**
   * Target activity, which is null once unbind has run; unbind uses that null to detect a repeat
   * call.
   */
  private MyCommentActivity activity;

  public MyCommentActivity_ViewBinding(MyCommentActivity activity, View view) {
    this.activity = activity;

    activity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The tab layout and view pager ids come from a different R class than the title bar id.
    activity.mTabLayout = Utils.findRequiredViewAsType(view, com.android.tiku.health.R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    activity.mViewPager = Utils.findRequiredViewAsType(view, com.android.tiku.health.R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyCommentActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so any later unbind call fails at the check above.
    this.activity = null;

    activity.mTitleBar = null;
    activity.mTabLayout = null;
    activity.mViewPager = null;
  }
}
