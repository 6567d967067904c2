/*
 * Shows the solution panel for one question inside a question pager. On first creation the model,
 * index, expand flag and box id come from the arguments. Later the Bridge-saved state supplies
 * them. The event listener can be set before or after the panel exists, and is forwarded to it
 * either way.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.health.R;
import com.evernote.android.state.State;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.ui.question.SolutionPanel;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.livefront.bridge.Bridge;

public class CaseSolutionFragment extends AppBaseFragment {

    @State
    SolutionWrapper model;
    @State
    int index;
    @State
    String boxId;
    @State
    boolean showExpand;


    private SolutionPanel solutionPanel;

    private IQuestionEventListener questionEventListener;

    /**
     * If the panel is not built yet, the listener is kept and passed to the panel in onCreateView.
     */
    public void setEventListener(IQuestionEventListener questionEventListener) {
        this.questionEventListener = questionEventListener;
        if (solutionPanel!=null)
        solutionPanel.setQuestionEventListener(questionEventListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("model")) {
            model = bundle.getParcelable("model");
            index = bundle.getInt("index");
            showExpand = bundle.getBoolean("showExpand");
            boxId = bundle.getString("boxId");
            // The arguments are cleared once read, so after recreation the missing "model" key
            // sends onCreate to the saved-state branch instead.
            bundle.clear();
        } else {
            Bridge.restoreInstanceState(this, savedInstanceState);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        solutionPanel = (SolutionPanel) inflater.inflate(R.layout.view_solution, container, false);
        solutionPanel.setQuestionEventListener(questionEventListener);
        // Without a model the panel is returned empty, with only the listener set.
        if (model != null) {
            solutionPanel.setiEnvironment(this);
            solutionPanel.setModel(model, index, 1, showExpand,boxId);
        }
        return solutionPanel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the state Bridge holds for this fragment once it is destroyed for good.
        Bridge.clear(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bridge.saveInstanceState(this, outState);
    }
}
