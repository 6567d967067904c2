/*
 * Shows a tabbed report screen through BaseCategoryTabFragment's createFragment hook, where each
 * question box becomes a ReportFragmentV1 page titled with a short category name. Once the view
 * exists, it fills a year label and a date-range label from the moment exactly one week before
 * now. It also reveals the title bar's right button, whose clicks go to onRightClick and are then
 * reported to SensorsData.
 */
package com.lorlanex.android.tiku.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabFragment;
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment;
import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.utils.TimeStringUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;

public class QuestionAllReportFragment extends BaseCategoryTabFragment {

    @BindView(R.id.text_year)
    TextView textYear;
    @BindView(R.id.text_date)
    TextView textDate;
    @BindView(R.id.btn_title_right)
    ImageView rightView;

    /**
     * Takes no arguments and puts nothing into the fragment's arguments bundle.
     */
    public static QuestionAllReportFragment newInstance() {
        QuestionAllReportFragment fragment = new QuestionAllReportFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_question_all_report;
    }

    @Override
    protected AppBaseFragment createFragment(QuestionBox questionBox) {
        // Each question box yields one page keyed by its id and category id; intValue unboxes the
        // category id, so a null category id throws a NullPointerException here.
        ViewPagerBaseFragment f = ReportFragmentV1.newInstance(
                questionBox.getId(), questionBox.getCategory_id().intValue());
        Categories category =
                CategoriesStorage.getInstance().getCategoryById(questionBox.getCategory_id());
        String shortName = Categories.getShortName(category, questionBox.getName());
        f.setTitle(shortName);
        return f;
    }

    @Override
    protected boolean useLargeIndicatorMargin() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One week in milliseconds, 7 * 24 * 3600 * 1000 = 604,800,000, is subtracted from the
        // current time; the trailing L makes the product a long.
        long time = System.currentTimeMillis() - 7 * 24 * 3600 * 1000L;
        Date weekAgo = new Date(time);
        textYear.setText(TimeStringUtil.getTimeYear(weekAgo));
        textDate.setText(TimeStringUtil.getTimeInterval(weekAgo));
        rightView.setVisibility(View.VISIBLE);
        // rightClickListener is a field initialised when the fragment is constructed, so it
        // already exists when this runs.
        rightView.setOnClickListener(rightClickListener);
    }

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The fragment's own handler runs first, then the click is passed to the SensorsData
            // tracker.
            onRightClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 标题栏右侧按钮点击
     */
    public void onRightClick() {

    }
}
