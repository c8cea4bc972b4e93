/*
 * Adds image-specific data to a file body: a thumbnail path and URL, a compress flag and pixel
 * dimensions. MessageAdapter draws the thumbnail from thumbPath when that file exists and from
 * thumbUrl otherwise.
 */
package com.talsavex.videoformat.mvp.adapter.feedback;

public class ImageMsgBody extends FileMsgBody {

  private boolean compress;
  private int height;
  /**
   * Used first when binding, but only if it is non-empty and a file exists at that path.
   */
  private String thumbPath;
  private String thumbUrl;
  private int width;

  public ImageMsgBody() {
  }

  public ImageMsgBody(String thumbPath, String thumbUrl, boolean compress) {
    this.thumbPath = thumbPath;
    this.thumbUrl = thumbUrl;
    this.compress = compress;
  }

  /**
   * Calls toString on both strings, so a null thumbPath or thumbUrl throws NullPointerException
   * here, whereas the constructor would accept it.
   */
  public static ImageMsgBody obtain(String thumbPath, String thumbUrl, boolean compress) {
    return new ImageMsgBody(thumbPath.toString(), thumbUrl.toString(),
        compress);
  }

  public int getHeight() {
    return this.height;
  }

  public String getThumbPath() {
    return this.thumbPath;
  }

  public String getThumbUrl() {
    return this.thumbUrl;
  }

  public int getWidth() {
    return this.width;
  }

  public boolean isCompress() {
    return this.compress;
  }

  public void setCompress(boolean compress) {
    this.compress = compress;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setThumbPath(String thumbPath) {
    this.thumbPath = thumbPath;
  }

  public void setThumbUrl(String thumbUrl) {
    this.thumbUrl = thumbUrl;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  /**
   * Prints only the fields declared in this class; the inherited file fields such as localPath and
   * size are left out.
   */
  @Override
  public String toString() {
    return "ImageMsgBody{thumbPath=\'" + this.thumbPath + '\''
        + ", thumbUrl=\'" + this.thumbUrl + '\'' + ", compress="
        + this.compress + ", height=" + this.height + ", width="
        + this.width + '}';
  }
}
