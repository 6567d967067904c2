package com.lorlanex.android.tiku.utils.local_log;

/**
 * Why a report reaches the feedback server: FEEDBACK, the user's own feedback from the settings.
 */
public enum FeedbackLogLevelEnum {
    FEEDBACK
}
