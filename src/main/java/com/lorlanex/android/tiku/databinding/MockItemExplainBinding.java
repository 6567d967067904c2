/*
 * Binds the mock_item_explain layout and exposes the explanation content text view beside the
 * root. inflate creates the tree and passes its root to bind. bind requires both the explain
 * content and section title views, checking them in that order. If either is absent, it throws a
 * NullPointerException naming that view instead of returning a binding.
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

public final class MockItemExplainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView explainContent;

  private MockItemExplainBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView explainContent, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.explainContent = explainContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself rather than the parent. The parent then only
    // supplies layout params.
    View root = inflater.inflate(R.layout.mock_item_explain, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemExplainBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // If explain_content is found but section_title is not, the break leaves missingId as
    // "sectionTitle", and that name ends the exception message.
    missing: {
      missingId = "explainContent";
      TextView explainContent = rootView.findViewById(R.id.explain_content);
      if (explainContent == null) {
        break missing;
      }

      missingId = "sectionTitle";
      TextView sectionTitle = rootView.findViewById(R.id.section_title);
      if (sectionTitle == null) {
        break missing;
      }

      // Reached only when both lookups succeed; the layout root must be a ConstraintLayout for
      // this cast.
      return new MockItemExplainBinding((ConstraintLayout) rootView, explainContent, sectionTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
