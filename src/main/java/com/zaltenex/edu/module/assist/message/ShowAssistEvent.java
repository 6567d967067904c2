/*
 * EventBus message carrying an integer type; the presenter opens its dialog only for type 2.
 */
package com.zaltenex.edu.module.assist.message;

public class ShowAssistEvent {
    public int type;
    public ShowAssistEvent(int type) {
        this.type = type;
    }
}
