/*
 * Image payload carrying a full-size URL, a thumbnail URL and pixel dimensions, tagged IMAGE
 * through the base constructor.
 */
package com.zaltenex.im.content;

public class ImageContent extends Content {

  private String imageUrl;
  private String thumbnailUrl;
  private int width;
  private int height;

  /**
   * Arguments are stored as given; MessageFactory passes empty strings and zero sizes when the
   * JSON lacks image details.
   */
  public ImageContent(String imageUrl, String thumbnailUrl, int width, int height) {
    super(ContentType.IMAGE);
    this.imageUrl = imageUrl;
    this.thumbnailUrl = "";
    this.thumbnailUrl = thumbnailUrl;
    this.width = width;
    this.height = height;
  }

  public int getHeight() {
    return height;
  }

  public String getImageUrl(){
    return imageUrl;
  }

  public int getWidth() {
    return width;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }
}
