/*
 * Base view model that holds one RequestManager, created lazily by the first getHttpService or
 * request call and shared by both. onCleared disposes it only if it was ever created.
 */
package com.talsavex.videoformat.mvvm.base;

import androidx.lifecycle.ViewModel;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.bean.Result;
import com.talsavex.videoformat.http.ApiService;
import com.talsavex.videoformat.http.RequestManager;
import com.talsavex.videoformat.http.callback.ResultCallback;

import io.reactivex.Observable;

public abstract class BaseViewModel extends ViewModel {
    private RequestManager httpClient;

    @Override
    protected void onCleared() {
        super.onCleared();
        if(httpClient != null){
            httpClient.dispose();
        }
    }
    public ApiService getHttpService(){
        if(httpClient == null){
            httpClient=new RequestManager(App.getInstance().getService().getApiService());
        }
        return httpClient.getApiService();
    }

    /**
     * Passes the observable and callback to the shared RequestManager; the callback's type matches
     * the Result payload type T.
     */
    public <T> void request(Observable<Result<T>> observable, ResultCallback<T> callback){
        if(httpClient == null){
            httpClient=new RequestManager(App.getInstance().getService().getApiService());
        }
        httpClient.request(observable, callback);
    }
}
