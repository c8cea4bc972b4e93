/*
 * Callback with a single method that receives a value of type T.
 */
package com.talsavex.videoformat.callback;

public interface Consumer<T> {
    void onNext(T t);
}
