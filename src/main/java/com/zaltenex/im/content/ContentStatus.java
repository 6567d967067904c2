/*
 * Maps the integer load-state codes of a payload to constants and back.
 */
package com.zaltenex.im.content;

import java.util.HashMap;
import java.util.Map;

public enum ContentStatus {
  LOADING(0),                                //加载中
  LOAD_FAIL(1),                              //加载失败
  LOAD_SUCCESS(2);                           //加载成功

  public final int code;

  ContentStatus(int code) {
    this.code = code;
  }

  /**
   * Filled once from values() when the enum loads, so fromCode is one map lookup; an unmapped code
   * such as 5 yields null.
   */
  private static final Map<Integer, ContentStatus> CODE_MAP = new HashMap<>();

  static {
    for (ContentStatus type : values()) {
      CODE_MAP.put(type.code, type);
    }
  }

  public static ContentStatus fromCode(int code) {
    return CODE_MAP.get(code);
  }
}
