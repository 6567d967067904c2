/*
 * Holds one question. The wrapper goes in as a parcelable argument from newInstance, is read back
 * in a(Bundle), and is pushed into the QuestionLayout once the view exists. The host context is
 * kept as a BaseQuestionActivity so that setQuestion can pass activity.f() along with the
 * question. A theme-change message re-applies the panel background.
 */
package com.android.tiku.architect.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.architect.activity.BaseQuestionActivity;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.message.ThemeMessage;
import com.android.tiku.architect.common.ui.QuestionLayout;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.health.R;

/**
 * 用于展示问题的 fragment
 */
public class QuestionFragment extends BaseFragment {
    private QuestionWrapper question;
    private QuestionLayout questionLayout;
    private BaseQuestionActivity activity;

    public static QuestionFragment newInstance(QuestionWrapper questionWrapper) {
        Bundle args = new Bundle();
        // The key must match the one read back in a(Bundle).
        args.putParcelable("questionWrapper", questionWrapper);
        QuestionFragment fragment = new QuestionFragment();
        fragment.g(args);
        return fragment;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        // The cast throws ClassCastException unless the host is a BaseQuestionActivity;
        // setQuestion depends on this field.
        activity = (BaseQuestionActivity) context;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        Bundle args = j();
        if (args != null) {
            question = args.getParcelable("questionWrapper");
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_question, container, false);
        questionLayout = (QuestionLayout) view.findViewById(R.id.rlyt_question_layout);
        // Skipped when no wrapper was passed in; a later setQuestion call can fill the layout.
        if (question != null) {
            setQuestion(question);
        }
        return view;
    }

    /**
     * Needs both questionLayout and activity to be set, so it can only be called after the view is
     * built and the context is attached. Passing the same wrapper again just pushes it to the
     * layout once more.
     */
    public void setQuestion(QuestionWrapper qw) {
        if (qw != question) {
            question = qw;
        }
        questionLayout.setModel(this, question, activity.f());
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyResource(questionLayout, R.color.bg_question_panel);
    }

    @Override
    public void onEventMainThread(ThemeMessage message) {
        // Only CHANGETHEME is handled; any other message type is ignored.
        switch (message.type) {
        case CHANGETHEME:
            applyTheme();
            break;
        }
    }

}
