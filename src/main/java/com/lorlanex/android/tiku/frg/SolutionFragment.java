package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.ui.question.SolutionPanel;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;

/**
 * Shows one solution of a solution pager in a {@link SolutionPanel}, read from the "model",
 * "index", "mode", "showExpand" and "boxId" arguments; {@link #refreshData()} redraws it once the
 * host has filled in its question.
 */
public class SolutionFragment extends AppBaseFragment {

    private SolutionPanel panel;
    private SolutionWrapper model;
    private int index;
    private int mode;
    private boolean showExpand;
    private String boxId;

    public static SolutionFragment newInstance(SolutionWrapper model, int index, int mode, boolean showExpand,
                                               String boxId) {
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        args.putInt("index", index);
        args.putInt("mode", mode);
        args.putBoolean("showExpand", showExpand);
        args.putString("boxId", boxId);
        SolutionFragment fragment = new SolutionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast only works while view_solution has a SolutionPanel as its root element.
        panel = (SolutionPanel) inflater.inflate(R.layout.view_solution, container, false);
        Bundle args = getArguments();
        if (args != null) {
            model = args.getParcelable("model");
            index = args.getInt("index");
            mode = args.getInt("mode");
            showExpand = args.getBoolean("showExpand");
            boxId = args.getString("boxId");
        }
        bindModel();
        applyTheme();
        return panel;
    }

    private void bindModel() {
        if (panel == null || model == null) {
            return;
        }
        panel.setiEnvironment(this);
        panel.setHostFragment(this);
        panel.setModel(model, index, mode, showExpand, boxId);
    }

    /** Redraws the page from its solution (the host filled in the question or its statistics). */
    public void refreshData() {
        bindModel();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (panel != null) {
            panel.applyTheme();
        }
    }
}
