/*
 * Binds the mock exam screen's layout to typed view references. inflate builds the view tree from
 * its layout resource and passes it to bind, which looks up thirteen required children by id in a
 * fixed order and stops at the first one it cannot find. The binding keeps the root and nine of
 * those views as fields; header, main content, the share text and the inner root view must exist
 * but are not kept. Callers use inflate to create the views, or bind when the tree already exists,
 * then read the public fields and attach getRoot to the host.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;
import com.google.android.material.appbar.AppBarLayout;
import com.lorlanex.android.platform.widgets.TitleBar;

public final class ActivityMockExamBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot; bind casts it to ConstraintLayout, so the
   * layout's outermost element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView applyCount;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final NestedScrollView mockEmpty;

  @NonNull
  public final TextView mockTitle;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final FrameLayout titleBarLayout;

  /**
   * Receives every view that bind found, including the ones with no field here, so the argument
   * order must match the call in bind exactly.
   */
  private ActivityMockExamBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull TextView applyCount, @NonNull TextView dateTime, @NonNull ConstraintLayout header,
      @NonNull CoordinatorLayout mainContent, @NonNull NestedScrollView mockEmpty,
      @NonNull TextView mockShare, @NonNull TextView mockTitle, @NonNull RecyclerView recycleView,
      @NonNull ConstraintLayout rootView1, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TitleBar titleBar, @NonNull FrameLayout titleBarLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.applyCount = applyCount;
    this.dateTime = dateTime;
    this.mockEmpty = mockEmpty;
    this.mockTitle = mockTitle;
    this.recycleView = recycleView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleBar = titleBar;
    this.titleBarLayout = titleBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMockExamBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMockExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent while the attach step is left to the check below; if attachToParent is true, parent
    // must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_mock_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMockExamBinding bind(@NonNull View rootView) {
    // id and missingId are set before each lookup, so when a lookup returns null the break carries
    // that view's name out to the throw.
    int id;
    String missingId;
    // Each lookup in this labeled block searches rootView and its descendants, and the first null
    // breaks out and skips the rest. Example: if appbar is found but apply_count is not, missingId
    // is "applyCount" when control reaches the throw.
    missingId: {
      id = R.id.appbar;
      missingId = "appbar";
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.apply_count;
      missingId = "applyCount";
      TextView applyCount = rootView.findViewById(id);
      if (applyCount == null) {
        break missingId;
      }

      id = R.id.date_time;
      missingId = "dateTime";
      TextView dateTime = rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.header;
      missingId = "header";
      ConstraintLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.main_content;
      missingId = "mainContent";
      CoordinatorLayout mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.mock_empty;
      missingId = "mockEmpty";
      NestedScrollView mockEmpty = rootView.findViewById(id);
      if (mockEmpty == null) {
        break missingId;
      }

      id = R.id.mock_share;
      missingId = "mockShare";
      TextView mockShare = rootView.findViewById(id);
      if (mockShare == null) {
        break missingId;
      }

      id = R.id.mock_title;
      missingId = "mockTitle";
      TextView mockTitle = rootView.findViewById(id);
      if (mockTitle == null) {
        break missingId;
      }

      id = R.id.recycleView;
      missingId = "recycleView";
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.root_view;
      missingId = "rootView";
      ConstraintLayout rootView1 = rootView.findViewById(id);
      if (rootView1 == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // This id comes from a different R class than the others, so the layout must give the title
      // bar that class's id or the lookup returns null.
      id = com.fenqile.fql_pay.R.id.title_bar;
      missingId = "titleBar";
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_bar_layout;
      missingId = "titleBarLayout";
      FrameLayout titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; if the view passed in is not a
      // ConstraintLayout, the cast throws ClassCastException here.
      return new ActivityMockExamBinding((ConstraintLayout) rootView, appbar, applyCount, dateTime,
          header, mainContent, mockEmpty, mockShare, mockTitle, recycleView, rootView1,
          swipeRefreshLayout, titleBar, titleBarLayout);
    }
    // Reached only through a break; the message names the first view missing in the check order
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
