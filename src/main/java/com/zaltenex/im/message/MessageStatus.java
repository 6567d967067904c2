/*
 * Delivery states of a message with their integer codes; fromCode looks them up in a map built
 * from values() at class load and returns null for unknown codes.
 */
package com.zaltenex.im.message;

import java.util.HashMap;
import java.util.Map;

public enum MessageStatus {
  SENDING(0),                    //发送中
  SEND_FAIL(1),                  //发送失败
  SEND_SUCCESS(2);               //发送成功

  public final int code;

  MessageStatus(int code) {
    this.code = code;
  }

  private static final Map<Integer, MessageStatus> CODE_MAP = new HashMap<>();

  static {
    for (MessageStatus messageStatus : values()) {
      CODE_MAP.put(messageStatus.code, messageStatus);
    }
  }

  public static MessageStatus fromCode(int code) {
    return CODE_MAP.get(code);
  }
}
