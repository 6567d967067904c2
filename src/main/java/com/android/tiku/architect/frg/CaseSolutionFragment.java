/*
 * Shows one case-question solution in a SolutionPanel that is the fragment's root view, configured
 * from the model, index, showExpand and boxId arguments.
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.question.SolutionPanel;
import com.android.tiku.architect.model.wrapper.SolutionWrapper;
import com.android.tiku.health.R;

public class CaseSolutionFragment extends BaseFragment {
    private SolutionPanel solutionPanel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        solutionPanel=(SolutionPanel)inflater.inflate(R.layout.view_solution, container, false);
        Bundle args=getArguments();
        SolutionWrapper solution= args.getParcelable("model");
        // Missing index and showExpand arguments default to 0 and false.
        int indexInTopic=args.getInt("index");
        boolean isShowExpand=args.getBoolean("showExpand");
        String boxId=args.getString("boxId");
        // With no model the panel is returned as inflated, without any data set.
        if(solution!=null){
            solutionPanel.setModel(solution, indexInTopic, 1, isShowExpand, boxId);
        }
        return solutionPanel;
    }
}
