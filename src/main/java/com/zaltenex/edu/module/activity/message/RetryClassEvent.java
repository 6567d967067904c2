/*
 * Carries an integer retry type as a public field on a BaseEvent; the nested RetryType interface
 * declares no members.
 */
package com.zaltenex.edu.module.activity.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class RetryClassEvent extends BaseEvent {
    public int retryType;

    public RetryClassEvent(int retryType) {
        this.retryType = retryType;
    }

    public interface RetryType {

    }
}
