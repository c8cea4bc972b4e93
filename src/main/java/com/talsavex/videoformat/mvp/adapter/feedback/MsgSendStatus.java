/*
 * Send states of a chat message; the adapter leaves views untouched for DEFAULT.
 */
package com.talsavex.videoformat.mvp.adapter.feedback;

public enum MsgSendStatus {
  DEFAULT, SENDING, FAILED, SENT;
}
