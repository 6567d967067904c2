/*
 * Event announcing that a classroom behavior of the given type has ended; HandUpComponent acts on
 * it only for type 1.
 */
package com.zaltenex.edu.component.handup.message;

import com.zaltenex.edu.base.event.BaseEvent;

/**
 * 课堂行为开关事件
 */
public class OnClassroomBehaviorEnd extends BaseEvent {
    private int behaviorType;

    public OnClassroomBehaviorEnd(int behaviorType) {
        this.behaviorType = behaviorType;
    }

    public int getBehaviorType() {
        return behaviorType;
    }
}
