/*
 * Shows the right answer with its options marked, plus a line judging my answer. My answer counts
 * as not given when it is null or empty. It counts as right when both answers hold the same
 * characters in any order. Otherwise it is wrong, and my answer is shown.
 */
package com.zaltenex.edu.module.answercard.widget;

import android.content.Context;
import android.text.TextUtils;

import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.interactive.QuestionType;

import java.util.Arrays;

/** The right answer, its options marked, and whether mine was right. */
public class RightAnswerDialog extends AnswerCardDialog {

    public RightAnswerDialog(Context context, GroupManager groupManager) {
        super(context, groupManager, "正确答案", "知道了");
    }

    public void setAnswer(QuestionType questionType, String myAnswer, String rightAnswer) {
        setOptions(questionType, rightAnswer);
        String result;
        if (TextUtils.isEmpty(myAnswer)) {
            result = "你未作答";
        } else if (isRight(myAnswer, rightAnswer)) {
            result = "回答正确";
        } else {
            result = "回答错误，你的答案：" + myAnswer;
        }
        messageView.setText("正确答案：" + rightAnswer + "\n" + result);
    }

    /** The same options chosen, in whatever order. */
    private static boolean isRight(String myAnswer, String rightAnswer) {
        char[] mine = myAnswer.toCharArray();
        char[] right = rightAnswer.toCharArray();
        // Sorting both arrays makes order irrelevant: "CA" and "AC" both become "AC" and match,
        // while "A" and "AC" differ in length and do not.
        Arrays.sort(mine);
        Arrays.sort(right);
        return Arrays.equals(mine, right);
    }
}
