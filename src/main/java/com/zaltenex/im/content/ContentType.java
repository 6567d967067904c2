/*
 * Numeric kinds of payload, with a code-to-constant lookup built from values() at class load.
 */
package com.zaltenex.im.content;

import java.util.HashMap;
import java.util.Map;

public enum ContentType {
  DEFAULT(0),
  TEXT(1),
  IMAGE(2);

  private final int code;

  ContentType(int code) {
    this.code = code;
  }

  private static final Map<Integer, ContentType> CODE_MAP = new HashMap<>();

  static {
    for (ContentType type : values()) {
      CODE_MAP.put(type.code, type);
    }
  }

  /**
   * Returns null for any code other than 0, 1 or 2.
   */
  public static ContentType fromCode(int code) {
    return CODE_MAP.get(code);
  }
}
