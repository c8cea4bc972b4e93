/*
 * Internal callback driven by ResultSubscriber: subscription handle, unwrapped data, or error.
 */
package com.talsavex.videoformat.http.callback;

import io.reactivex.disposables.Disposable;

public interface ObserverCallback<T> {

    void onSubscribe(Disposable d);

    void onError(int code, String msg);

    void onNext(T result);
}
