/*
 * Screen contract that receives search results as VideoInfo lists, plus a separate call that marks
 * the end of a search.
 */
package com.talsavex.videoformat.view.video;

import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.base.BaseView;

import java.util.List;

public interface SearchView extends BaseView {
    void showSearchResults(List<VideoInfo> videoInfos);
    void onSearchFinish();
}
