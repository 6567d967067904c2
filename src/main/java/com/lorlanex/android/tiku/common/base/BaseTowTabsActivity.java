package com.lorlanex.android.tiku.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.google.android.material.tabs.TabLayout;

/**
 * A screen of two tabbed pages: a title bar with the back arrow and the two tab titles, and a
 * pager below it. Subclasses name each tab ({@link #getTabTitle}) and give its page
 * ({@link #getFragment}); position 0 is the first tab, 1 the second.
 */
public abstract class BaseTowTabsActivity extends BaseActivity {

    /** The number of tabs (and pages) this screen shows. */
    private static final int TAB_COUNT = 2;

    protected TextView mTvArrowTitle;
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;

    /** The title of the tab at {@code position}. */
    protected abstract CharSequence getTabTitle(int position);

    /** A new page for the tab at {@code position}. */
    protected abstract AppBaseFragment getFragment(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_two_tabs);
        mTvArrowTitle = findViewById(R.id.tv_arrow_title);
        mTabLayout = findViewById(R.id.two_tabs_layout);
        mViewPager = findViewById(R.id.two_tabs_pager);

        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mViewPager.setAdapter(new TwoTabsPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private class TwoTabsPagerAdapter extends FragmentPagerAdapter {

        TwoTabsPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position);
        }
    }
}
