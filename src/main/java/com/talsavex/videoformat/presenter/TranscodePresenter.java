/*
 * Starts an FFmpeg run from the argument array stored on a VideoInfo and sends progress,
 * completion and errors to a scan view.
 */
package com.talsavex.videoformat.presenter;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.view.video.ScanView;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class TranscodePresenter extends BasePresenter<ScanView> {
    public TranscodePresenter(App application) {
        super(application);
    }

    public void transcode(VideoInfo videoInfo)
    {
        final RxFFmpegSubscriber subscriber = new RxFFmpegSubscriber() {
            @Override
            public void onCancel() {
            }
            // A failure reaches the view with FFmpeg's message.
            @Override
            public void onError(String message) {
                if (getView() != null) {
                    getView().onError(new Throwable(message));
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
                // Each callback skips the view when getView is null; progress passes the int
                // percent and drops progressTime.
                if (getView() != null) {
                    getView().showConvertProgress(progress);
                }
            }
        };
        // The whole argument list comes from the VideoInfo, and nothing is added to it here.
        RxFFmpegInvoke.getInstance().runCommandRxJava(videoInfo.getCommandArgs()).subscribe(subscriber);
    }
}
