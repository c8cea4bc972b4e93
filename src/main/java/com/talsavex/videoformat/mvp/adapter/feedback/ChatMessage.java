/*
 * Holds one chat entry: a body, a MsgType, a position string, a send status and an id.
 * MessageAdapter treats a position equal to "right" as outgoing and any other value as incoming.
 */
package com.talsavex.videoformat.mvp.adapter.feedback;

public class ChatMessage {
  private MsgBody body;
  private MsgType type;
  /**
   * MessageAdapter calls equals on this value, so a message whose position is null throws when it
   * is bound.
   */
  private String position;
  private MsgSendStatus status;
  private String id;

  public ChatMessage() {
  }

  public MsgBody getBody() {
    return body;
  }

  public MsgType getType() {
    return type;
  }

  public String getPosition() {
    return position;
  }

  public MsgSendStatus getStatus() {
    return status;
  }

  public String getId() {
    return id;
  }

  public void setBody(MsgBody body) {
    this.body = body;
  }

  public void setType(MsgType type) {
    this.type = type;
  }

  public void setPosition(String position) {
    this.position = position;
  }

  public void setStatus(MsgSendStatus status) {
    this.status = status;
  }

  public void setTime(long time) {
  }

  public void setSummary(String summary) {

  }

  public void setId(String id) {
    this.id = id;
  }
}
