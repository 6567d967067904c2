/*
 * Inflates and binds the activity_material_group_detail layout. inflate loads the layout and
 * optionally adds it to a parent, then always hands the new root to bind. bind looks up every
 * required view under that root by ID, stops at the first one that is absent, and otherwise builds
 * an instance whose public final fields hold a subset of those views. The instance keeps no other
 * state. All fields are set once in the constructor, so callers read the same view references for
 * as long as they hold the binding.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;
import com.google.android.material.appbar.AppBarLayout;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.platform.widgets.tabLayout.TabLayout;
import com.lorlanex.android.tiku.common.ui.CircleImageView;

/**
 * Typed holder for the views of one inflated layout tree, reached through the public fields and
 * getRoot. New instances come only from bind, directly or through inflate, because the constructor
 * is private.
 */
public final class ActivityMaterialGroupDetailBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its LinearLayout type. bind casts the root it is
   * given to LinearLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references inside
   * the same ConstraintLayout, so hiding it hides the tips row as a unit.
   */
  @NonNull
  public final Group gGroupTips;

  @NonNull
  public final TextView groupTips;

  @NonNull
  public final View groupTipsDividerEnd;

  @NonNull
  public final View groupTipsDividerStart;

  @NonNull
  public final CircleImageView header1;

  @NonNull
  public final CircleImageView header2;

  @NonNull
  public final CircleImageView header3;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ConstraintLayout headerPanel;

  @NonNull
  public final ImageView moreTab;

  @NonNull
  public final TextView openGroup;

  @NonNull
  public final TextView openGroupCount;

  @NonNull
  public final TextView optionMore;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView remainCount;

  @NonNull
  public final TextView ruleMemberCount;

  @NonNull
  public final ConstraintLayout rulePanel;

  @NonNull
  public final TextView ruleTime;

  @NonNull
  public final TextView seeMaterial;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView timeCountDownText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvSuccessMessage;

  /**
   * Receives every view that bind found. Only the ones exposed as fields are stored; appbar,
   * divider, groupPanel, groupRuleMemberPanel, headerLayout, mainContent, packPanel and titleBar
   * are not kept. Those IDs are still required, because bind throws if any of them is missing from
   * the layout.
   */
  private ActivityMaterialGroupDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull View divider, @NonNull Group gGroupTips,
      @NonNull ConstraintLayout groupPanel, @NonNull FrameLayout groupRuleMemberPanel,
      @NonNull TextView groupTips, @NonNull View groupTipsDividerEnd,
      @NonNull View groupTipsDividerStart, @NonNull CircleImageView header1,
      @NonNull CircleImageView header2, @NonNull CircleImageView header3,
      @NonNull ImageView headerImage, @NonNull ConstraintLayout headerLayout,
      @NonNull ConstraintLayout headerPanel, @NonNull CoordinatorLayout mainContent,
      @NonNull ImageView moreTab, @NonNull TextView openGroup, @NonNull TextView openGroupCount,
      @NonNull TextView optionMore, @NonNull ConstraintLayout packPanel,
      @NonNull RecyclerView recycleView, @NonNull TextView remainCount,
      @NonNull TextView ruleMemberCount, @NonNull ConstraintLayout rulePanel,
      @NonNull TextView ruleTime, @NonNull TextView seeMaterial, @NonNull TabLayout tabLayout,
      @NonNull TextView timeCountDownText, @NonNull TextView title, @NonNull TitleBar titleBar,
      @NonNull TextView tvSuccessMessage) {
    this.rootView = rootView;
    this.gGroupTips = gGroupTips;
    this.groupTips = groupTips;
    this.groupTipsDividerEnd = groupTipsDividerEnd;
    this.groupTipsDividerStart = groupTipsDividerStart;
    this.header1 = header1;
    this.header2 = header2;
    this.header3 = header3;
    this.headerImage = headerImage;
    this.headerPanel = headerPanel;
    this.moreTab = moreTab;
    this.openGroup = openGroup;
    this.openGroupCount = openGroupCount;
    this.optionMore = optionMore;
    this.recycleView = recycleView;
    this.remainCount = remainCount;
    this.ruleMemberCount = ruleMemberCount;
    this.rulePanel = rulePanel;
    this.ruleTime = ruleTime;
    this.seeMaterial = seeMaterial;
    this.tabLayout = tabLayout;
    this.timeCountDownText = timeCountDownText;
    this.title = title;
    this.tvSuccessMessage = tvSuccessMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. The root is therefore neither attached anywhere nor given
   * layout params generated from a parent container.
   */
  @NonNull
  public static ActivityMaterialGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, otherwise
   * parent.addView throws NullPointerException. A missing required view makes this method throw as
   * well, through bind.
   */
  @NonNull
  public static ActivityMaterialGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout params are built for that container, but passes false so
    // inflation itself never attaches the root. Attaching is done explicitly below, keeping a
    // single path into bind either way.
    View root = inflater.inflate(R.layout.activity_material_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Preconditions: rootView must be a LinearLayout and must contain each looked-up ID in itself or
   * a descendant. findViewById searches that whole subtree. A view found with the wrong class
   * fails its cast with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public static ActivityMaterialGroupDetailBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Any null lookup breaks out of this labeled block, skipping the return and landing on the
    // throw with missingId still naming that view. For example, if header1 is found but header2 is
    // null, the break leaves missingId as "header2", header3 and later IDs are never looked up,
    // and the message reads "Missing required view with ID: header2".
    missingId: {
      missingId = "appbar";
      AppBarLayout appbar = (AppBarLayout) rootView.findViewById(R.id.appbar);
      if (appbar == null) {
        break missingId;
      }

      missingId = "divider";
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      // The reported name is the camelCase label "gGroupTips", not the resource name g_group_tips.
      // The same holds for every other lookup here, so search the layout by the R.id name, not by
      // the text in the message.
      missingId = "gGroupTips";
      Group gGroupTips = (Group) rootView.findViewById(R.id.g_group_tips);
      if (gGroupTips == null) {
        break missingId;
      }

      missingId = "groupPanel";
      ConstraintLayout groupPanel = (ConstraintLayout) rootView.findViewById(R.id.group_panel);
      if (groupPanel == null) {
        break missingId;
      }

      missingId = "groupRuleMemberPanel";
      FrameLayout groupRuleMemberPanel = (FrameLayout) rootView.findViewById(R.id.group_rule_member_panel);
      if (groupRuleMemberPanel == null) {
        break missingId;
      }

      missingId = "groupTips";
      TextView groupTips = (TextView) rootView.findViewById(R.id.group_tips);
      if (groupTips == null) {
        break missingId;
      }

      missingId = "groupTipsDividerEnd";
      View groupTipsDividerEnd = rootView.findViewById(R.id.group_tips_divider_end);
      if (groupTipsDividerEnd == null) {
        break missingId;
      }

      missingId = "groupTipsDividerStart";
      View groupTipsDividerStart = rootView.findViewById(R.id.group_tips_divider_start);
      if (groupTipsDividerStart == null) {
        break missingId;
      }

      missingId = "header1";
      CircleImageView header1 = (CircleImageView) rootView.findViewById(R.id.header1);
      if (header1 == null) {
        break missingId;
      }

      missingId = "header2";
      CircleImageView header2 = (CircleImageView) rootView.findViewById(R.id.header2);
      if (header2 == null) {
        break missingId;
      }

      missingId = "header3";
      CircleImageView header3 = (CircleImageView) rootView.findViewById(R.id.header3);
      if (header3 == null) {
        break missingId;
      }

      missingId = "headerImage";
      ImageView headerImage = (ImageView) rootView.findViewById(R.id.header_image);
      if (headerImage == null) {
        break missingId;
      }

      missingId = "headerLayout";
      ConstraintLayout headerLayout = (ConstraintLayout) rootView.findViewById(R.id.header_layout);
      if (headerLayout == null) {
        break missingId;
      }

      missingId = "headerPanel";
      ConstraintLayout headerPanel = (ConstraintLayout) rootView.findViewById(R.id.header_panel);
      if (headerPanel == null) {
        break missingId;
      }

      missingId = "mainContent";
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView.findViewById(R.id.main_content);
      if (mainContent == null) {
        break missingId;
      }

      missingId = "moreTab";
      ImageView moreTab = (ImageView) rootView.findViewById(R.id.more_tab);
      if (moreTab == null) {
        break missingId;
      }

      missingId = "openGroup";
      TextView openGroup = (TextView) rootView.findViewById(R.id.open_group);
      if (openGroup == null) {
        break missingId;
      }

      missingId = "openGroupCount";
      TextView openGroupCount = (TextView) rootView.findViewById(R.id.open_group_count);
      if (openGroupCount == null) {
        break missingId;
      }

      missingId = "optionMore";
      TextView optionMore = (TextView) rootView.findViewById(R.id.option_more);
      if (optionMore == null) {
        break missingId;
      }

      missingId = "packPanel";
      ConstraintLayout packPanel = (ConstraintLayout) rootView.findViewById(R.id.pack_panel);
      if (packPanel == null) {
        break missingId;
      }

      missingId = "recycleView";
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(R.id.recycleView);
      if (recycleView == null) {
        break missingId;
      }

      missingId = "remainCount";
      TextView remainCount = (TextView) rootView.findViewById(R.id.remain_count);
      if (remainCount == null) {
        break missingId;
      }

      missingId = "ruleMemberCount";
      TextView ruleMemberCount = (TextView) rootView.findViewById(R.id.rule_member_count);
      if (ruleMemberCount == null) {
        break missingId;
      }

      missingId = "rulePanel";
      ConstraintLayout rulePanel = (ConstraintLayout) rootView.findViewById(R.id.rule_panel);
      if (rulePanel == null) {
        break missingId;
      }

      missingId = "ruleTime";
      TextView ruleTime = (TextView) rootView.findViewById(R.id.rule_time);
      if (ruleTime == null) {
        break missingId;
      }

      missingId = "seeMaterial";
      TextView seeMaterial = (TextView) rootView.findViewById(R.id.see_material);
      if (seeMaterial == null) {
        break missingId;
      }

      missingId = "tabLayout";
      TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      missingId = "timeCountDownText";
      TextView timeCountDownText = (TextView) rootView.findViewById(R.id.time_count_down_text);
      if (timeCountDownText == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = (TextView) rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // Required even though the instance does not keep it, so a layout without title_bar fails
      // binding.
      missingId = "titleBar";
      TitleBar titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "tvSuccessMessage";
      TextView tvSuccessMessage = (TextView) rootView.findViewById(R.id.tv_success_message);
      if (tvSuccessMessage == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all lookups succeed. A missing view is therefore
      // reported by name before a wrong root type could surface.
      return new ActivityMaterialGroupDetailBinding((LinearLayout) rootView, appbar, divider,
          gGroupTips, groupPanel, groupRuleMemberPanel, groupTips, groupTipsDividerEnd,
          groupTipsDividerStart, header1, header2, header3, headerImage, headerLayout, headerPanel,
          mainContent, moreTab, openGroup, openGroupCount, optionMore, packPanel, recycleView,
          remainCount, ruleMemberCount, rulePanel, ruleTime, seeMaterial, tabLayout,
          timeCountDownText, title, titleBar, tvSuccessMessage);
    }
    // Reached only through a break. missingId is assigned before every lookup, so it always holds
    // the name of the view that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
