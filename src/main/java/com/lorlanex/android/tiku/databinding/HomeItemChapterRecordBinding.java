/*
 * Binds the home_item_chapter_record layout to typed fields: a ConstraintLayout root with two
 * Buttons, chapter and progress TextViews, a divider and two constraint Groups. bind checks eleven
 * ids in a fixed order and throws on the first one that is missing. Only after all eleven pass
 * does it cast the root and build the instance. Because a ConstraintLayout Group applies its
 * visibility to the views it references, the group fields let callers show or hide several views
 * at once.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;

public final class HomeItemChapterRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnExercise;

  /**
   * Bound from btn_go_on_exercise. When that view is missing, the error reports "btnGoOnExercise",
   * not this field's name.
   */
  @NonNull
  public final Button goOnExerciseButton;

  @NonNull
  public final TextView chapterEntry;

  @NonNull
  public final TextView chapterName;

  /**
   * Setting this Group's visibility also applies to each view it references in the layout, so
   * toggling a referenced view on its own can be overridden by the Group.
   */
  @NonNull
  public final Group group;

  /**
   * Another Group with the same visibility behaviour, bound from group_empty.
   */
  @NonNull
  public final Group groupEmpty;

  @NonNull
  public final TextView percent;

  @NonNull
  public final TextView ratio;

  private HomeItemChapterRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnExercise, @NonNull Button goOnExerciseButton,
      @NonNull TextView chapterEntry, @NonNull TextView chapterName, @NonNull View divider,
      @NonNull TextView emptyText, @NonNull Group group, @NonNull Group groupEmpty,
      @NonNull TextView percent, @NonNull TextView ratio, @NonNull TextView recent) {
    this.rootView = rootView;
    this.btnExercise = btnExercise;
    this.goOnExerciseButton = goOnExerciseButton;
    this.chapterEntry = chapterEntry;
    this.chapterName = chapterName;
    this.group = group;
    this.groupEmpty = groupEmpty;
    this.percent = percent;
    this.ratio = ratio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams, so prefer the
   * three-argument form when the container is known.
   */
  @NonNull
  public static HomeItemChapterRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemChapterRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return this layout's root rather than parent. Attaching is then
    // done by hand, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.home_item_chapter_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemChapterRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its name first, so the first missing view is the one reported.
    String missingId;
    missingId: {
      missingId = "btnExercise";
      Button btnExercise = rootView.findViewById(R.id.btn_exercise);
      if (btnExercise == null) {
        break missingId;
      }

      missingId = "btnGoOnExercise";
      Button goOnExerciseButton = rootView.findViewById(R.id.btn_go_on_exercise);
      if (goOnExerciseButton == null) {
        break missingId;
      }

      missingId = "chapterEntry";
      TextView chapterEntry = rootView.findViewById(R.id.chapter_entry);
      if (chapterEntry == null) {
        break missingId;
      }

      missingId = "chapterName";
      TextView chapterName = rootView.findViewById(R.id.chapter_name);
      if (chapterName == null) {
        break missingId;
      }

      missingId = "divider";
      // Looked up as a plain View, so a view of any type with this id satisfies the check.
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      missingId = "emptyText";
      TextView emptyText = rootView.findViewById(R.id.empty_text);
      if (emptyText == null) {
        break missingId;
      }

      missingId = "group";
      Group group = rootView.findViewById(R.id.group);
      if (group == null) {
        break missingId;
      }

      missingId = "groupEmpty";
      Group groupEmpty = rootView.findViewById(R.id.group_empty);
      if (groupEmpty == null) {
        break missingId;
      }

      missingId = "percent";
      TextView percent = rootView.findViewById(R.id.percent);
      if (percent == null) {
        break missingId;
      }

      missingId = "ratio";
      TextView ratio = rootView.findViewById(R.id.ratio);
      if (ratio == null) {
        break missingId;
      }

      missingId = "recent";
      TextView recent = rootView.findViewById(R.id.recent);
      if (recent == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. btnExercise and
      // goOnExerciseButton are both Buttons, and several TextViews sit side by side, so a swap
      // would still compile and bind the wrong view. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new HomeItemChapterRecordBinding((ConstraintLayout) rootView, btnExercise,
          goOnExerciseButton, chapterEntry, chapterName, divider, emptyText, group, groupEmpty,
          percent, ratio, recent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
