package com.zaltenex.edu.module.answercard.widget;

import android.content.Context;

import com.zaltenex.edu.common.group.GroupManager;

/** My answer, taken, while the teacher has not shown the right one. */
public class MyAnswerDialog extends AnswerCardDialog {

    public MyAnswerDialog(Context context, GroupManager groupManager) {
        super(context, groupManager, "答题卡", "关闭");
    }

    public void setMyAnswer(String myAnswer) {
        messageView.setText("已提交，我的答案：" + myAnswer);
    }
}
