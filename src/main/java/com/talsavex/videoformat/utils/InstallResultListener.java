/*
 * Last link of the install-permission chain. a() walks back through SettingsClickListener and
 * InstallPermissionListener to the ApkDownloadListener and installs its apkPath. b() shows a toast
 * and opens this package's store page through an ACTION_VIEW market URI. Both use the activity
 * last stored in UpdateUtil.
 */
package com.talsavex.videoformat.utils;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class InstallResultListener implements com.maning.updatelibrary.a_2.f {
    final SettingsClickListener settingsListener;

    InstallResultListener(SettingsClickListener settingsListener) {
        this.settingsListener = settingsListener;
    }

    @Override
    public void a() {
        //进行安装
        settingsListener.permissionListener.downloadListener.updateUtil.installApk(settingsListener.permissionListener.downloadListener.apkPath);
    }

    @Override
    public void b() {
        //引导用户去应用商店更新
        Toast.makeText(UpdateUtil.activity, "直接去应用商店更新吧！", Toast.LENGTH_SHORT).show();
        UpdateUtil.activity.startActivity(new Intent(
                "android.intent.action.VIEW",
                Uri.parse("market://details?id="
                        + UpdateUtil.activity.getPackageName())));
    }
}
