/*
 * Binds the mock_item_award layout and keeps the root and its award content text view as fields.
 * bind requires three views to be found by ID in order before it constructs the binding: award
 * content, section title and title. Otherwise it throws a NullPointerException naming the first
 * one it could not find.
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

import com.android.tiku.health.R;

public final class MockItemAwardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView awardContent;

  private MockItemAwardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView awardContent, @NonNull TextView sectionTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.awardContent = awardContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the new root. When
    // attachToParent is true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.mock_item_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemAwardBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // The lookups stop at the first null result. For example, if award_content exists but
    // section_title does not, missingId is "sectionTitle" and title is never searched.
    missing: {
      missingId = "awardContent";
      TextView awardContent = rootView.findViewById(R.id.award_content);
      if (awardContent == null) {
        break missing;
      }

      missingId = "sectionTitle";
      TextView sectionTitle = rootView.findViewById(R.id.section_title);
      if (sectionTitle == null) {
        break missing;
      }

      missingId = "title";
      TextView title = rootView.findViewById(butterknife.R.id.title);
      if (title == null) {
        break missing;
      }

      // Reached only after all three lookups succeed; the root must be a ConstraintLayout for the
      // cast to hold.
      return new MockItemAwardBinding((ConstraintLayout) rootView, awardContent, sectionTitle,
          title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
