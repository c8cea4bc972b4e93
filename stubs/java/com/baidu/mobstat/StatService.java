// Stand-in for Baidu Mobile Statistics (mtj-sdk): a no-op here; the real SDK's background device-id
// thread crashes under Robolectric and it reports to Baidu's servers.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    private StatService() {
    }

    public static void start(Context context) {
    }

    public static void onPause(Context context) {
    }
}
