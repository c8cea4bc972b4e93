package com.talsavex.videoformat.mvp.adapter.feedback;

/**
 * Payload of a video message; extra holds its preview image location.
 */
public class VideoMsgBody extends FileMsgBody {
}
