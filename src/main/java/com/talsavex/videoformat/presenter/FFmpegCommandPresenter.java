/*
 * Runs an FFmpeg command given as a single string and reports progress text and completion to a
 * progress view. The running command can be stopped through RxFFmpeg's exit.
 */
package com.talsavex.videoformat.presenter;

import android.content.Context;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.view.video.ProgressView;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class FFmpegCommandPresenter extends BasePresenter<ProgressView> {
    public FFmpegCommandPresenter(App application) {
        super(application);
    }

    public void init(Context context) {
    }

    public void runCommand(String command) {
        // Splitting on single spaces turns an argument that contains a space, such as a path, into
        // several elements, and two spaces in a row produce an empty element; "-i a.mp4 b.mp4"
        // becomes three elements.
        String[] commandArgs = command.split(" ");
        try {
            RxFFmpegInvoke.getInstance().runCommandRxJava(commandArgs).subscribe(new RxFFmpegSubscriber() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onError(String message) {
                    if (getView() != null) {
                        getView().showProgressMessage("执行出错："+message);
                        getView().onFinish();
                    }
                }
                @Override
                public void onFinish() {
                    if (getView() != null) {
                        getView().onFinish();
                    }
                }

                @Override
                public void onProgress(int progress, long progressTime) {
                    // The message combines the percent with the raw progressTime value exactly as
                    // RxFFmpeg supplies it.
                    if (getView() != null) {
                        getView().showProgressMessage("执行进度:" + progress + "%     执行时间:" +progressTime);
                    }
                }
            });
        } catch (Exception ce) {
            // An exception thrown while the run is being started is not shown to the user; it only
            // leads to onFinish.
            if (getView() != null) {
                getView().onFinish();
            }
        }
    }

    /**
     * Returns true whether or not a command was running.
     */
    public boolean stopFFmpeg() {
        RxFFmpegInvoke.getInstance().exit();
        return true;
    }
}
