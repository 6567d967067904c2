/*
 * Carries the room's robot viewer count, fixed at construction, to bus listeners.
 */
package com.zaltenex.edu.component.robot.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** How many robot viewers the room counts. */
public class OnRobotNumberUpdateEvent extends BaseEvent {
    private final int robotNumber;

    public OnRobotNumberUpdateEvent(int robotNumber) {
        this.robotNumber = robotNumber;
    }

    public int getRobotNumber() {
        return robotNumber;
    }
}
