/*
 * Bus message carrying the latest rank-list data string, posted by RankComponent on each update.
 */
package com.zaltenex.edu.module.rank.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class RankListUpdateEvent extends BaseEvent {
  private String rankList;

  public RankListUpdateEvent(String rankList) {
    this.rankList = rankList;
  }

  public String getRankList() {
    return rankList;
  }
}
