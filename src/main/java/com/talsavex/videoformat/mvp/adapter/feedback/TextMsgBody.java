/*
 * Holds the text of one chat message, fixed at construction and read back through getMessage.
 */
package com.talsavex.videoformat.mvp.adapter.feedback;

/**
 * Payload of a text message.
 */
public class TextMsgBody extends MsgBody {
  private final String message;

  public TextMsgBody(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
