/*
 * Presenter whose view type is Object and which exposes a prepare method that takes a Context.
 */
package com.talsavex.videoformat.presenter;

import android.content.Context;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.mvp.base.BasePresenter;

public class ContextPresenter extends BasePresenter<Object> {
    public ContextPresenter(App application) {
        super(application);
    }

    public void prepare(Context context) {

    }
}
