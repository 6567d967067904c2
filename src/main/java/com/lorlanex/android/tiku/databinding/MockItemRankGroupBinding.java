/*
 * Binds the mock_item_rank_group layout to a "more" text view, a TabLayout from the platform
 * widget package and a ViewPager, under a ConstraintLayout root. inflate builds the tree and hands
 * the root to bind. bind also requires a section_title view and checks all four IDs in order. It
 * throws a NullPointerException naming the first one it cannot find, and otherwise returns the
 * binding.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.widgets.tabLayout.TabLayout;

public final class MockItemRankGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView more;

  /**
   * This is the TabLayout class imported from the platform widgets package. The view found under
   * tab_layout must be an instance of it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private MockItemRankGroupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView more,
      @NonNull TextView sectionTitle, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.more = more;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemRankGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated root itself instead of the parent, which bind needs.
    View root = inflater.inflate(R.layout.mock_item_rank_group, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemRankGroupBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // For example, with more and section_title present but tab_layout absent, missingId stays
    // "tabLayout" and viewPager is never searched.
    missing: {
      missingId = "more";
      TextView more = rootView.findViewById(R.id.more);
      if (more == null) {
        break missing;
      }

      missingId = "sectionTitle";
      TextView sectionTitle = rootView.findViewById(R.id.section_title);
      if (sectionTitle == null) {
        break missing;
      }

      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
      if (tabLayout == null) {
        break missing;
      }

      missingId = "viewPager";
      // This ID is written viewPager, unlike the snake_case IDs above, so the layout must declare
      // exactly that name for the lookup to succeed.
      ViewPager viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missing;
      }

      // Reached only after all four lookups succeed; the root must be a ConstraintLayout for this
      // cast.
      return new MockItemRankGroupBinding((ConstraintLayout) rootView, more, sectionTitle,
          tabLayout, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
