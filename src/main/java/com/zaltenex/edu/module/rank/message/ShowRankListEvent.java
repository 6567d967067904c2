package com.zaltenex.edu.module.rank.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** Asks for the rank list to show. */
public class ShowRankListEvent extends BaseEvent {
}
