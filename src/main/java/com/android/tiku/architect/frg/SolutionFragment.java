/*
 * Displays one question's solution. a(LayoutInflater, ...) inflates a SolutionLayout, reads the
 * model, the showExpand flag and boxId from the bundle returned by j(), and binds them to the
 * layout. Theme colors are applied once at creation and again whenever a CHANGETHEME message
 * arrives.
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.message.ThemeMessage;
import com.android.tiku.architect.common.ui.question.SolutionLayout;
import com.android.tiku.architect.model.wrapper.SolutionWrapper;
import com.android.tiku.health.R;

public class SolutionFragment extends BaseFragment {
    private SolutionLayout layout;
    private SolutionWrapper model;
    private boolean showExpand;
    private String boxId;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_solution, container, false);
        // There is no null check here: if j() gives null, the getParcelable call below throws.
        Bundle args = j();
        // The root of frg_solution must itself be a SolutionLayout, because it is cast directly.
        layout = (SolutionLayout) view;
        model = (SolutionWrapper) args.getParcelable("model");
        showExpand = args.getBoolean("showExpand");
        boxId = args.getString("boxId");
        bindModel();
        applyTheme();
        return view;
    }

    public void bindModel(){
        layout.setModel(this, model, showExpand, boxId);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyColor(layout, R.color.bg_question_panel);
    }

    @Override
    public void onEventMainThread(ThemeMessage msg) {
        switch (msg.type) {
            case CHANGETHEME:
                applyTheme();
                break;
            default:
                break;
        }
    }

}
