/*
 * Message kinds; the adapter maps every kind except LOCATION to a view type, and LOCATION to 0.
 */
package com.talsavex.videoformat.mvp.adapter.feedback;

public enum MsgType {
  TEXT, AUDIO, VIDEO, IMAGE,FILE,LOCATION;
}
