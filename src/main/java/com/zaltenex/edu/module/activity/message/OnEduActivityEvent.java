/*
 * Wraps an ActivityEvent in a BaseEvent so it can be posted and received as a single event object.
 */
package com.zaltenex.edu.module.activity.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.ghost.model.ActivityEvent;

public class OnEduActivityEvent extends BaseEvent {

    private ActivityEvent activityEvent;

    public OnEduActivityEvent(ActivityEvent event){
        this.activityEvent = event;
    }

    public ActivityEvent getActivityEvent() {
        return activityEvent;
    }
}
