/*
 * Shows one question's answer panel, where the inflated root view is itself the AnswerPanel.
 * onCreateView reads the question wrapper and topic index from the fragment arguments and hands
 * them to the panel together with the ViewPager set through setViewPager. setViewPager must
 * therefore be called before the view is created, or the panel gets a null pager.
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.question.AnswerPanel;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.health.R;

public class AnswerPanelFragment extends BaseFragment {
    private AnswerPanel panel;
    private ViewPager viewPager;
    private int topicIndex;
    private QuestionWrapper questionWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_answer_panel, container, false);
        panel = (AnswerPanel) view;
        bindModel();
        return view;
    }

    private void bindModel() {
        Bundle bundle = getArguments();
        questionWrapper = bundle.getParcelable("questionWrapper");
        // A missing topicIndex argument falls back to 0, the first topic.
        topicIndex = bundle.getInt("topicIndex", 0);
        panel.setModel(questionWrapper, topicIndex, viewPager);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
