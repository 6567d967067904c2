package com.zaltenex.edu.module.goods.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** Asks for the goods panel of the class. */
public class ShowGoodsDetailEvent extends BaseEvent {
}
