/*
 * Supplies the pages of a two-tab screen: position 0 gets the mock-exam category fragment with the
 * title 模拟考试, and every other position gets the past-real-paper category fragment with the title
 * 历年真题.
 */
package com.lorlanex.android.tiku.activity;

import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseTowTabsActivity;
import com.lorlanex.android.tiku.frg.CategoryHistoryRealFragment;
import com.lorlanex.android.tiku.frg.CategorySimulExamFragment;

public class HistoryExamActivity extends BaseTowTabsActivity {

    @Override
    protected CharSequence getTabTitle(int position) {
        if (position == 0) {
            return "模拟考试";
        } else {
            return "历年真题";
        }
    }

    @Override
    protected AppBaseFragment getFragment(int position) {
        if (position == 0) {
            return CategorySimulExamFragment.newInstance();
        } else {
            return CategoryHistoryRealFragment.newInstance();
        }
    }
}
