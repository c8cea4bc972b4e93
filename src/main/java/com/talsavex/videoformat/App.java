/*
 * Application subclass that builds process-wide state in onCreate: a static instance, a public key
 * read through JNIUtils (the process exits when it equals "error"), an MMKV store behind the
 * get/put helpers, an ApiService, and version and channel data. The key-value helpers dereference
 * kv, so they work only after MMKV is set up in onCreate. Ad SDK setup in initAds runs at start
 * only when Once.c("ys") is true, and it can also be called later; a successful run is remembered
 * so repeat calls do nothing.
 */
package com.talsavex.videoformat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.Utils;
import com.talsavex.auth.JNIUtils;
import com.talsavex.videoformat.bean.VipInfo;
import com.talsavex.videoformat.network.api.ApiService;
import com.talsavex.videoformat.network.api.ServiceFactory;
import com.talsavex.videoformat.network.config.ServiceConfig;
import com.talsavex.videoformat.cad.AdIds;
import com.talsavex.videoformat.cad.AdProviderType;
import com.talsavex.videoformat.utils.SecurityGuard;
import com.ifmvo.togetherad.core.TogetherAd;
import com.ifmvo.togetherad.csj.TogetherAdCsj;
import com.ifmvo.togetherad.gdt.TogetherAdGdt;
import com.ifmvo.togetherad.gdt.other.DownloadApkConfirmDialogWebView;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.LinkedHashMap;

import jonathanfinerty.once.Once;

import org.litepal.LitePal;
import org.litepal.R;

public class App extends MultiDexApplication {
    /**
     * Filled in onCreate; the value "error" makes onCreate end the process before anything else is
     * set up.
     */
    public static String publicKey = "";
    public static Context appContext;
    public static App getInstance() {
        return instance;
    }
    private String versionName = "";

    private int versionCode;
    private ApiService service;
    static App instance;
    /**
     * Stays null until onCreate runs MMKV.initialize, so every get/put helper throws
     * NullPointerException if called earlier.
     */
    private MMKV kv = null;
    private String channel = "";
    /**
     * Set only after every init step in initAds finishes without an exception, so a failed attempt
     * is tried again on the next call.
     */
    private boolean adsInitialized = false;

