/*
 * Reads all stored VideoInfo records for the list view. It deletes a record together with its
 * output file and its media store entry.
 */
package com.talsavex.videoformat.presenter;

import android.text.TextUtils;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.view.video.VideoListView;
import com.talsavex.videoformat.utils.MediaStoreHelper;

import java.io.File;
import java.util.List;

public class VideoListPresenter extends BasePresenter<VideoListView> {
    public VideoListPresenter(App application) {
        super(application);
    }

    public void loadVideos() {
        List<VideoInfo> videos = VideoInfo.GetListAll();
        getView().showVideos(videos);
    }

    public boolean deleteVideo(VideoInfo videoInfo) {
        // With no target path, only the record is removed, and true is returned without checking
        // what delete returned.
        if (TextUtils.isEmpty(videoInfo.getTargpath())) {
            videoInfo.delete();
            return true;
        }
        File outFile = new File(videoInfo.getTargpath());
        if (outFile.exists()) {
            outFile.delete();
        }

        MediaStoreHelper.removeFromMediaStore(getApp(), videoInfo.getTargpath());
        // Returns true only when delete reports at least one row removed; the result of deleting
        // the file is not checked.
        return videoInfo.delete() > 0;
    }
}
