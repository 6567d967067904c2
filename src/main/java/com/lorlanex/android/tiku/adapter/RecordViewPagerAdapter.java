package com.lorlanex.android.tiku.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/** The pages of a pager, one fragment each; it becomes the pager's adapter and keeps every page alive. */
public class RecordViewPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public RecordViewPagerAdapter(FragmentManager fm, ViewPager pager, List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
