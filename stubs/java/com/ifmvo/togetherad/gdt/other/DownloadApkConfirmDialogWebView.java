// Stand-in for the TogetherAd aggregated ads SDK (not served): every ad request fails at once.
package com.ifmvo.togetherad.gdt.other;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

public class DownloadApkConfirmDialogWebView {
    public DownloadApkConfirmDialogWebView(Activity activity, String url, DownloadConfirmCallBack callBack) {
    }

    /** No ad ever loads, so there is never a download to confirm. */
    public void show() {
    }
}
