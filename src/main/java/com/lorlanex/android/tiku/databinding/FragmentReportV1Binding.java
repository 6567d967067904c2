/*
 * Binds the report fragment layout, a ScrollView built from four included sublayouts. bind finds
 * each include's root by id and passes it to that sublayout's own bind, then stores the nested
 * bindings so callers reach inner views through them. Failure can come from two levels: a missing
 * include id throws here with this file's name for it, while a missing view inside an include
 * throws from that sublayout's bind.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;

public final class FragmentReportV1Binding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ScrollView, so the layout's root must be
   * one.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Nested binding for the behaviour data include; its own fields give access to the views inside
   * it.
   */
  @NonNull
  public final ReportLayoutBehaviourDataBinding reportLayoutBehaviourData;

  @NonNull
  public final ReportLayoutChartBinding reportLayoutChart;

  @NonNull
  public final ReportLayoutKnowledgeBinding reportLayoutKnowledge;

  @NonNull
  public final ReportLayoutStudyDataBinding reportLayoutStudyData;

  private FragmentReportV1Binding(@NonNull ScrollView rootView,
      @NonNull ReportLayoutBehaviourDataBinding reportLayoutBehaviourData,
      @NonNull ReportLayoutChartBinding reportLayoutChart,
      @NonNull ReportLayoutKnowledgeBinding reportLayoutKnowledge,
      @NonNull ReportLayoutStudyDataBinding reportLayoutStudyData) {
    this.rootView = rootView;
    this.reportLayoutBehaviourData = reportLayoutBehaviourData;
    this.reportLayoutChart = reportLayoutChart;
    this.reportLayoutKnowledge = reportLayoutKnowledge;
    this.reportLayoutStudyData = reportLayoutStudyData;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_report_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportV1Binding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each include is looked up as a plain View and bound right away. Example: if
    // report_layout_chart is missing, the behaviour data include has already been bound, and the
    // throw reports "reportLayoutChart".
    missingId: {
      id = R.id.report_layout_behaviour_data;
      missingId = "reportLayoutBehaviourData";
      View reportLayoutBehaviourData = rootView.findViewById(id);
      if (reportLayoutBehaviourData == null) {
        break missingId;
      }
      // Binding right after the lookup means a view missing inside this include throws from the
      // nested bind before the chart, knowledge and study data ids are searched.
      ReportLayoutBehaviourDataBinding binding_reportLayoutBehaviourData = ReportLayoutBehaviourDataBinding.bind(reportLayoutBehaviourData);

      id = R.id.report_layout_chart;
      missingId = "reportLayoutChart";
      View reportLayoutChart = rootView.findViewById(id);
      if (reportLayoutChart == null) {
        break missingId;
      }
      ReportLayoutChartBinding binding_reportLayoutChart = ReportLayoutChartBinding.bind(reportLayoutChart);

      id = R.id.report_layout_knowledge;
      missingId = "reportLayoutKnowledge";
      View reportLayoutKnowledge = rootView.findViewById(id);
      if (reportLayoutKnowledge == null) {
        break missingId;
      }
      ReportLayoutKnowledgeBinding binding_reportLayoutKnowledge = ReportLayoutKnowledgeBinding.bind(reportLayoutKnowledge);

      id = R.id.report_layout_study_data;
      missingId = "reportLayoutStudyData";
      View reportLayoutStudyData = rootView.findViewById(id);
      if (reportLayoutStudyData == null) {
        break missingId;
      }
      ReportLayoutStudyDataBinding binding_reportLayoutStudyData = ReportLayoutStudyDataBinding.bind(reportLayoutStudyData);

      // Reached after all four includes are bound; the cast throws ClassCastException if the root
      // passed in is not a ScrollView.
      return new FragmentReportV1Binding((ScrollView) rootView, binding_reportLayoutBehaviourData,
          binding_reportLayoutChart, binding_reportLayoutKnowledge, binding_reportLayoutStudyData);
    }
    // Reached only through a break, for a missing include id; errors inside an include come from
    // the nested bind calls instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
