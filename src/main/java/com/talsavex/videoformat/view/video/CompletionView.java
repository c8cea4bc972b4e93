/*
 * Screen contract with a single callback for when work completes.
 */
package com.talsavex.videoformat.view.video;

import com.talsavex.videoformat.mvp.base.BaseView;

public interface CompletionView extends BaseView {
    void onComplete();
}
