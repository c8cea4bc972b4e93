/*
 * A view contract that adds error and hide-loading callbacks to MvpView.
 */
package com.talsavex.videoformat.mvp.base;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface BaseView extends MvpView {
  void onError(Throwable e);
  void hideLoading();
}
