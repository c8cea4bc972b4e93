/*
 * Conversion progress contract that also receives the list of chosen files.
 */
package com.talsavex.videoformat.view.video;

import java.io.File;
import java.util.List;

public interface FileSelectView extends ConvertProgressView {
    void onFilesSelected(List<File> files);
}
