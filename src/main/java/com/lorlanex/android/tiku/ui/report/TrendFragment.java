/*
 * Draws an eight-week line chart of either answer accuracy or answer count from an
 * AnswerTrendDetail. setChartType must be called before the view is created, because onCreateView
 * writes the matching description and configures the chart axes only once. Data arrives through
 * setTrendDetail, which stores it and redraws only if the chart already exists; the visibility and
 * lazy-load callbacks redraw from the stored copy. The first render builds, styles and animates a
 * data set, and later renders replace that set's points in place.
 */
package com.lorlanex.android.tiku.ui.report;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IntFormatter;
import com.github.mikephil.charting.formatter.PercentIntFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment;
import com.lorlanex.android.tiku.model.AnswerTrendDetail;

import java.util.ArrayList;

public class TrendFragment extends ViewPagerBaseFragment {

    private LineChart chart;
    private View rootView;

    /**
     * May be null; renderChart then plots eight zero points.
     */
    private AnswerTrendDetail trendDetail;
    /**
     * Any value other than 0 or 1 leaves the description unset, every point at zero and the Y axis
     * bounds untouched.
     */
    private int chartType; // 0: 正确率, 1: 做题量

    public static TrendFragment newInstance() {
        TrendFragment fragment = new TrendFragment();
        return fragment;
    }

    private void updateDescription() {
        TextView textDescription = rootView.findViewById(R.id.text_description);
        if (chartType == 0) {
            textDescription.setText("最近8周数据");
        } else if (chartType == 1) {
            textDescription.setText("最近8周数据（道）");
        }

        // setupChart assigns the chart field, which renderChart and setTrendDetail depend on.
        setupChart();
    }

    public void setChartType(int type) {
        this.chartType = type;
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        if (visible) {
            renderChart(trendDetail);
        } else {
            // Hiding the page only dismisses the loading indicator; the chart keeps its data.
            dismissLoading();
        }
    }

    @Override
    protected void onLazyLoad() {
        renderChart(trendDetail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_trend_chart, container, false);

        ButterKnife.bind(this, rootView);

        updateDescription();

        return rootView;
    }

    private void setupChart() {
        this.chart = rootView.findViewById(R.id.chart1);
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        // disable touch gestures
        chart.setTouchEnabled(false);

        // dragging on, scaling off
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        // get the legend
        Legend l = chart.getLegend();

        // modify the legend ...
        l.setForm(Legend.LegendForm.LINE);
        l.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);

        xAxis.setTextColor(Color.parseColor("#999999"));
        xAxis.setTextSize(11f);

        String[] weeks = new String[]{"1", "2", "3", "4", "5", "6", "7", "上周"};
        xAxis.setLabels(weeks);
        // Forcing exactly eight labels lines them up with the eight points, x = 1 to 8, built in
        // renderChart; the last label marks the most recent week.
        xAxis.setLabelCount(8, true);

        YAxis yRightAxis = chart.getAxisRight();
        yRightAxis.setEnabled(false);

        AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        // The left axis is kept for the bounds set in renderChart but draws no line, grid or
        // labels.
        leftAxis.setDrawLabels(false);
    }

    /**
     * 仅显示图表
     */
    private void renderChart(AnswerTrendDetail trendDetail) {

        ArrayList<Entry> values = new ArrayList<>();

        // Builds exactly eight points, x = 1 to 8; a week with no matching entry stays at 0, and
        // if several entries share a week number, the last one in the list wins.
        for (int i = 1; i <=   8; i++) {
            float val = (float) 0;
            if (trendDetail != null && trendDetail.weekAnswerList != null) {
                for (AnswerTrendDetail.WeekAnswerInfo weekAnswerInfo : trendDetail.weekAnswerList) {
                    // point i shows the week numbered current_cal_week_num - 8 + i
                    int _increment = trendDetail.current_cal_week_num - 8;
                    // Example: current_cal_week_num 20 gives an offset of 12, so week 19 maps to
                    // point 7 and week 20 to point 8; weeks 12 or earlier fall outside 1 to 8 and
                    // are dropped.
                    if (i == weekAnswerInfo.week_num - _increment) {
                        if (chartType == 0) {
                            // Accuracy is scaled to a percentage, so 0.85 becomes 85, to fit the
                            // fixed Y axis maximum of 100.
                            val = weekAnswerInfo.accuracy * 100;
                        } else if (chartType == 1) {
                            val = weekAnswerInfo.answer_num;
                        }
                    }
                }
            }

            values.add(new Entry(i, val));
        }

        // Once a data set exists it is reused, so the styling and value formatter chosen on the
        // first render stay as they were.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

            YAxis leftAxis = chart.getAxisLeft();
            if (chartType == 0) {
                leftAxis.setAxisMaximum(100f);
                leftAxis.setAxisMinimum(-5f);
            } else if (chartType == 1) {
                // getYMax is read after notifyDataSetChanged, so it reflects the new points; a
                // highest count of 42 gives a top bound of 52. The -5 minimum keeps zero points
                // above the bottom edge.
                leftAxis.setAxisMaximum(chart.getYMax() + 10f);
                leftAxis.setAxisMinimum(-5f);
            }

            leftAxis.setEnabled(false);

            chart.postInvalidate();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, null);
            set1.setDrawIcons(false);

            set1.disableDashedLine();
            set1.disableDashedHighlightLine();

            set1.setColor(getResources().getColor(R.color.theme_primary_color));
            set1.setCircleColor(getResources().getColor(R.color.theme_primary_color));
            set1.setLineWidth(2f);
            set1.setDrawCircleHole(true);
            set1.setCircleRadius(4f);
            set1.setCircleHoleRadius(2f);
            set1.setValueTextSize(11f);
            set1.setValueTextColor(getResources().getColor(R.color.theme_primary_color));
            // 正确率显示为百分比整数，做题量显示为整数
            if (chartType == 0) {
                PercentIntFormatter formatter = new PercentIntFormatter();
                set1.setValueFormatter(formatter);
            } else if (chartType == 1) {
                IntFormatter formatter = new IntFormatter();
                set1.setValueFormatter(formatter);
            }

            set1.setValueTextOffset(new float[] {0, -10});

            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setFormSize(15f);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
            AxisBase leftAxis = chart.getAxisLeft();
            if (chartType == 0) {
                    leftAxis.setAxisMaximum(100f);
                    leftAxis.setAxisMinimum(-5f);
            } else if (chartType == 1) {
                // This is read after setData, so the maximum comes from the points just set.
                leftAxis.setAxisMaximum(chart.getYMax() + 10f);
                leftAxis.setAxisMinimum(-5f);
            }
            chart.animateX(800);
        }
    }

    public void setTrendDetail(AnswerTrendDetail trendDetail) {
        // Before onCreateView the chart is null, so the data is only stored for the visibility and
        // lazy-load callbacks to render.
        this.trendDetail = trendDetail;
        if (chart != null) {
            renderChart(trendDetail);
        }
    }
}
