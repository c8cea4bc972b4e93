/*
 * Runs ApiService calls and delivers their unwrapped results. request wraps the caller's
 * ResultCallback in a ResultSubscriber and runs the call on IO threads with callbacks on the main
 * thread. Each subscription's Disposable goes into one shared CompositeDisposable, so dispose()
 * cancels every request still in flight at once. The no-argument constructor takes the ApiService
 * from the App singleton; the other is handed one directly.
 */
package com.talsavex.videoformat.http;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.bean.Result;
import com.talsavex.videoformat.http.callback.ObserverCallback;
import com.talsavex.videoformat.http.callback.ResultCallback;
import com.talsavex.videoformat.http.subscriber.ResultSubscriber;
import com.talsavex.videoformat.util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class RequestManager {

    private ApiService apiService;
    /**
     * After dispose(), this container disposes anything added to it at once, so later requests
     * through the same instance are cut off immediately.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;

    public RequestManager() {
        apiService = App.getInstance().getService().getApiService();
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    }

    public RequestManager(ApiService apiService) {
        this.apiService = apiService;
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * Server codes 200 and 1 reach onSuccess with Result's data; other server codes and network or
     * parse failures reach onError; a null Result triggers neither.
     */
    public <T> void request(Observable<Result<T>> observable, ResultCallback<T> resultCallback) {

        //设置Subscriber并要处理的请求结果传递给用户去操作业务
        ResultSubscriber<T> resultSubscriber = new ResultSubscriber<>(new ObserverCallback<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered as the subscription starts, so dispose() can cancel this request.
                compositeDisposable.add(d);
            }

            @Override
            public void onError(int code, String msg) {
                resultCallback.onError(code, msg);
            }

            @Override
            public void onNext(T result) {
                resultCallback.onSuccess(result);
            }
        });
        //切换线程并执行
        observable.compose(RxSchedulers.applySchedulers()).subscribe(resultSubscriber );
    }

    /**
     * 取消请求动作
     */
    public void dispose() {
        compositeDisposable.dispose();
    }

    public ApiService getApiService(){
        return apiService;
    }
}
