/*
 * Static, non-final values shared across the app: event message strings compared by EventBus
 * subscribers, policy URLs, ad ids passed to the ad SDKs, key strings, directory paths built from
 * external storage, and sets of accepted extensions and MIME types. Because the fields are not
 * final, other code can replace them; App.onCreate replaces both policy URLs for one channel.
 */
package com.talsavex.videoformat;

import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class Constants {
    /**
     * Event names are compared with MessageEvent.getMessage(); MainActivity acts on
     * refreshVipEvent.
     */
    public static String videoProcessSuccessEvent = "event_videoprocesssuccess";
    public static String pageScrolledEvent="event_pagescrolled";
    public static String musicPathEvent="event_musicpath";
    public static String videoFilterEvent="event_videofilter";
    public static String refreshSeekbarEvent="event_refreashseekbar";
    public static String toResultEvent="event_toresult";
    public static String refreshVipEvent="event_refreshvip";
    /**
     * App.onCreate may overwrite this and userAgreementUrl, so code should read them only after
     * the Application has started.
     */
    public static String privacyPolicyUrl = "https://pages.vendor.example/app/videoformat/ys.html";
    public static String userAgreementUrl = "https://pages.vendor.example/app/videoformat/userys.html";
    public static String configInfoKey = "config_info";
    public static long cutoffTime=1631800800;
    /**
     * Used with gdtPosId1 and gdtPosId2 in App.initAds when the GDT SDK is set up.
     */
    public static String gdtAppId="GDT_APP_ID";
    public static String gdtPosId1="GDT_POS_ID_1";
    public static String gdtPosId2="GDT_POS_ID_2";
    public static String defaultSourcePathKey="sp_defult_sourcepath";
    public static String defaultTargetPathKey="sp_defult_targetpath";
    public static String bilibiliPathKey="sp_bilibili_path";
    public static String iqiyiPathKey="sp_iqiyi_path";
    /**
     * Computed once, when the class loads, from the external storage root. It ends with a
     * separator, so the paths below append subfolder names directly.
     */
    public static String externalDataDir=Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data" + File.separator;
    public static String  bilibiliDownloadDir=  Constants.externalDataDir+"tv.danmaku.bili"+File.separator+"download"+File.separator;
    public static String  iqiyiDownloadDir=  Constants.externalDataDir+"com.qiyi.video/files/app/download/video"+File.separator;
    public static String formatSetBtKey="sp_formatset_bt";
    public static String formatSetSizeKey="sp_formatset_size";
    public static String videoTaskKey="video_file_my_task";
    public static String videoHistoryKey="video_file_my_history";
    /**
     * Filled by an instance initializer in an anonymous HashSet subclass. contains() is
     * case-sensitive, so "MP4" does not match the "mp4" entry.
     */
    public static Set<String> supportedExtensions = new HashSet<String>() {{
        add("h264");
        add("MPEG-4");
        add("mp4");
        add("mkv");
        add("3gp");
        add("avi");
        add("mov");
    }};
    /**
     * Holds one audio type next to the video types, so audio/mp4 files pass this check too.
     */
    public static Set<String> supportedMimeTypes= new HashSet<String>() {{
        add("video/h264");
        add("video/MPEG-4");
        add("video/mp4");
        add("video/mkv");
        add("video/3gp");
        add("video/avi");
        add("video/mov");
        add("audio/mp4"); 
        add("video/3gpp");
    }};


    public static Set<String> downloadMimeTypes= new HashSet<String>() {{


        add("video/mp4");
        add("video/3gp");
        add("video/mp4");
        add("video/mkv");
        add("audio/mp4");
    }};



    /**
     * Plain string constant, not referenced by the code shown.
     */
    public static String keyValue="dcrlgl";
}
