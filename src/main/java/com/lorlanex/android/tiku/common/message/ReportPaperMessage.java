/*
 * A report paper message tagged with a back, failure or parcelable-transfer failure Type, plus
 * BaseMessage extras.
 */
package com.lorlanex.android.tiku.common.message;

public class ReportPaperMessage extends BaseMessage {


    public enum Type {
        ON_BACK,                     //当前界面及子界面点击退回
        ON_FAIL,
        ON_TRANSMIT_PARCELABLE_FAIL

    }

    public Type type;

    public ReportPaperMessage(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ReportPaperMessage{" +
                "type=" + type +
                '}';
    }
}
