// Stand-in for the qsv2flv decoder's thread helper: keeps a main-thread handler for the callbacks.
package com.a4455jkjh.qsv2flv;

import android.content.Context;
import android.os.Handler;

public class Threads {
    private static Handler mainHandler;

    public static void init(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    static void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
