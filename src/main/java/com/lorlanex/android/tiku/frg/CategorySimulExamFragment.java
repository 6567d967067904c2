/*
 * A category tab page whose tabs each list mock exam papers for one question box. It builds a
 * SimulExamFragment per box and hands over the box id as a string, before that fragment creates
 * its views.
 */
package com.lorlanex.android.tiku.frg;

import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabFragment;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

public class CategorySimulExamFragment extends BaseCategoryTabFragment {
    public static CategorySimulExamFragment newInstance() {
        return new CategorySimulExamFragment();
    }


    /**
     * setBoxId has to run before the fragment's onCreateView, which uses the id for loading.
     */
    @Override
    protected AppBaseFragment createFragment(QuestionBox box) {
        BaseHisRealFragment fragment = SimulExamFragment.newInstance();
        fragment.setBoxId(String.valueOf(box.getId()));
        return fragment;
    }


    @Override
    protected String getPageTitle2() {
        return "模拟考试列表页";
    }


}
