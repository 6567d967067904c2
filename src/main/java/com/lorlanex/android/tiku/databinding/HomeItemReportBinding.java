/*
 * Binds the home_item_report layout, a ConstraintLayout of statistic text views and one plain
 * View, to typed fields. inflate creates the tree, and bind checks nine ids in order, throwing on
 * the first absent one. The three label views are required by bind but not stored. Callers
 * therefore work only with dayTotal, examCountDown, myReport, questionTodayTotal, questionTotal,
 * view and the root.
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

public final class HomeItemReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dayTotal;

  @NonNull
  public final TextView examCountDown;

  @NonNull
  public final TextView myReport;

  @NonNull
  public final TextView questionTodayTotal;

  @NonNull
  public final TextView questionTotal;

  /**
   * Typed as a plain View because bind looks up R.id.view without a narrower type, so only View
   * methods are available on it.
   */
  @NonNull
  public final View view;

  private HomeItemReportBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dayTotal,
      @NonNull TextView examCountDown, @NonNull TextView labelDayTotal,
      @NonNull TextView labelQuestionTotal, @NonNull TextView labelTodayQuestionTotal,
      @NonNull TextView myReport, @NonNull TextView questionTodayTotal,
      @NonNull TextView questionTotal, @NonNull View view) {
    this.rootView = rootView;
    this.dayTotal = dayTotal;
    this.examCountDown = examCountDown;
    this.myReport = myReport;
    this.questionTodayTotal = questionTodayTotal;
    this.questionTotal = questionTotal;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's ConstraintLayout, which is what bind
    // casts, while parent still supplies the layout params.
    View root = inflater.inflate(R.layout.home_item_report, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemReportBinding bind(@NonNull View rootView) {
    // Each lookup records the name reported if its view turns out to be missing.
    String missingId;
    missingId: {
      missingId = "dayTotal";
      TextView dayTotal = rootView.findViewById(R.id.day_total);
      if (dayTotal == null) {
        break missingId;
      }

      missingId = "examCountDown";
      TextView examCountDown = rootView.findViewById(R.id.exam_count_down);
      if (examCountDown == null) {
        break missingId;
      }

      missingId = "labelDayTotal";
      // The label lookups only verify that the views exist; their results go to the constructor,
      // which does not store them.
      TextView labelDayTotal = rootView.findViewById(R.id.label_day_total);
      if (labelDayTotal == null) {
        break missingId;
      }

      missingId = "labelQuestionTotal";
      TextView labelQuestionTotal = rootView.findViewById(R.id.label_question_total);
      if (labelQuestionTotal == null) {
        break missingId;
      }

      missingId = "labelTodayQuestionTotal";
      TextView labelTodayQuestionTotal = rootView.findViewById(R.id.label_today_question_total);
      if (labelTodayQuestionTotal == null) {
        break missingId;
      }

      missingId = "myReport";
      TextView myReport = rootView.findViewById(R.id.my_report);
      if (myReport == null) {
        break missingId;
      }

      missingId = "questionTodayTotal";
      TextView questionTodayTotal = rootView.findViewById(R.id.question_today_total);
      if (questionTodayTotal == null) {
        break missingId;
      }

      missingId = "questionTotal";
      TextView questionTotal = rootView.findViewById(R.id.question_total);
      if (questionTotal == null) {
        break missingId;
      }

      missingId = "view";
      // R.id.view is the last check, so reaching the constructor means all nine ids resolved
      // within the tree of rootView.
      View view = rootView.findViewById(R.id.view);
      if (view == null) {
        break missingId;
      }

      return new HomeItemReportBinding((ConstraintLayout) rootView, dayTotal, examCountDown,
          labelDayTotal, labelQuestionTotal, labelTodayQuestionTotal, myReport, questionTodayTotal,
          questionTotal, view);
    }
    // For example, a layout lacking exam_count_down produces "Missing required view with ID:
    // examCountDown", and the label checks after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
