/*
 * Carries the URL of the appraisal page to open from whoever posts the event to whatever handles
 * it.
 */
package com.zaltenex.edu.module.teacherappraise.event;

/**
 * 显示评价
 */
public class ShowTeacherAppraiseEvent {

    private String url;

    public ShowTeacherAppraiseEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
