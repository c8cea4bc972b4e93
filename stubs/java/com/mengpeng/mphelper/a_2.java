// Stand-in for mphelper's ToastUtils (obfuscated as a_2): b() = getInstance, c(ctx) = initToast,
// d = error toast, e = info toast, f = success toast (the text as given).
package com.mengpeng.mphelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Error, info and success toasts all look the same here: one plain short Toast, without the
 * library's per-kind styling.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private static Context appContext;

    private a_2() {
    }

    public static a_2 b() {
        return INSTANCE;
    }

    public void c(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void d(String message) {
        show(message);
    }

    public static void e(String message) {
        show(message);
    }

    public static void f(String message) {
        show(message);
    }

    private static void show(final String text) {
        if (appContext == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
