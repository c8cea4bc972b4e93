/*
 * Observer of Result wrappers. It splits each Result into data, code and message for onResult, and
 * maps any stream error to a code and a Chinese message for onFailure. Subclasses decide which
 * server codes count as success. The subscription's Disposable goes straight to the callback, and
 * completion is ignored, so callers learn outcomes only through onNext and onError.
 */
package com.talsavex.videoformat.http.subscriber;

import androidx.annotation.NonNull;

import com.talsavex.videoformat.bean.Result;
import com.talsavex.videoformat.http.callback.ObserverCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 请求数据返回的统一处理
 *
 */
public abstract class BaseResultSubscriber<T> implements Observer<Result<T>> {

    /**
     * Raw type, so subclasses pass T to onNext without casts; the constructor still requires a
     * matching ObserverCallback<T>.
     */
    protected ObserverCallback callback;

    public BaseResultSubscriber(@NonNull ObserverCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(Result<T> result) {
        // A null Result is dropped: no callback fires.
        if (result != null) {
            onResult(result.getData(), result.getCode(), result.getMsg());
        }
    }

    abstract void onResult(T result, int code, String msg);

    abstract void onFailure(int code, String msg);

    /**
     * Example: a 404 HttpException yields code 404 with "访问地址不存在", a 503 falls to default and
     * yields 503 with "未知错误"; every non-HTTP error uses code -1.
     */
    @Override
    public void onError(Throwable e) {
        int errorCode;
        String errorMsg;
        if (e instanceof HttpException) {     //   HTTP错误
            errorCode = ((HttpException) e).code();
            switch (errorCode) {
                case 400:
                    errorMsg = "请求出错";
                    break;
                case 401:
                    errorMsg = "未授权";
                    break;
                case 403:
                    errorMsg = "禁止访问";
                    break;
                case 404:
                    errorMsg = "访问地址不存在";
                    break;
                case 408:
                    errorMsg = "请求超时";
                    break;
                case 405:
                    errorMsg = "请求方法错误";
                    break;
                case 500:
                case 502:
                    errorMsg = "服务器内部出错";
                    break;
                default:
                    errorMsg = "未知错误";
                    break;
            }
        } else if (e instanceof JSONException
            || e instanceof ParseException) {  //均视为解析错误
            errorCode = -1;
            errorMsg = "数据解析出错";
        } else if (e instanceof IOException) {  // 网络错误
            errorCode = -1;
            // SocketTimeoutException is an IOException, so timeouts land here and share HTTP 408's
            // message but get code -1.
            if (e instanceof SocketTimeoutException) {
                errorMsg = "请求超时";
            } else {
                errorMsg = "网络连接错误";
            }
        } else {    //未知错误
            errorCode = -1;
            errorMsg = "未知错误";
        }
        onFailure(errorCode, errorMsg);
    }

    /**
     * Completion carries no data, so no callback is made.
     */
    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {
        callback.onSubscribe(d);
    }
}
