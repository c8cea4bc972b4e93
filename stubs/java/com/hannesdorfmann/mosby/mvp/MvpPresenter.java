// Stand-in for Mosby 2's MvpPresenter: attached to its view while the view lives.
package com.hannesdorfmann.mosby.mvp;

public interface MvpPresenter<V> {
    void attachView(V view);

    void detachView(boolean retainInstance);
}
