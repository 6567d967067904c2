/*
 * Holds the fields every message payload shares: a kind fixed at construction, a load status, an
 * id and a send time; subclasses add the payload itself.
 */
package com.zaltenex.im.content;

public class Content {
  private ContentType type;
  private ContentStatus status;

  private long contentId;
  private long sendTime;

  public Content(ContentType type) {
    this.type = type;
    // Every payload starts as LOAD_FAIL until a caller sets another status.
    this.status = ContentStatus.LOAD_FAIL;
  }

  public void setStatus(ContentStatus status) {
    this.status = status;
  }

  public long getSendTime() {
    return sendTime;
  }

  public ContentType getType() {
    return type;
  }

  public long getContentId() {
    return contentId;
  }

  public void setSendTime(long sendTime) {
    this.sendTime = sendTime;
  }

  public void setContentId(long contentId) {
    this.contentId = contentId;
  }
}
