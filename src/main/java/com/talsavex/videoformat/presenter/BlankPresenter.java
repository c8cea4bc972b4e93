/*
 * Presenter bound to the base view type that adds nothing beyond its base constructor.
 */
package com.talsavex.videoformat.presenter;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.mvp.base.BaseView;

public class BlankPresenter extends BasePresenter<BaseView> {
    public BlankPresenter(App application) {
        super(application);
    }
}
