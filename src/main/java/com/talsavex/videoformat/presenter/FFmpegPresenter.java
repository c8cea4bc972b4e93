/*
 * Runs a prepared FFmpeg argument array through RxFFmpeg and relays percent progress, completion
 * and failure to an export view. Each callback is skipped when no view is present.
 */
package com.talsavex.videoformat.presenter;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.view.video.ExportView;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class FFmpegPresenter extends BasePresenter<ExportView> {
    public FFmpegPresenter(App application) {
        super(application);
    }

    public void runFFmpeg(String[] commandArgs) {
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandArgs).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onCancel() {
            }
            @Override
            public void onError(String message) {
                // The error message is used only in this call; the view receives onError with null
                // and never sees the text.
                com.mengpeng.mphelper.a_2.d(message);
                if (getView() != null) {
                    getView().onError(null);
                }
            }
            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().onConvertFinished();
                }
            }
            @Override
            public void onProgress(int progress, long progressTime) {
                if (getView() != null) {
                    // Only the int percent is forwarded; progressTime is dropped.
                    getView().showConvertProgress(progress);
                }
            }
        });
    }
}
