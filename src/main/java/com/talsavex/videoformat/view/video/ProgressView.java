/*
 * Screen contract that receives text progress updates and a final finish call.
 */
package com.talsavex.videoformat.view.video;

import com.talsavex.videoformat.mvp.base.BaseView;

public interface ProgressView extends BaseView {
    void onFinish();

    void showProgressMessage(String message);
}
