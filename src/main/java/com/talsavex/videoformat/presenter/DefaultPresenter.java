package com.talsavex.videoformat.presenter;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.mvp.base.BasePresenter;

/**
 * Presenter with an untyped view; it holds only the application.
 */
public class DefaultPresenter extends BasePresenter<Object> {
    public DefaultPresenter(App application) {
        super(application);
    }
}
