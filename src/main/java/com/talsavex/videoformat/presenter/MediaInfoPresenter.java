/*
 * Shows FFmpeg's media information text for a file, probed on a new thread, after turning away
 * paths that look like audio files.
 */
package com.talsavex.videoformat.presenter;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.view.video.MessageView;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class MediaInfoPresenter extends BasePresenter<MessageView> {
    public MediaInfoPresenter(App application) {
        super(application);
    }

    public void loadMediaInfo(VideoInfo videoInfo) {
        final String path = videoInfo.getPath();
        // lastIndexOf > 0 matches an extension anywhere after the first character, not only at the
        // end, and the match is case-sensitive: "/a.mp3/b.mp4" counts as audio, but "b.MP3" does
        // not.
        if (path.lastIndexOf(".mp3") > 0 || path.lastIndexOf(".aac") > 0 || path.lastIndexOf(".amr") > 0 || path.lastIndexOf(".ogg") > 0 || path.lastIndexOf(".wma") > 0 || path.lastIndexOf(".wav") > 0 || path.lastIndexOf(".flac") > 0 || path.lastIndexOf(".ape") > 0 || path.lastIndexOf(".pcm") > 0) {
            // Both branches return, so no thread is started for audio paths whether or not a view
            // is attached.
            if (isViewAttached()) {
                getView().showMessage("音频文件暂时无法获取媒体信息。");
                return;
            }
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The probe blocks this worker thread, and the view is then called from this same
                // thread rather than from the main thread.
                String mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(path);
                // Failure is recognised only by this text appearing in the probe output.
                if (mediaInfo.indexOf("Could not open file.") > -1) {
                    Throwable error = new Throwable("Could not open file");
                    if (isViewAttached()) {
                        getView().onError(error);
                    }
                } else if (isViewAttached()) {
                    getView().showMessage(mediaInfo);
                }
            }
        });
        thread.start();
    }
}
