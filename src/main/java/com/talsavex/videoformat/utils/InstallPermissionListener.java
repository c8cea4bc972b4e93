/*
 * Callback that keeps the ApkDownloadListener it came from. a() passes that listener's apkPath to
 * installApk. b() asks the user to allow installs, where Settings leads to SettingsClickListener
 * and Cancel only closes the dialog.
 */
package com.talsavex.videoformat.utils;

import androidx.appcompat.app.AlertDialog;

class InstallPermissionListener implements com.maning.updatelibrary.a_2.f {
    final ApkDownloadListener downloadListener;

    InstallPermissionListener(ApkDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void a() {
        //直接安装
        downloadListener.updateUtil.installApk(downloadListener.apkPath);
    }

    @Override
    public void b() {
        //提示用户设置允许安装
        new AlertDialog.Builder(UpdateUtil.activity).setTitle("温馨提示")
                .setMessage("必须授权才能安装APK，请设置允许安装")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new SettingsClickListener(this))
                .create().show();
    }
}
