/*
 * A base presenter for Mosby that is created through injection with the App. It caches the App's
 * network ApiService at construction. request sends each call through a RequestManager, which is
 * built on the first request from the http ApiService that the cached service exposes and reused
 * for later requests.
 */
package com.talsavex.videoformat.mvp.base;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.bean.Result;
import com.talsavex.videoformat.util.CacheHolder;
import com.talsavex.videoformat.network.api.ApiService;
import com.talsavex.videoformat.http.RequestManager;
import com.talsavex.videoformat.http.callback.ResultCallback;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.Observable;

import javax.inject.Inject;

public class BasePresenter<V> extends MvpBasePresenter<V> {
  private App app;
  private ApiService dataManager;
  private RequestManager httpHelper;

  @Inject
  public BasePresenter(App app) {
    new CacheHolder();
    this.app = app;
    this.dataManager = app.getService();
  }

  @Override
  public boolean isViewAttached() {
    return super.isViewAttached();
  }

  public App getApp() {
    return app;
  }

  public ApiService getDataManager() {
    return dataManager;
  }

  /**
   * Returns the http-package ApiService reached through the network-package one held in
   * dataManager; the two share a simple name but are different types.
   */
  public com.talsavex.videoformat.http.ApiService getHttpApi() {
    return getDataManager().getApiService();
  }

  public <T> void request(Observable<Result<T>> observable, ResultCallback<T> resultCallback) {
    // Created on the first request and reused afterwards; there is no synchronisation, so this
    // assumes requests start from a single thread.
    if (this.httpHelper == null) {
      this.httpHelper = new RequestManager(getDataManager().getApiService());
    }
    this.httpHelper.request(observable, resultCallback);
  }

}
