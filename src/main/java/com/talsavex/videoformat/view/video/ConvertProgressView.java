package com.talsavex.videoformat.view.video;

import com.talsavex.videoformat.mvp.base.BaseView;

/**
 * Base for conversion screens: a progress value plus a finish hook.
 */
public interface ConvertProgressView extends BaseView {
    void onConvertFinished();
    void showConvertProgress(int progress);
}
