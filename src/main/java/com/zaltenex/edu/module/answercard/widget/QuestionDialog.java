/*
 * Turns the answer card into an input. setQuestion stores the id and rebuilds the options with
 * none selected. It wires each option so a click toggles it and, unless the question is Multiple,
 * first clears the others. Submit stays disabled until at least one option is selected. Pressing
 * it posts the selected characters, in display order, as an AnswerQuestionEvent.
 */
package com.zaltenex.edu.module.answercard.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.module.answercard.message.AnswerQuestionEvent;
import com.zaltenex.interactive.QuestionType;

import de.greenrobot.event.EventBus;

import java.util.List;

/** The teacher's question: I choose one option (any of them for a multiple choice) and submit. */
public class QuestionDialog extends AnswerCardDialog {

    private long questionId;
    private List<TextView> options;

    public QuestionDialog(Context context, GroupManager groupManager) {
        super(context, groupManager, "答题卡", "提交");
        setBackCancelable(false);
    }

    public void setQuestion(long questionId, final QuestionType questionType) {
        this.questionId = questionId;
        options = setOptions(questionType, null);
        messageView.setText(questionType == QuestionType.Multiple ? "多选题" : "单选题");
        // Starts disabled, so an empty answer cannot be submitted before any click.
        buttonView.setEnabled(false);
        for (final TextView option : options) {
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is read before the others are cleared. For a single choice,
                    // clicking the selected option leaves none selected, and clicking B while A is
                    // selected leaves only B.
                    boolean chosen = !option.isSelected();
                    if (questionType != QuestionType.Multiple) {
                        for (TextView other : options) {
                            other.setSelected(false);
                        }
                    }
                    option.setSelected(chosen);
                    buttonView.setEnabled(!getAnswer().isEmpty());
                }
            });
        }
    }

    private String getAnswer() {
        StringBuilder answer = new StringBuilder();
        for (TextView option : options) {
            if (option.isSelected()) {
                answer.append(option.getText());
            }
        }
        return answer.toString();
    }

    @Override
    protected void onButtonClick() {
        // The override does not call dismiss, so posting the answer leaves the dialog showing.
        EventBus.getDefault().post(new AnswerQuestionEvent(questionId, getAnswer()));
    }
}
