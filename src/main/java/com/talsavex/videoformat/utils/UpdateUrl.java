/*
 * Builds the update-check URL from a base origin plus query parameters for version name, version
 * code, channel and a fixed tag, each read from App at call time.
 */
package com.talsavex.videoformat.utils;

import com.talsavex.videoformat.App;

public class UpdateUrl {

    /*
     * 获取升级URL
     */
    public static String getUpdateUrl() {
        // The setting videoformat.server (an origin) sends the check to that server instead.
        String server = System.getProperty("videoformat.server");
        return (server == null ? "http://update.example" : server) + "/videoformat/update.php?"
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
