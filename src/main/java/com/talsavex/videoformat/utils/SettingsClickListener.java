/*
 * Click handler for the Settings button of the install-permission dialog. It passes UpdateUtil's
 * current activity and a new InstallResultListener, linked back to this object, to the update
 * library.
 */
package com.talsavex.videoformat.utils;

import android.content.DialogInterface;

class SettingsClickListener implements DialogInterface.OnClickListener {
    final InstallPermissionListener permissionListener;

    SettingsClickListener(InstallPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        com.maning.updatelibrary.a_2.i(UpdateUtil.activity, new InstallResultListener(this));
    }
}
