/*
 * Bus message carrying the new rank-list visibility, posted by RankComponent after a real change.
 */
package com.zaltenex.edu.module.rank.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class RankListSwitchEvent extends BaseEvent {
  private boolean switchOn;

  public RankListSwitchEvent(boolean switchOn) {
    this.switchOn = switchOn;
  }

  public boolean getSwitchOn() {
    return switchOn;
  }
}
