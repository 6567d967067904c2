/*
 * A question message whose Type picks one of two show-answer events, with optional BaseMessage
 * extras.
 */
package com.lorlanex.android.tiku.common.message;

public class QuestionMessage extends BaseMessage{

    public enum Type {
        bottom_show_answer,     //底部显示答案消息
        more_auto_show_answer,  //更多显示答案消息
    }

    public Type type;

    public QuestionMessage(Type type) {
        this.type = type;
    }

}
