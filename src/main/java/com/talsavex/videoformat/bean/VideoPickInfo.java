/*
 * Holds a title together with a list of VideoInfo items. The constructor sets both, and the list
 * is kept as the given reference rather than copied.
 */
package com.talsavex.videoformat.bean;

import java.util.List;

public class VideoPickInfo{

    private String title = null;
    private List<VideoInfo> mList;

    public VideoPickInfo(String title, List<VideoInfo> mList) {
        this.title = title;
        this.mList = mList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoInfo> getmList() {
        return mList;
    }

    public void setmList(List<VideoInfo> mList) {
        this.mList = mList;
    }

}
