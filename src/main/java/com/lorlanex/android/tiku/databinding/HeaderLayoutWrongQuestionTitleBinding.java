/*
 * Inflates a layout whose root is a LinearLayout, finds an image view, a nested LinearLayout and a
 * text view inside it, and keeps all four in final fields so callers can skip repeated lookups.
 * Both inflate overloads end in bind. bind can also be called on a view inflated elsewhere. It
 * either returns an instance with every view found or throws, so a built instance never holds a
 * null view.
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
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.tiku.R;

/**
 * Only bind creates instances, because the constructor is private, so every instance has passed
 * bind's lookups.
 */
public final class HeaderLayoutWrongQuestionTitleBinding implements ViewBinding {
  /**
   * This is the root of the hierarchy, and getRoot returns it. bind casts the passed view to
   * LinearLayout after all lookups succeed, so a root of another type fails there with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llTitleContainer;

  @NonNull
  public final TextView totalErrorCount;

  private HeaderLayoutWrongQuestionTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArrow, @NonNull LinearLayout llTitleContainer,
      @NonNull TextView totalErrorCount) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.llTitleContainer = llTitleContainer;
    this.totalErrorCount = totalErrorCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderLayoutWrongQuestionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderLayoutWrongQuestionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached even when attaching is asked for, so the call returns the
    // layout root itself rather than the parent, and bind needs that root. The parent is still
    // passed so the layout params in the XML are built for it.
    View root = inflater.inflate(R.layout.header_layout_wrong_question_title, parent, false);
    // Attaching happens here instead, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderLayoutWrongQuestionTitleBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that could not be found.
    String missingId;
    // Each step sets missingId before its lookup, so a break leaves the name of the first view not
    // found and skips the later lookups. For example, if the arrow is found but the container is
    // not, the message ends in "llTitleContainer".
    missingId: {
      missingId = "ivArrow";
      ImageView ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
      if (ivArrow == null) {
        break missingId;
      }

      missingId = "llTitleContainer";
      LinearLayout llTitleContainer =
          (LinearLayout) rootView.findViewById(com.android.tiku.health.R.id.ll_title_container);
      if (llTitleContainer == null) {
        break missingId;
      }

      missingId = "totalErrorCount";
      TextView totalErrorCount =
          (TextView) rootView.findViewById(com.android.tiku.health.R.id.total_error_count);
      if (totalErrorCount == null) {
        break missingId;
      }

      // This is reached only when all three lookups returned a view.
      return new HeaderLayoutWrongQuestionTitleBinding((LinearLayout) rootView, ivArrow,
          llTitleContainer, totalErrorCount);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
