package com.talsavex.videoformat.mvp.adapter.feedback;

/**
 * Payload of an audio message.
 */
public class AudioMsgBody extends FileMsgBody {
}
