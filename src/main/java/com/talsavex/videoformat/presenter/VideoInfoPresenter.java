/*
 * Fills a VideoInfo with media details for the confirm screen, then either confirms through the
 * ConfirmView or reports an error. Files whose MIME type is not in Constants.downloadMimeTypes are
 * probed by RxFFmpeg, and VideoInfo parses that output itself. Listed types are read directly
 * through MediaMetadataRetriever.
 */
package com.talsavex.videoformat.presenter;

import android.media.MediaMetadataRetriever;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.view.video.ConfirmView;
import com.talsavex.videoformat.mvp.base.BasePresenter;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class VideoInfoPresenter extends BasePresenter<ConfirmView> {

    public VideoInfoPresenter(App app) {
        super(app);
    }

    public void loadMediaInfo(VideoInfo videoInfo) {
        String mediaInfo = "";
        try {
            String path = videoInfo.getTargpath();
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            if (!Constants.downloadMimeTypes.contains(mime)) {
                mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(videoInfo.getTargpath());
            } else {
                String timestr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The retriever gives the duration in milliseconds, so 125000 becomes the text
                // 125.0s. A missing value makes parseDouble throw, and the catch skips every later
                // field.
                videoInfo.setDuration(Double.parseDouble(timestr) / 1000f + "s");
                // the title is read but not used
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                videoInfo.setVideo_bianma(mime);
                String bitratestr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                // Converts bits per second to kilobits, so 2500000 becomes 2500.0kbs.
                videoInfo.setBitrate(Double.parseDouble(bitratestr) / 1000f + "kbs");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception leaves mediaInfo empty, so the view is still confirmed with whatever fields
        // were set.
        if (mediaInfo.indexOf("Could not open file.") > -1) {
            Throwable throwable = new Throwable("Could not open file");
            getView().onError(throwable);
        } else {
            // Only FFmpeg output is parsed. The retriever path leaves mediaInfo empty.
            if (!"".equals(mediaInfo)) videoInfo.setVideoDataByFFmpeg(mediaInfo);
            if (isViewAttached()) getView().onConfirm();
        }
    }
}
