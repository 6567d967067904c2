package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.health.R;

/**
 * The line above a question: its title (question type or group name) and its number out of the
 * total, e.g. "单选题   3/20". An index of 0 hides the number.
 */
public class QuestionIndex extends LinearLayout {

    private TextView titleView;
    private TextView indexView;

    public QuestionIndex(Context context) {
        this(context, null);
    }

    public QuestionIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_question_index, this, true);
        titleView = findViewById(R.id.tv_question_index_title);
        indexView = findViewById(R.id.tv_question_index_num);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Shows {@code index}/{@code total}; index 0 hides the number. */
    public void setIndex(int index, int total) {
        if (index <= 0) {
            indexView.setVisibility(View.GONE);
        } else {
            indexView.setVisibility(View.VISIBLE);
            indexView.setText(index + "/" + total);
        }
    }
}
