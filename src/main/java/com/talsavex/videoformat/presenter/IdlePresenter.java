package com.talsavex.videoformat.presenter;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.mvp.base.BaseView;

/**
 * Presenter bound to the base view type that only forwards the application to its base class.
 */
public class IdlePresenter extends BasePresenter<BaseView> {
    public IdlePresenter(App application) {
        super(application);
    }
}
