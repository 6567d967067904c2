package com.zaltenex.newclass.message;

/**
 * What a {@link LogicMessage} tells its EventBus subscribers about: a purchase, a goods detail to
 * reload, a live lesson whose subscription state changed, an order address that was changed, or a
 * change of the user's exam (second category).
 */
public enum LogicType {
    ON_BUY_GOODS,
    ON_REFRESH_GOODS_DETAIL,
    ON_REFRESH_LIVE_SUBSCRIBE_STATE,
    ON_CHANGE_ORDER_DEATIL_ADDRESS_SUCCESS,
    ON_CHANGE_SECOND_CATEGORY_ID
}
