/*
 * Screen contract that receives either the loaded FeedBacks or the text of an error message.
 */
package com.talsavex.videoformat.view.video;

import com.talsavex.videoformat.bean.FeedBacks;
import com.talsavex.videoformat.mvp.base.BaseView;

public interface FeedbackView extends BaseView {
    void showFeedbacks(FeedBacks feedBacks);

    void showFeedbackError(String message);
}
