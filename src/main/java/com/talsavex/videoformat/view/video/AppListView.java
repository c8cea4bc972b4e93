/*
 * Screen contract that receives a list of MyAppInfo entries to display.
 */
package com.talsavex.videoformat.view.video;

import com.talsavex.videoformat.bean.MyAppInfo;
import com.talsavex.videoformat.mvp.base.BaseView;

import java.util.List;

public interface AppListView extends BaseView {
    void showAppList(List<MyAppInfo> appList);
}
