package com.talsavex.videoformat.bean;

/**
 * EventBus message: a name from Constants (…Event) and an optional payload.
 */
public class MessageEvent {
    private final String message;
    private final Object obj;

    public MessageEvent(String message, Object obj) {
        this.message = message;
        this.obj = obj;
    }

    public String getMessage() {
        return message;
    }

    public Object getObj() {
        return obj;
    }
}
