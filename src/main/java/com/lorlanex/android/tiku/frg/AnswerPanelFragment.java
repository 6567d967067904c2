/*
 * Shows one question's answer panel bound to a ViewPager. On first creation the question model and
 * topic index come from the arguments. Otherwise Bridge restores the @State fields that were saved
 * in onSaveInstanceState. onCreateView inflates a layout whose root is an AnswerPanel, passes it
 * this fragment as environment along with the listener, then binds the model, topic index and
 * ViewPager.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.tiku.health.R;
import com.evernote.android.state.State;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.ui.question.AnswerPanel;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.livefront.bridge.Bridge;

public class AnswerPanelFragment extends AppBaseFragment {
    private ViewPager viewPager;

    @State
    QuestionWrapper mModel;
    @State
    int topicIndex;//题号

    private AnswerPanel answerPanel;
    private IQuestionEventListener questionEventListener;

    private void bindModel() {
        answerPanel.setModel(mModel, topicIndex, viewPager);
    }

    /**
     * Must be called before onCreateView for the panel to receive it, because bindModel only reads
     * it at that point.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        answerPanel.applyTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if( args != null && args.containsKey("questionWrapper")) {
            mModel = args.getParcelable("questionWrapper");
            topicIndex = args.getInt("topicIndex", 0);
            // Clearing the arguments means a recreated fragment no longer finds the key and takes
            // the Bridge restore path instead.
            args.clear();
        } else {
            Bridge.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frg_answer_panel, container, false);
        answerPanel = (AnswerPanel)root;
        answerPanel.setiEnvironment(this);
        answerPanel.setQuestionEventListener(questionEventListener);
        bindModel();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bridge.clear(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bridge.saveInstanceState(this, outState);
    }

    /**
     * Works before or after the view exists: the listener is stored for onCreateView and also
     * pushed to an existing panel.
     */
    public void setQuestionEventListener(IQuestionEventListener questionEventListener) {
        this.questionEventListener = questionEventListener;
        if (null != answerPanel) {
            answerPanel.setQuestionEventListener(questionEventListener);
        }
    }
}
