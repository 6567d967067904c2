/*
 * Reports to the caller whether the log upload or send went through.
 */
package com.zaltenex.edu.module.feedback;

public interface FeedbackCallback {
    void onResult(boolean successful);
}
