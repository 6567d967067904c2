/*
 * Shows three order-group tabs in a ViewPager, each an OrderGroupTypeFragment whose type is its
 * position. The adapter records each fragment's tag as the fragment is instantiated. When a result
 * with request code 1 and result code 1 arrives, onActivityResult uses that tag to find the
 * current page and refresh it. The first tab shown comes from the "extra_tab" extra, which
 * defaults to 0.
 */
package com.zaltenex.newclass.order.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltenex.newclass.order.R;
import com.zaltenex.newclass.order.base.OrderBaseActivity;
import com.lorlanex.android.platform.widgets.tabLayout.TabLayout;
import com.sankuai.waimai.router.Router;

public class OrderGroupListActivity extends OrderBaseActivity {
    private ViewPager viewPager;
    private OrderGroupViewPagerAdapter pagerAdapter;

    public static void start(Context context) {
        Router.startUri(context, "/orderGroup");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == 1) {
            int item = viewPager.getCurrentItem();
            // findFragment returns null for a page that was never instantiated, hence the check.
            OrderGroupTypeFragment fragment = (OrderGroupTypeFragment) pagerAdapter.findFragment(item);
            if (fragment != null) {
                // 刷新当前页的数据
                fragment.refresh();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_order_group_list);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.order_group_frg_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.order_group_view_pager);
        pagerAdapter = new OrderGroupViewPagerAdapter(getSupportFragmentManager());
        // With only three pages, a limit of 3 keeps every page created and alive, not just the
        // neighbours.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        int tab = getIntent().getIntExtra("extra_tab", 0);
        viewPager.setCurrentItem(tab);
    }

    class OrderGroupViewPagerAdapter extends FragmentPagerAdapter {
        private SparseArray<String> fragmentTags = new SparseArray<>();
        /**
         * This array needs at least getCount() entries, because getPageTitle indexes it directly.
         */
        private String[] titles = getResources().getStringArray(R.array.order_group_type_array);

        public OrderGroupViewPagerAdapter(FragmentManager fm) {
            // Only the visible page is moved to the resumed state.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Looks fragments up by tag instead of holding references, so a fragment the
         * FragmentManager recreated is still found.
         */
        public Fragment findFragment(int position) {
            String tag = fragmentTags.get(position);
            if (TextUtils.isEmpty(tag)) {
                return null;
            }
            return getSupportFragmentManager().findFragmentByTag(tag);
        }

        @Override
        public Fragment getItem(int position) {
            OrderGroupTypeFragment fragment = new OrderGroupTypeFragment();
            fragment.setType(position);
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Super may return an existing fragment, such as one restored after recreation, so the
            // tag is recorded on every call.
            Object object = super.instantiateItem(container, position);
            if (object instanceof Fragment) {
                fragmentTags.put(position, ((Fragment) object).getTag());
            }
            return object;
        }
    }
}
