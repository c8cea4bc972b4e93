/*
 * Treats server codes 200 and 1 as success and forwards the data; any other code, and any network
 * or parse failure, goes to callback.onError.
 */
package com.talsavex.videoformat.http.subscriber;

import androidx.annotation.NonNull;

import com.talsavex.videoformat.http.callback.ObserverCallback;

public class ResultSubscriber<T> extends BaseResultSubscriber<T> {

    public ResultSubscriber(@NonNull ObserverCallback<T> subscribeListener) {
        super(subscribeListener);
    }

    @Override
    void onResult(T result, int code, String msg) {
        // Server error codes share onError with client-side failures, so a server -1 looks the
        // same as a local -1.
        switch (code) {
            case 200:  //服务返回成功
            case 1:  //服务返回成功
                callback.onNext(result);
                break;
            default:  //服务器返回错误
                callback.onError(code, msg);
                break;
        }
    }

    /**
     * Passes through the code and message that BaseResultSubscriber.onError built.
     */
    @Override
    void onFailure(int code, String msg) {
        callback.onError(code, msg);
    }

}
