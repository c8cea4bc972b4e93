/*
 * Pairs a title with a list of strings. The constructor and setter keep the caller's list
 * reference without copying it, so later changes to that list show through here.
 */
package com.talsavex.videoformat.bean;

import java.util.List;

public class FindInfo {

    private String title = null;//标题头

    private List<String> mList;

    public FindInfo(String title, List<String> mList) {
        this.title = title;
        this.mList = mList;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getmList() {
        return mList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setmList(List<String> mList) {
        this.mList = mList;
    }
}
