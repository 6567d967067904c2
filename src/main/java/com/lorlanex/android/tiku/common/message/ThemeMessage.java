/*
 * A theme message whose single Type, CHANGETHEME, signals that the UI theme mode has switched.
 */
package com.lorlanex.android.tiku.common.message;

public class ThemeMessage extends BaseMessage {

    public enum Type {
        /**
         *  UI主题模式已经切换
         */
        CHANGETHEME,


    }

    public Type type;

    public ThemeMessage(Type type) {
        this.type = type;
    }
}