    private void loadPackageInfo() {
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            // Replaces a null or empty versionName with "" so getVersionName never returns null.
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
            // If the manifest has no meta-data, metaData is null and this throws
            // NullPointerException, which the NameNotFoundException catch does not handle; it
            // reaches the catch in onCreate and also skips recordLaunchTime.
            channel = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BaiduMobAd_CHANNEL");
            recordLaunchTime();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
    public ApiService getService() {
        return service;
    }

    public boolean getBoolean(String key, boolean defaultvalue) {
        return kv.getBoolean(key, defaultvalue);
    }

    public String getChannel() {
        return channel;
    }

    public int getInt(String key, int defaultvalue) {
        return kv.getInt(key, defaultvalue);
    }

    public String getString(String key, String defaultValue) {
        return kv.getString(key, defaultValue);
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void initAds() {
        // Makes repeat calls cheap; MainActivity calls this before every banner request.
        if (adsInitialized) return;
        try {

            // Each map uses the AdIds slot names as keys and the provider's code for that slot as
            // values.
            HashMap<String, String> mapCsj = new HashMap<>();
            mapCsj.put(AdIds.INTERSTITIAL, "CSJ_CODE_ID_1");
            mapCsj.put(AdIds.BANNER, "CSJ_CODE_ID_2");
            mapCsj.put(AdIds.LIST, "CSJ_CODE_ID_3");
            mapCsj.put(AdIds.SPLASH, "CSJ_CODE_ID_4");
            mapCsj.put(AdIds.REWARD, "CSJ_CODE_ID_5");
            HashMap<String, String> mapGdt = new HashMap<>();
            mapGdt.put(AdIds.INTERSTITIAL, Constants.gdtPosId1);
            mapGdt.put(AdIds.BANNER, Constants.gdtPosId2);
            mapGdt.put(AdIds.LIST, "GDT_POS_ID_3");
            mapGdt.put(AdIds.SPLASH, "GDT_POS_ID_4");
            mapGdt.put(AdIds.REWARD, "GDT_POS_ID_5");

            //初始化聚合广告
            TogetherAdCsj.INSTANCE.init(this, AdProviderType.CSJ.getType(), "CSJ_APP_ID", getString(R.string.app_name), mapCsj);
            TogetherAdGdt.INSTANCE.init(this, AdProviderType.GDT.getType(), Constants.gdtAppId, mapGdt);
            // Provider weights come from the key-value store under each provider's type string,
            // with 1 as the default, so with nothing stored both providers get a 1:1 ratio.
            LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
            map.put(AdProviderType.CSJ.getType(), getInt(AdProviderType.CSJ.getType(), 1));
            map.put(AdProviderType.GDT.getType(), getInt(AdProviderType.GDT.getType(), 1));
            TogetherAd.INSTANCE.setPublicProviderRatio(map);
            // The "addown" flag defaults to true; only then are the download settings applied and
            // a WebView dialog used for GDT download confirmation.
            if (App.getInstance().getBoolean("addown", true)) {
                TogetherAdCsj.INSTANCE.setDirectDownloadNetworkType(5);
                TogetherAdCsj.INSTANCE.setDownloadType(1);
                TogetherAdGdt.INSTANCE.setDownloadConfirmListener(new DownloadConfirmListener() {
                    @Override
                    public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
                        new DownloadApkConfirmDialogWebView(activity, s, downloadConfirmCallBack).show();
                    }
                });
            }
            adsInitialized = true;

        } catch (Exception ignored) {

        }
    }

    public void recordLaunchTime() {
        // Whole seconds since the epoch, as a string.
        String current = "" + System.currentTimeMillis() / 1000;
        // The stored value holds three comma-separated second counts. Example: stored
        // "100,200,300" with now 400 becomes "100,300,400"; the first field is kept, the old third
        // moves to second, and now becomes third. Empty becomes "400,400,400". A value that does
        // not split into exactly three parts is written back unchanged.
        String time = getString("launchtime", "");
        if (!TextUtils.isEmpty(time)) {
            try {
                String[] parts = time.split(",");
                if (parts.length == 3) {
                    parts[1] = parts[2];
                    time = parts[0] + "," + parts[1] + "," + current;
                }
            } catch (Exception ex) {
            }
        } else {
            time = current + "," + current + "," + current;
        }
        putString("launchtime", time);
    }

    public void putBoolean(String key, boolean value) {
        kv.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        kv.edit().putInt(key, value).commit();
    }

    public void putString(String key, String value) {
        kv.edit().putString(key, value).commit();
    }

    public boolean shouldShowBanner() {
        // Members never get banners; for anyone else the stored "banner" flag decides, defaulting
        // to false.
        if (((VipInfo) new VipInfo().get()).isMember()) return false;
        return getInstance().getBoolean("banner", false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Set before any code that calls getInstance, including initAds and the get/put helpers.
        instance = this;
        Utils.init(this);
        SecurityGuard.startProtection(getApplicationContext());
        publicKey = JNIUtils.getPublicKey(this);

        // Runs before MMKV is set up, so exiting here leaves kv null.
        if (publicKey.equals("error")) {
            System.exit(0);
            return;
        }
        MMKV.initialize(this);
        kv = MMKV.defaultMMKV();
        ServiceFactory.Builder builder = ServiceFactory.builder();
        builder.serviceConfig(new ServiceConfig(this, "http://api.vendor.example/barcode/"));
        service = builder.build();
        com.mengpeng.mphelper.a_2.b().c(this);
        // All three calls share one try: if Once.d throws, loadPackageInfo and LitePal.initialize
        // are both skipped, and a failure in loadPackageInfo skips LitePal.initialize.
        try {
            Once.d(this);
            loadPackageInfo();
            LitePal.initialize(this);
        } catch (Exception e) {
        }

        // When this is false, ads are first set up later by MainActivity.showBannerAd through
        // initAds.
        if(Once.c("ys")){
            initAds();
        }
        //vivo渠道使用单独的协议地址
        try {
            // getChannel returns null when the meta-data key is missing; the NullPointerException
            // is caught and the default URLs stay. For this one channel value, the static URLs in
            // Constants are replaced.
            if (getChannel().equals("vivo")) {
                Constants.privacyPolicyUrl = "https://pages.vendor.example/app/videoformat/vivo_ys.html";
                Constants.userAgreementUrl = "https://pages.vendor.example/app/videoformat/vivo_userys.html";

            }
        } catch (Exception ex) {
        }
    }
}
