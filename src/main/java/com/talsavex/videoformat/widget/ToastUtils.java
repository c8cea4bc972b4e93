package com.talsavex.videoformat.widget;

/**
 * Short toast on the main thread.
 */
public class ToastUtils {
    public static void showToast(String message) {
        com.blankj.utilcode.util.ToastUtils.showShort(message);
    }
}
