/*
 * Caller-facing outcome of RequestManager.request: data, or an error code and message.
 */
package com.talsavex.videoformat.http.callback;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(int code, String msg);
}
