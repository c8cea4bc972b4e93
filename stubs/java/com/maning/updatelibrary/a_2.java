// Stand-in for maning's InstallUtils (obfuscated a_2): n(ctx) = with, k = setApkUrl, j = setApkPath,
// l = setCallBack, m = startDownload (OkHttp, progress on the main thread); h = installAPK (fires the
// install intent); f = checkInstallPermission; i = openInstallPermissionSetting.
package com.maning.updatelibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class a_2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private String apkUrl;
    private String apkPath;
    private d callBack;

    private a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** with(context) */
    public static a_2 n(Context context) {
        return new a_2(context);
    }

    /** setApkUrl */
    public a_2 k(String url) {
        this.apkUrl = url;
        return this;
    }

    /** setApkPath */
    public a_2 j(String path) {
        this.apkPath = path;
        return this;
    }

    /** setCallBack */
    public a_2 l(d callBack) {
        this.callBack = callBack;
        return this;
    }

    /** startDownload: the file lands at the apk path; progress, completion and failure come on the main thread. */
    public void m() {
        final d cb = callBack;
        final File target = new File(apkPath != null ? apkPath
                : context.getExternalCacheDir() + "/update/update.apk");
        if (cb != null) {
            cb.onStart();
        }
        final Call call;
        try {
            call = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build());
        } catch (RuntimeException e) {
            fail(cb, e);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(target.getPath() + ".part");
                try (Response response = call.execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("download failed: HTTP " + response.code());
                    }
                    File dir = target.getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    final long total = body.contentLength();
                    long done = 0;
                    long lastPost = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            long now = System.currentTimeMillis();
                            if (cb != null && now - lastPost >= 100) {
                                lastPost = now;
                                final long progress = done;
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cb.d(progress, total);
                                    }
                                });
                            }
                        }
                    }
                    if (target.exists() && !target.delete() || !part.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    final long size = done;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cb != null) {
                                cb.d(size, total > 0 ? total : size);
                                cb.c(target.getPath());
                            }
                        }
                    });
                } catch (final Exception e) {
                    part.delete();
                    if (call.isCanceled()) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                if (cb != null) {
                                    cb.b();
                                }
                            }
                        });
                    } else {
                        fail(cb, e);
                    }
                }
            }
        }, "InstallUtils-download").start();
    }

    private static void fail(final d cb, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.a(e);
                }
            }
        });
    }

    /** installAPK: opens the system installer on the file. */
    public static void h(Activity activity, String filePath, e callBack) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                throw new IOException("no such file: " + filePath);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
            if (callBack != null) {
                callBack.onSuccess();
            }
        } catch (Exception ex) {
            if (callBack != null) {
                callBack.a(ex);
            }
        }
    }

    /** checkInstallPermission: a() when the app may install packages, else b(). */
    public static void f(Activity activity, f callBack) {
        if (canInstall(activity)) {
            callBack.a();
        } else {
            callBack.b();
        }
    }

    /** openInstallPermissionSetting: the system setting; the answer comes when the activity resumes. */
    public static void i(final Activity activity, final f callBack) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            callBack.a();
            return;
        }
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean left;

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    left = true;
                }
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity && left) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    f(activity, callBack);
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName())));
    }

    private static boolean canInstall(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || context.getPackageManager().canRequestPackageInstalls();
    }

    /** DownloadCallBack: d = onLoading, b = cancle, a = onFail, c = onComplete. */
    public interface d {
        void onStart();

        void d(long current, long total);

        void b();

        void a(Exception e);

        void c(String path);
    }

    /** InstallCallBack: a = onFail. */
    public interface e {
        void onSuccess();

        void a(Exception e);
    }

    /** InstallPermissionCallBack: a = onGranted, b = onDenied. */
    public interface f {
        void a();

        void b();
    }
}
