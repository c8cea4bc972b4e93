/*
 * Plain holder for an app entry: icon, display name, package name and url. All four are
 * package-private strings that start as null, and none is checked, so callers must handle missing
 * values.
 */
package com.talsavex.videoformat.bean;

public class MyAppInfo {

    String ico;
    String appName;
    String packageName;
    String url;

    public String getAppName() {
        return appName;
    }

    public String getIco() {
        return ico;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
