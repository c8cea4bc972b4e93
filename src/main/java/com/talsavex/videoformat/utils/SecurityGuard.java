/*
 * Terminates the app when it detects debugging: the debuggable flag in the application info, a
 * connected Java debugger, or a non-zero TracerPid in the process status file. startProtection
 * checks the flag and the tracer once on the calling thread. It also starts a background thread
 * that repeats the debugger and tracer checks every 300 ms for the life of the process.
 */
package com.talsavex.videoformat.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class SecurityGuard {

    public static void startProtection(Context context) {
        if (isDebuggable(context)) {
            com.blankj.utilcode.util.ToastUtils.showShort("已被动态调试");
            com.blankj.utilcode.util.AppUtils.exitApp();
        }
        //检查debug线程，间隔时间0.3秒
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(300);
                        if (Debug.isDebuggerConnected()) {
                            com.blankj.utilcode.util.ToastUtils.showShort("已被动态调试");
                            com.blankj.utilcode.util.AppUtils.exitApp();
                        }

                        if (isTracerAttached()) {
                            com.blankj.utilcode.util.ToastUtils.showShort("已被其他恶意进程跟踪");
                            com.blankj.utilcode.util.AppUtils.exitApp();
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "SafeGuardThread").start();

        if (isTracerAttached()) {
            com.blankj.utilcode.util.ToastUtils.showShort("已被其他恶意进程跟踪");
            com.blankj.utilcode.util.AppUtils.exitApp();
        }
    }

    public static boolean isDebuggable(Context context) {

        try {
            return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception e) {
            return false;
        }
    }

    //判断是否被其他恶意进程跟踪
    private static boolean isTracerAttached() {
        // Builds the path /proc/<pid>/status for the current process.
        String pid = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
        File file = new File(pid);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                //没有进行动态调试时，该值=0
                if (line.contains("TracerPid")) {
                    String[] array = line.split(":");
                    // A line such as "TracerPid:\t1234" splits into two parts and parses to 1234,
                    // so the method returns true; "TracerPid:\t0" falls through. A missing file or
                    // an unparsable value ends in false.
                    if (array.length == 2 && Integer.parseInt(array[1].trim()) != 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
