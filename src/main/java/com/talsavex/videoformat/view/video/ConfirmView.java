/*
 * Screen contract; VideoInfoPresenter calls onConfirm after filling a VideoInfo.
 */
package com.talsavex.videoformat.view.video;

import com.talsavex.videoformat.mvp.base.BaseView;

public interface ConfirmView extends BaseView {
    void onConfirm();
}
