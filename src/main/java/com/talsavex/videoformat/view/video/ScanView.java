/*
 * Scan screen contract that inherits only the conversion progress and finish callbacks.
 */
package com.talsavex.videoformat.view.video;

public interface ScanView extends ConvertProgressView {
}
