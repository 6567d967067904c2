/*
 * Binds the home fragment layout to typed views. Only the three-argument inflate exists, so
 * callers always state a parent and whether to attach. bind looks up ten required views by id in a
 * fixed order and throws at the first one missing. The result keeps the root plus eight views: app
 * bar, background image, list, header container, inner root view, refresh layout and the two title
 * texts. The header and main content must be present but are not stored.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentHomeV1Binding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView homeTabBgImage;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final ConstraintLayout rlytHomeHeader;

  /**
   * The descendant with id root_view, which is a separate view from rootView, the view passed to
   * bind.
   */
  @NonNull
  public final ConstraintLayout rootView1;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvHomeTitle;

  @NonNull
  public final TextView tvHomeTitleRight;

  /**
   * Argument order must match the call at the end of bind; header and mainContent arrive here but
   * have no fields.
   */
  private FragmentHomeV1Binding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout header, @NonNull ImageView homeTabBgImage,
      @NonNull CoordinatorLayout mainContent, @NonNull RecyclerView recycleView,
      @NonNull ConstraintLayout rlytHomeHeader, @NonNull ConstraintLayout rootView1,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvHomeTitle,
      @NonNull TextView tvHomeTitleRight) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.homeTabBgImage = homeTabBgImage;
    this.recycleView = recycleView;
    this.rlytHomeHeader = rlytHomeHeader;
    this.rootView1 = rootView1;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvHomeTitle = tvHomeTitle;
    this.tvHomeTitleRight = tvHomeTitleRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload in this class; parent may be null only when
   * attachToParent is false, since addView is called on it otherwise.
   */
  @NonNull
  public static FragmentHomeV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeV1Binding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each null lookup breaks out with missingId naming that view. Example: if appbar is found but
    // header is not, the throw reports "header" and no later id is searched.
    missingId: {
      id = R.id.appbar;
      missingId = "appbar";
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      // Here header is typed as a LinearLayout; if the view with this id is another type, the
      // assignment throws ClassCastException rather than returning null.
      id = R.id.header;
      missingId = "header";
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.home_tab_bg_image;
      missingId = "homeTabBgImage";
      ImageView homeTabBgImage = rootView.findViewById(id);
      if (homeTabBgImage == null) {
        break missingId;
      }

      id = R.id.main_content;
      missingId = "mainContent";
      CoordinatorLayout mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.recycleView;
      missingId = "recycleView";
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.rlyt_home_header;
      missingId = "rlytHomeHeader";
      ConstraintLayout rlytHomeHeader = rootView.findViewById(id);
      if (rlytHomeHeader == null) {
        break missingId;
      }

      // Looks up the root_view descendant, which is stored apart from the root passed in.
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

      id = R.id.tv_home_title;
      missingId = "tvHomeTitle";
      TextView tvHomeTitle = rootView.findViewById(id);
      if (tvHomeTitle == null) {
        break missingId;
      }

      id = R.id.tv_home_title_right;
      missingId = "tvHomeTitleRight";
      TextView tvHomeTitleRight = rootView.findViewById(id);
      if (tvHomeTitleRight == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed; the cast throws if the layout's outer view is not
      // a ConstraintLayout.
      return new FragmentHomeV1Binding((ConstraintLayout) rootView, appbar, header, homeTabBgImage,
          mainContent, recycleView, rlytHomeHeader, rootView1, swipeRefreshLayout, tvHomeTitle,
          tvHomeTitleRight);
    }
    // Reached only by a break, so the message names the first view missing in check order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
