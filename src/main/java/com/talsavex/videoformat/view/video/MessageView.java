/*
 * Screen contract with one callback for showing a text message.
 */
package com.talsavex.videoformat.view.video;

import com.talsavex.videoformat.mvp.base.BaseView;

public interface MessageView extends BaseView {
    void showMessage(String message);
}
