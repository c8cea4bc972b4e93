package com.talsavex.videoformat.presenter;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.mvp.base.BaseView;

/**
 * Presenter tied to the base view type, with only a constructor that hands the application to its
 * base class.
 */
public class DefaultPresenter extends BasePresenter<BaseView> {
    public DefaultPresenter(App application) {
        super(application);
    }
}
