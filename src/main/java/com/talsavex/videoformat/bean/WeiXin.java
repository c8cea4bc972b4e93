package com.talsavex.videoformat.bean;

/**
 * A WeChat auth answer: its error code, the auth code and the state sent with the request.
 */
public class WeiXin {
    private final int errCode;
    private final String code;
    private final String state;

    public WeiXin(int errCode, String code, String state) {
        this.errCode = errCode;
        this.code = code;
        this.state = state;
    }

    public String getCode() {
        return code;
    }
}
