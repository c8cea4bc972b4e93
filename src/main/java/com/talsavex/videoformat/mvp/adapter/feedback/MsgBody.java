package com.talsavex.videoformat.mvp.adapter.feedback;

/**
 * Payload of a ChatMessage; the subclass tells its kind.
 */
public class MsgBody {
}
