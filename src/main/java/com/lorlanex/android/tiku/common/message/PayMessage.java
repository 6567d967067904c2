/*
 * A payment result message whose Type tells plain or WeChat payment success or failure, or that
 * permission data was updated after a success. Extras come from BaseMessage.
 */
package com.lorlanex.android.tiku.common.message;

public class PayMessage extends BaseMessage {

    public enum Type {
        PAY_SUCCESS,    //支付成功消息
        PAY_FAIL,       //支付失败消息
        WX_PAY_SUCCESS, //微信支付成功消息
        WX_PAY_FAIL,     //微信支付失败消息
        PAY_SUCCESS_PERMISSION_UPDATE_DONE,     //支付成功消息之后，将权限信息更新处理完毕
    }

    public Type type;

    public PayMessage(Type type) {
        this.type = type;
    }
}
