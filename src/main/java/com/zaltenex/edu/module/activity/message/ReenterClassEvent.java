/*
 * Holds a reenter flag plus a start and end time. All three are set once in the constructor and
 * are only read back through getters.
 */
package com.zaltenex.edu.module.activity.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class ReenterClassEvent extends BaseEvent {

	private boolean reenter;
	private long startTime;
	private long endTime;

	public ReenterClassEvent(boolean reenter, long startTime, long endTime) {
		this.reenter = reenter;
		this.endTime = endTime;
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public boolean isReenter() {
		return reenter;
	}
}
