/*
 * Screen contract that receives a list of VideoInfo items to display.
 */
package com.talsavex.videoformat.view.video;

import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.base.BaseView;

import java.util.List;

public interface VideoListView extends BaseView {
    void showVideos(List<VideoInfo> videoInfos);
}
