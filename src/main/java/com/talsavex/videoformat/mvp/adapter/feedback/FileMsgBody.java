/*
 * Carries the details of a file message: display name, extension, extra text, local path, md5,
 * remote URL and size. Every field is set through a plain setter that does no checking.
 */
package com.talsavex.videoformat.mvp.adapter.feedback;

/**
 * ImageMsgBody extends this class, so MessageAdapter tests for ImageMsgBody before treating a
 * FileMsgBody as a plain file body.
 */
public class FileMsgBody extends MsgBody {

  private String displayName;
  private String ext;
  private String extra;
  private String localPath;
  private String md5;
  private String remoteUrl;
  private long size;

  public FileMsgBody() {
  }

  public String getDisplayName() {
    return this.displayName;
  }

  public String getExt() {
    return this.ext;
  }

  public String getExtra() {
    return this.extra;
  }

  public String getLocalPath() {
    return this.localPath;
  }

  public String getMd5() {
    return this.md5;
  }

  public String getRemoteUrl() {
    return this.remoteUrl;
  }

  public long getSize() {
    return this.size;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public void setExt(String ext) {
    this.ext = ext;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public void setLocalPath(String localPath) {
    this.localPath = localPath;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public void setRemoteUrl(String remoteUrl) {
    this.remoteUrl = remoteUrl;
  }

  public void setSize(long size) {
    this.size = size;
  }
}
