/*
 * Conversion progress contract that can also redraw its list or receive a new list of UniFile
 * entries.
 */
package com.talsavex.videoformat.view.video;

import com.talsavex.videoformat.utils.UniFile;

import java.util.List;

public interface MediaListView extends ConvertProgressView {
    void refreshList();

    void showMediaList(List<UniFile<?>> videoFiles);
}
