/*
 * Completes a VideoInfo's duration, codec and bitrate on the calling thread. The data comes from
 * MediaMetadataRetriever for listed MIME types and from FFmpeg's probe text for any other type.
 * The method then signals either completion or an open failure to the view.
 */
package com.talsavex.videoformat.presenter;

import android.media.MediaMetadataRetriever;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.view.video.CompletionView;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class VideoMetadataPresenter extends BasePresenter<CompletionView> {
    public VideoMetadataPresenter(App application) {
        super(application);
    }

    public void loadVideoMetadata(final VideoInfo videoInfo) {
        // Stays empty when the retriever branch runs or anything throws, and an empty value skips
        // both FFmpeg checks below.
        String mediaInfo = "";
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoInfo.getPath());
            String mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            // Known types are read from the retriever. Anything else is described by the FFmpeg
            // probe text.
            // Types the retriever cannot describe are probed with FFmpeg
            if (!Constants.downloadMimeTypes.contains(mime)) {
                mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(videoInfo.getPath());
            } else {
                // A duration of 8000 ms is stored as "8.0s". A missing key throws, and the
                // exception is only printed.
                videoInfo.setDuration(Double.parseDouble(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0+"s");
                // the title is read but not used
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                videoInfo.setVideo_bianma(mime);
                // For example, 2000000 bits per second is stored as "2000.0kbs".
                videoInfo.setBitrate(Double.parseDouble(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)) / 1000.0+"kbs");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaInfo.indexOf("Could not open file.") > -1) {
            Throwable error = new Throwable("Could not open file");
            // Requires an attached view, and onComplete is not called on this path.
            getView().onError(error);
            return;
        }
        if (!"".equals(mediaInfo)) {
            videoInfo.setVideoDataByFFmpeg(mediaInfo);
        }
        // Reached after either branch, including when the retriever threw, so completion does not
        // mean any field was set.
        if (isViewAttached()) {
            getView().onComplete();
        }
    }
}
