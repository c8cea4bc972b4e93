package com.talsavex.videoformat.utils;

import com.talsavex.videoformat.App;

public class UpdateUrl {

    /*
     * 获取升级URL
     */
    public static String getUpdateUrl() {
        return "http://update.example/videoformat/update.php?"
                + "&ver="
                + App.getInstance().getVersionName()
                + "&vercode="
                + App.getInstance().getVersionCode()
                + "&chanel="
                + App.getInstance().getChannel()
                + "&tag="
                + "newfm";
    }
}
