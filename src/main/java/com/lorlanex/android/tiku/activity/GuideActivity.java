/*
 * An onboarding screen that pages through four full-screen guide images and, on the last page,
 * shows a button that leaves the guide. initPages builds the page views and the indicator list,
 * which the page-change listener and MyPagerAdapter both read. It must therefore run after
 * ButterKnife.bind has filled the view fields. enterMain goes to the home screen when a user is
 * found and a second category is stored, and to the course manager otherwise.
 */
package com.lorlanex.android.tiku.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CircleIndicator.CircleIndicator;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.btn_play)
    Button mPlay;
    @BindView(R.id.ll_indicator)
    LinearLayout mIndicator;
    @BindView(R.id.indicator)
    CircleIndicator indicator;

    /**
     * These are the four page ImageViews, created once and reused by the adapter for the life of
     * the screen.
     */
    private List<ImageView> pageViews;
    private List<ImageView> indicatorViews = new ArrayList<>();

    private void initPages() {
        // Each indicator child is tagged with its index, counting from 0, and must be an ImageView
        // for the cast to succeed.
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setTag(i);
            indicatorViews.add((ImageView) mIndicator.getChildAt(i));
        }

        pageViews = new ArrayList<>();

        ImageView page1 = new ImageView(this);
        // The first two pages set their image as the background and the last two as the image
        // source. FIT_XY scales only the source image; a background already stretches to the
        // view's bounds.
        page1.setBackgroundResource(R.mipmap.guide_1);
        page1.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageView page2 = new ImageView(this);
        page2.setBackgroundResource(R.mipmap.guide_2);
        page2.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageView page3 = new ImageView(this);
        page3.setImageResource(R.mipmap.guide_3);
        page3.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageView page4 = new ImageView(this);
        page4.setImageResource(R.mipmap.guide_4);
        page4.setScaleType(ImageView.ScaleType.FIT_XY);

        pageViews.add(page1);
        pageViews.add(page2);
        pageViews.add(page3);
        pageViews.add(page4);

        MyPagerAdapter mAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(mAdapter);

        indicator.setViewPager(mViewPager);

        // The listener is attached after setAdapter, so the first page's button and indicator
        // state come from the layout until a page is selected.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With four pages, only position 3 shows the button, and its click listener is set
                // again each time that page is selected.
                if (position == pageViews.size() - 1) {
                    mPlay.setVisibility(View.VISIBLE);
                    mPlay.setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            enterMain(GuideActivity.this);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    mPlay.setVisibility(View.GONE);
                }

                for (ImageView iamgeView : indicatorViews) {
                    // The == compares Integer references. It matches because setTag(i) boxes
                    // through Integer.valueOf, which returns cached instances for small values
                    // such as 0 to 3.
                    if (iamgeView.getTag() == Integer.valueOf(position))
                        iamgeView.setBackgroundResource(R.mipmap.guide_show);
                    else
                        iamgeView.setBackgroundResource(R.mipmap.guide_unshow);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        ButterKnife.bind(this);
        initPages();

    }

    /**
     * Serves the prebuilt pages. instantiateItem adds the page for a position to the pager and
     * returns that view as its key, which is why isViewFromObject can compare by identity.
     * destroyItem removes the same view so it can be added again later.
     */
    class MyPagerAdapter extends PagerAdapter {

        public int getCount() {
            return pageViews.size();
        }

        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }

        public void destroyItem(ViewGroup view, int position, Object arg1) {
            ViewPager pViewPager = ((ViewPager) view);
            pViewPager.removeView(pageViews.get(position));
        }

        public Object instantiateItem(ViewGroup view, int position) {
            ViewPager pViewPager = ((ViewPager) view);
            pViewPager.addView(pageViews.get(position));

            return pageViews.get(position);
        }

    }

    /**
     * This method finishes the guide only on the path to home, passing 0 to startHomeAct. On the
     * course manager paths it does not finish the guide.
     */
    private void enterMain(Activity activity) {
        User user = UserHelper.getUser(this);
        if (user != null) {
            if (!TextUtils.isEmpty(EduPrefStore.getInstance().getSecondCategoryStr(activity))) {
                ActUtils.startHomeAct(activity, 0);
                activity.finish();
            } else {
                ActUtils.toCourseMangerAct(activity, true, true, true);
            }
        } else {
            ActUtils.toCourseMangerAct(activity, true, true, true);
        }
    }
}
