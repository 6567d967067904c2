/*
 * Fills in each annotated view field of the live-course fragment from the inflated layout. The
 * Utils.findRequired calls throw if a view id is missing or has the wrong type. unbind nulls the
 * same fields so the fragment no longer holds the views.
 */
package com.lorlanex.android.tiku.frg;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

/**
 * 描述: 我的-我的课程-直播课  frg  viewbind
 */
public class MyOnlineCourseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses this null state to detect a second call.
   */
  private MyOnlineCourseFragment target;

  public MyOnlineCourseFragment_ViewBinding(MyOnlineCourseFragment target, View source) {
    this.target = target;

    target.expandListview = Utils.findRequiredViewAsType(source, R.id.expandListview, "field 'expandListview'", ExpandableListView.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    target.text_tips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'text_tips'", TextView.class);
    // Looked up as a plain View, since empty_view is declared as View and only its visibility is
    // changed.
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.go_to_home = Utils.findRequiredViewAsType(source, R.id.go_to_home, "field 'go_to_home'", TextView.class);
    target.text_empty_tips = Utils.findRequiredViewAsType(source, R.id.text_empty_tips, "field 'text_empty_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    MyOnlineCourseFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandListview = null;
    target.mErrorPage = null;
    target.text_tips = null;
    target.empty_view = null;
    target.go_to_home = null;
    target.text_empty_tips = null;
  }
}
