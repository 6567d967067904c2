package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.lorlanex.android.tiku.common.ui.QuestionLayout;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

/**
 * The answer input of one topic of a case question (the root of frg_answer_panel): the topic, its
 * options or fields, and its solution once the answer is shown. The answers go into the question
 * page's wrapper; a single choice moves the panels' pager on to the next topic.
 */
public class AnswerPanel extends QuestionLayout {

    private ViewPager viewPager;

    public AnswerPanel(Context context) {
        super(context);
    }

    public AnswerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows topic {@code topicIndex} of the wrapper's question; {@code viewPager} holds the panels. */
    public void setModel(QuestionWrapper wrapper, int topicIndex, ViewPager viewPager) {
        this.viewPager = viewPager;
        onlyTopic = topicIndex;
        setModel(null, wrapper, 1);
    }

    @Override
    protected void onSingleChoiceAnswered() {
        if (viewPager != null && viewPager.getAdapter() != null
                && onlyTopic + 1 < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(onlyTopic + 1);
        }
    }
}
