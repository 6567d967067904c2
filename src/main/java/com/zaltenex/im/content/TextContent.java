/*
 * Text payload of type TEXT that keeps a reference to the CharSequence passed in.
 */
package com.zaltenex.im.content;

public class TextContent extends Content {

  private CharSequence text;

  public TextContent(CharSequence text) {
    super(ContentType.TEXT);
    this.text = text;
  }

  public CharSequence getText() {
    return text;
  }
}
