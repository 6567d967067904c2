/*
 * Hosts two swipeable pages, mock exams and past real papers, under a tab strip, with a back arrow
 * and a middle title passed in by the caller. Callers either build an Intent with createIntent or
 * start the "/historyTestExam" route with openByRouter. Both paths store the title under the
 * "arrow_title" extra, which initTitleBar later reads. onCreate binds the views first and then
 * wires the pager adapter, the tabs and a page listener that keeps the selected tab in step with
 * the page.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.google.android.material.tabs.TabLayout;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.frg.HistoryRealFragment;
import com.lorlanex.android.tiku.frg.SimulExamFragment;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 真题 和 模拟考试
 */
public class HistoryTestExamActivity extends BaseActivity {

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private MyFragmentPagerAdapter pagerAdapter;

    /**
     * The title is stored under "arrow_title" but is shown in the middle title view, not next to
     * the arrow.
     */
    public static Intent createIntent(Context context, String titleMiddle) {
        Intent intent = new Intent(context, HistoryTestExamActivity.class);
        intent.putExtra("arrow_title", titleMiddle);
        return intent;
    }

    public static void openByRouter(Context context, String titleMiddle) {
        DefaultUriRequest request = new DefaultUriRequest(context, "/historyTestExam");
        // FLAG_ACTIVITY_NEW_TASK lets the request start from a Context that is not an Activity,
        // such as an application context.
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.putExtra("arrow_title", titleMiddle);
        request.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_test_eaxm);
        // Binding has to happen before initTitleBar and the pager setup, because both use the
        // bound view fields.
        ButterKnife.bind(this);
        initTitleBar();
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds one tab for each page and takes each tab's text from
        // getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // When a swipe settles on a page, the tab at the same index is selected so the
                // strip matches the page.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTitleBar() {
        mTvMiddleTitle.setText(getIntent().getStringExtra("arrow_title"));
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back action runs before the click is recorded for analytics.
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Provides exactly two fragments. A new fragment is returned each time getItem is called.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 0 gets the mock-exam fragment, and any other index falls through to
            // the past-real-paper fragment.
            if (position == 0) {
                return SimulExamFragment.newInstance();
            }
            return HistoryRealFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * adapter.notifyDataSetChanged()可以更新items
         */
        @Override
        public int getItemPosition(Object object) {
            // Every fragment is reported as no longer present, so a data-set change rebuilds all
            // pages instead of keeping the current ones.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "模拟考试";
            }
            return "历年真题";
        }
    }
}
