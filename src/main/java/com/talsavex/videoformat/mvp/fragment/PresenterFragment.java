package com.talsavex.videoformat.mvp.fragment;

import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.mvp.base.BaseView;

/**
 * Base of the pages that need no presenter of their own: a plain BasePresenter and no-op view
 * callbacks.
 */
public abstract class PresenterFragment extends BaseFragment<BaseView, BasePresenter<BaseView>> implements BaseView {

    @Override
    public BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<BaseView>(getApp());
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void hideLoading() {
    }
}
