/*
 * Fetches update and configuration data as JSON from the URL built by UpdateUrl and stores most of
 * it in App's key-value storage. When the answer flags a new APK, it shows a dialog that can
 * download and install it. checkUpdateOnce makes the background fetch, and checkUpdate either
 * reuses that result or fetches again when the user asked; the requesting and pendingCheck flags
 * coordinate the two. The download and install listeners reach the current activity through the
 * static field here.
 */
package com.talsavex.videoformat.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.cad.AdProviderType;
import com.google.gson.Gson;

import java.io.Serializable;

public class UpdateUtil {
    /**
     * Static, so the listener classes in this package can show dialogs and toasts. Every
     * constructor call and every getInstance call replaces it with the caller's activity, so
     * dialogs go to the most recent caller.
     */
    static Activity activity;

    public UpdateUtil(Activity mcontext) {
        activity = mcontext;
    }

    /**
     * Holds the last parsed answer. While it is non-null, checkUpdateOnce does nothing and
     * non-user checks reuse it instead of asking again.
     */
    public UpdateInfo info;

    //在线请求更新信息
    private boolean requesting = false;
    /**
     * Set when a non-user check arrives while the first fetch is still running, so that fetch's
     * success handler repeats the check once the answer is in.
     */
    private boolean pendingCheck = false;
    private static UpdateUtil instance;
    // loopj's handler keeps its response handler only weakly: held here until the answer is in
    private com.loopj.android.http.AsyncHttpResponseHandler responseHandler;

    public static UpdateUtil getInstance(Activity mcontext) {
        if (instance == null) {
            instance = new UpdateUtil(mcontext);
        }
        activity = mcontext;
        return instance;
    }

    /**
     * Fetches once in the background. A failure clears requesting and falls through to
     * checkUpdate(false), which then makes a new request of its own.
     */
    public void checkUpdateOnce() {
        if (info != null || requesting) {
            return;
        }
        requesting = true;
        new com.loopj.android.http.AsyncHttpClient().get(UpdateUrl.getUpdateUrl(),
                responseHandler = new com.loopj.android.http.AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        requesting = false;
                        checkUpdate(false);
                    }

                    @Override
                    public void onSuccess(String content) {
                        try {
                            Gson gson = new Gson();
                            UpdateInfo updateInfo = gson.fromJson(content, UpdateInfo.class);
                            if (updateInfo != null) {
                                info = updateInfo;
                                saveConfig();
                                // requesting stays true after a good answer; together with the
                                // stored info, it keeps later non-user checks from fetching again.
                                requesting = true;
                                // Replays a check that arrived during this request; now that info
                                // is set, that check can show the dialog.
                                if (pendingCheck)
                                    checkUpdate(false);
                            }
                        } catch (Exception e) {
                            requesting = false;
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Copies the answer into App storage under fixed keys, with the two ad provider values stored
     * under the keys of their AdProviderType entries.
     */
    private void saveConfig() {
        if (info != null) {
            App.getInstance().putInt("um_version", info.version);
            App.getInstance().putString("um_ljmc", info.ljmc);
            App.getInstance().putString("um_hb", info.hb);
            App.getInstance().putString("um_xf", info.xf);
            App.getInstance().putBoolean("um_tc", info.tc);
            App.getInstance().putBoolean("um_banner", info.banner);
            App.getInstance().putBoolean("um_hp", info.hp);
            App.getInstance().putString("um_hpstr", info.hpstr);
            App.getInstance().putString("um_pkg", info.pkg);
            App.getInstance().putInt("um_maxnum", info.maxnum);
            App.getInstance().putInt(AdProviderType.CSJ.getType(), info.csj);
            App.getInstance().putInt(AdProviderType.GDT.getType(), info.gdt);

        }
    }

    /**
     * With show_latest_msg false, a stored answer is reused and an in-flight request only records
     * pendingCheck. With true, a fresh request is always made, so the user sees either the update
     * dialog or a latest-version toast.
     */
    public void checkUpdate(final boolean show_latest_msg) {
        if ((info != null || requesting) && !show_latest_msg) {
            if (info == null) {
                pendingCheck = true;
                return;//不在检查
            }
            if (info.apkFlag) {
                showUpdateDialog(info);
            } else if (show_latest_msg) {
                Toast.makeText(activity, "您使用的是最新版本", Toast.LENGTH_SHORT)
                        .show();
            }
            return;
        }
        new com.loopj.android.http.AsyncHttpClient().get(UpdateUrl.getUpdateUrl(),
                responseHandler = new com.loopj.android.http.AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        requesting = false;
                    }

                    @Override
                    public void onSuccess(String content) {
                        try {
                            Gson gson = new Gson();
                            UpdateInfo updateInfo = gson.fromJson(content, UpdateInfo.class);

                            if (updateInfo != null) {
                                info = updateInfo;
                                saveConfig();
                                requesting = true;
                            }
                            if (updateInfo.apkFlag) {
                                showUpdateDialog(updateInfo);
                            } else if (show_latest_msg) {
                                Toast.makeText(activity, "您使用的是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            requesting = false;
                        }

                    }
                });
    }

    /**
     * Passes the activity and the APK path to the update library. Its onSuccess callback shows a
     * toast, and its error callback does nothing.
     */
    final void installApk(String filepath) {
        com.maning.updatelibrary.a_2.h(activity, filepath, new com.maning.updatelibrary.a_2.e() {
            @Override
            public void onSuccess() {
                Toast.makeText(activity, "正在安装程序", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void a(Exception e) {

            }
        });
    }

    private void downloadApk(final UpdateInfo info) {
        // Saves the APK in the app cache directory under the server-given apkName. The same path
        // goes to ApkDownloadListener, so the install listeners later read it back as apkPath.
        String apk_path = activity.getCacheDir().getPath() + "/" + info.apkName;
        com.maning.updatelibrary.a_2.n(activity)
                //下载链接
                .k(info.apkDownloadUrl)
                //保存路径
                .j(apk_path)
                .l(new ApkDownloadListener(this, apk_path)).m();
    }

    /**
     * Neither variant can be dismissed by back or outside taps. qz only decides whether the other
     * button opens the store page or just closes the dialog; the positive button always starts
     * downloadApk.
     */
    public void showUpdateDialog(final UpdateInfo info) {
        if (info.qz) {
            new AlertDialog.Builder(activity)
                    .setTitle("软件版本更新")
                    .setCancelable(false)
                    .setMessage(info.info)
                    .setNegativeButton("去应用商店更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
                        }
                    })
                    .setPositiveButton("直接更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            downloadApk(info);
                        }
                    })
                    .create().show();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("软件版本更新")
                    .setCancelable(false)
                    .setMessage(info.info)
                    .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            downloadApk(info);
                        }
                    })
                    .create().show();
        }
    }

    /**
     * Filled by Gson from the JSON answer by field name. apkFlag decides whether the dialog
     * appears, qz decides which dialog, and info is its message. apkName and apkDownloadUrl feed
     * downloadApk, and saveConfig stores the fields it reads.
     */
    public class UpdateInfo implements Serializable {
        public int version;
        public int maxnum;
        public boolean apkFlag;
        public String apkName;
        public boolean tc;
        public boolean hp;
        public boolean qz;
        public boolean banner;
        public int csj;
        public int gdt;
        public String ljmc;
        public String hb;
        public String hpstr;
        public int maxocr;
        public String xf;
        public int apkVerCode;
        public String apkVersion;
        public String apkDownloadUrl;
        public String pkg;
        public String info;


    }
}
