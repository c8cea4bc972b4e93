/*
 * Screen contract that receives a list of HelpBean items to display.
 */
package com.talsavex.videoformat.view.video;

import com.talsavex.videoformat.bean.HelpBean;
import com.talsavex.videoformat.mvp.base.BaseView;

import java.util.List;

public interface HelpView extends BaseView {
    void showHelpList(List<HelpBean> helpList);
}
