/*
 * Message kinds keyed by server codes, which jump from 2 to 10.
 */
package com.zaltenex.im.message;

import java.util.HashMap;
import java.util.Map;

public enum MessageType {
  UNKNOWN(0),
  P2P(1),
  GROUP(2),
  CUSTOMER_SERVICE(10),
  SYSTEM(11), //系统消息
  ROOM(12),   //房间消息
  ;

  MessageType(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  /**
   * Declared after the constructor but still assigned there; getCode and this public field give
   * the same value.
   */
  public final int code;

  private static final Map<Integer, MessageType> CODE_MAP = new HashMap<>();

  static {
    for (MessageType messageType : values()) {
      CODE_MAP.put(messageType.code, messageType);
    }
  }

  /**
   * Unknown codes such as 3 return null, and MessageFactory stores that null as the message type.
   */
  public static MessageType fromCode(int code) {
    return CODE_MAP.get(code);
  }
}
