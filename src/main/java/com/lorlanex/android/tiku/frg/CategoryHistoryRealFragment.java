/*
 * A category tab page whose tabs each list past real exam papers for one question box. For each
 * box it builds a HistoryRealFragment and passes the box id on, as a string, before the fragment's
 * views are created.
 */
package com.lorlanex.android.tiku.frg;

import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabFragment;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

public class CategoryHistoryRealFragment extends BaseCategoryTabFragment {
    public static CategoryHistoryRealFragment newInstance() {
        return new CategoryHistoryRealFragment();
    }


    /**
     * The box id must be set before onCreateView, which reads it to load permission and papers.
     */
    @Override
    protected AppBaseFragment createFragment(QuestionBox box) {
        BaseHisRealFragment fragment = HistoryRealFragment.newInstance();
        fragment.setBoxId(String.valueOf(box.getId()));
        return fragment;
    }

    @Override
    protected String getPageTitle2() {
        return "历年真题列表页";
    }

}
