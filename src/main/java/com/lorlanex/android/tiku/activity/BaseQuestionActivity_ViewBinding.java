/*
 * Looks up seven views of BaseQuestionActivity by id under the given root and assigns them to its
 * fields: the header, the view pager, the pause tips view, the answer card container, the error
 * page, the bottom bar and the divider above it. A missing view or a view of the wrong type fails
 * with the field's name.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.PracticesHeader;
import com.lorlanex.android.tiku.common.ui.question.BottomBar;
import com.lorlanex.android.tiku.common.ui.question.TipsPauseView;

public class BaseQuestionActivity_ViewBinding implements Unbinder {
  private BaseQuestionActivity target;

  public BaseQuestionActivity_ViewBinding(BaseQuestionActivity target, View source) {
    this.target = target;

    target.practicesHeader = Utils.findRequiredViewAsType(source, R.id.practices_header, "field 'practicesHeader'", PracticesHeader.class);
    target.practicesViewPager = Utils.findRequiredViewAsType(source, R.id.practices_viewPager, "field 'practicesViewPager'", ViewPager.class);
    target.llytPause = Utils.findRequiredViewAsType(source, R.id.llyt_pause, "field 'llytPause'", TipsPauseView.class);
    target.flAnswerCard = Utils.findRequiredViewAsType(source, R.id.fl_answer_card, "field 'flAnswerCard'", FrameLayout.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_navi, "field 'mBottomBar'", BottomBar.class);
    // The divider is only checked for presence and is stored as a plain View, with no type cast.
    target.mBottomBarTopDivider = Utils.findRequiredView(source, R.id.bottom_navi_divider, "field 'mBottomBarTopDivider'");
  }

  @Override
  public void unbind() {
    BaseQuestionActivity target = this.target;
    // A second unbind throws IllegalStateException, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.practicesHeader = null;
    target.practicesViewPager = null;
    target.llytPause = null;
    target.flAnswerCard = null;
    target.mErrorPage = null;
    target.mBottomBar = null;
    target.mBottomBarTopDivider = null;
  }
}
