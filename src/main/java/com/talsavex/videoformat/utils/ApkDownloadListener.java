/*
 * Reports an APK download's progress and then hands off for installation. onStart shows a progress
 * dialog on UpdateUtil.activity. d sets the dialog's maximum and then its progress. a prints the
 * exception. c passes UpdateUtil.activity and a new InstallPermissionListener built on this
 * listener to the library helper.
 */
package com.talsavex.videoformat.utils;

class ApkDownloadListener implements com.maning.updatelibrary.a_2.d {

    final UpdateUtil updateUtil;
    /**
     * Kept on the listener for later use; c ignores its filepath argument.
     */
    final String apkPath;

    ApkDownloadListener(UpdateUtil updateUtil, String apkPath) {
        this.updateUtil = updateUtil;
        this.apkPath = apkPath;
    }

    @Override
    public void onStart() {
        //显示正在下载的对话框
        ProgressDialogHelper.show(UpdateUtil.activity, "正在下载..", true);
    }

    @Override
    public void d(long progress, long max) {
        //更新进度
        ProgressDialogHelper.setMax(max);
        ProgressDialogHelper.setProgress(progress);
    }

    @Override
    public void b() {

    }

    @Override
    public void a(Exception e) {
        System.out.println(e);
    }

    @Override
    public void c(String filepath) {
        //检查安装权限后安装
        com.maning.updatelibrary.a_2.f(UpdateUtil.activity, new InstallPermissionListener(this));


    }
}
