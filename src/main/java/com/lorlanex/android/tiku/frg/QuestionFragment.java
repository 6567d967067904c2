/*
 * Shows one question in a QuestionLayout hosted by a BaseQuestionActivity. The wrapper comes in
 * through the arguments, is read once in onCreate and bound when the view is created. The question
 * mode comes from the host activity. An event listener can be set at any time: if the layout
 * already exists it is applied at once, otherwise setQuestion applies it. The view is themed again
 * when a theme change message arrives.
 */
package com.lorlanex.android.tiku.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.activity.BaseQuestionActivity;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.common.ui.QuestionLayout;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

public class QuestionFragment extends AppBaseFragment {
    private BaseQuestionActivity activity;
    private QuestionWrapper question;
    private QuestionLayout questionLayout;
    /**
     * Kept here so that a listener set before the view exists is still applied when setQuestion
     * runs.
     */
    private IQuestionEventListener eventListener;

    public static QuestionFragment newInstance(QuestionWrapper questionWrapper) {
        Bundle args = new Bundle();
        args.putParcelable("questionWrapper", questionWrapper);
        QuestionFragment frag = new QuestionFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Needs questionLayout and activity to be set, so it only works after onAttach and
     * onCreateView; the mode is read from the activity on every call.
     */
    public void setQuestion(QuestionWrapper question){
        if(question != this.question) {
            this.question = question;
        }
        questionLayout.setiEnvironment(this);
        questionLayout.setModel(this, this.question, activity.getQuestionMode());
        if (null != eventListener) {
            questionLayout.setQuestionEventListener(eventListener);
        }
    }

    @Override
    public void onEventMainThread(ThemeMessage themeMessage) {
        if (themeMessage.type == ThemeMessage.Type.CHANGETHEME) {
            applyTheme();
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        questionLayout.applyTheme();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseQuestionActivity, or this cast throws ClassCastException.
        activity = (BaseQuestionActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("questionWrapper")) {
            question = bundle.getParcelable("questionWrapper");
            // The arguments are cleared after reading, so the wrapper is taken from them only
            // once.
            bundle.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.frg_question,container,false);

        questionLayout = v.findViewById(R.id.rlyt_question_layout);
        // Without a wrapper from the arguments, the layout stays unbound until setQuestion is
        // called.
        if (null != question){
            setQuestion(question);
        }
        return v;
    }

    public void setQuestionEventListener(IQuestionEventListener eventListener) {
        this.eventListener = eventListener;
        if (questionLayout != null){
            questionLayout.setQuestionEventListener(eventListener);
        }
    }
}
