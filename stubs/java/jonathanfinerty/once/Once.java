// Stand-in for Once (jonathanfinerty.once): remembers tags marked done, kept in SharedPreferences.
// Callers use the obfuscated names: d = initialise, c = beenDone, a = beenDone(scope, tag), e = markDone.
package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

public class Once {
    public static final int THIS_APP_INSTALL = 0;
    public static final int THIS_APP_VERSION = 1;

    private static SharedPreferences prefs;
    private static long lastUpdateTime;

    private Once() {
    }

    /** initialise(context) */
    public static void d(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("once.done", Context.MODE_PRIVATE);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            lastUpdateTime = info.lastUpdateTime;
        } catch (Exception e) {
            lastUpdateTime = 0;
        }
    }

    /** beenDone(tag): done at any time since install. */
    public static boolean c(String tag) {
        return a(THIS_APP_INSTALL, tag);
    }

    /** beenDone(scope, tag): THIS_APP_INSTALL = ever; THIS_APP_VERSION = since this version was installed. */
    public static boolean a(int scope, String tag) {
        long when = store().getLong(tag, -1L);
        if (when < 0) {
            return false;
        }
        return scope == THIS_APP_INSTALL || when >= lastUpdateTime;
    }

    /** markDone(tag) */
    public static void e(String tag) {
        store().edit().putLong(tag, System.currentTimeMillis()).apply();
    }

    private static SharedPreferences store() {
        if (prefs == null) {
            throw new IllegalStateException("Once.initialise(context) was not called");
        }
        return prefs;
    }
}
