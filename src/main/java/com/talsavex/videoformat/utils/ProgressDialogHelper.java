/*
 * Keeps one static horizontal progress dialog. show() replaces any dialog still showing, setMax()
 * stores the total in the caller's own units, and setProgress() turns a raw count into percent of
 * that total.
 */
package com.talsavex.videoformat.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One horizontal progress dialog at a time; progress is shown in percent of max.
 */
public class ProgressDialogHelper {
    private static ProgressDialog dialog;
    private static long max;

    public static void show(Activity activity, String message, boolean cancelable) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setMax(100);
        dialog.show();
    }

    public static void setMax(long total) {
        max = total;
    }

    public static void setProgress(long progress) {
        if (dialog != null && max > 0) {
            // Scaled to the dialog's fixed max of 100, e.g. 250 of 1000 gives 25. While the stored
            // max is 0, updates are skipped.
            dialog.setProgress((int) (progress * 100 / max));
        }
    }
}
