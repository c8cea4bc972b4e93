/*
 * Runs the launch screen: on first run it shows a privacy dialog, then on API 23+ it asks for
 * phone-state and storage permissions, then it either shows a splash ad or waits two seconds, and
 * finally opens MainActivity. Control passes from onCreate through the privacy dialog to
 * checkAndRequestPermissions, then to showSplashAd, and then to goToMain through the ad callbacks
 * or the timer. The fields navigated and active link navigation to the lifecycle. If navigation
 * comes due while the screen is paused, it is held back and onResume completes it.
 */
package com.talsavex.videoformat.mvp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.MainActivity;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.BaseConfig;
import com.talsavex.videoformat.cad.AdProviderType;
import com.talsavex.videoformat.cad.AdIds;
import com.talsavex.videoformat.utils.SettingsHelper;
import com.talsavex.videoformat.widget.PrivacyDialog;
import com.ifmvo.togetherad.core.helper.AdHelperSplash;
import com.ifmvo.togetherad.core.listener.SplashListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jonathanfinerty.once.Once;

/**
 * Acts as the SplashListener for the ad helper. Only onAdDismissed and onAdFailedAll move on to
 * the main screen; the other callbacks do nothing.
 */
public class SplashActivity extends AppCompatActivity implements SplashListener {

    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    @BindView(R.id.tv_skip)
    TextView skipView;
    @BindView(R.id.splanshTextName)
    TextView splanshTextName;
    @BindView(R.id.splanshTextVer)
    TextView splanshTextVer;

    /**
     * Set by the first goToMain call, so a later dismiss, failure or timer callback cannot start
     * MainActivity a second time.
     */
    private boolean navigated = false;
    /**
     * False between onPause and onResume; while false, goToMain marks navigation as done but
     * leaves the actual start to onResume.
     */
    boolean active = true;

    /**
     * Only reached when SDK_INT >= 23, because checkSelfPermission and requestPermissions are
     * Activity methods from that level.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {

        // Collects each missing permission and appends one explanatory line per permission to the
        // dialog message.
        List<String> permissionList = new ArrayList<>();
        String msg = "";
        int hadPhone = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        if (hadPhone != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
            msg = msg + "\u00b7\u6211\u4eec\u9700\u8981\u83b7\u53d6\u8bfb\u53d6\u8bbe\u5907\u53f7\u7684\u6743\u9650,\u7528\u4e8e\u533a\u5206\u4e0d\u540c\u7528\u6237\u3002\n";
        }
        int write = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (write != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            msg = msg + "\u00b7\u6211\u4eec\u9700\u8981\u83b7\u53d6\u8bfb\u5199\u6587\u4ef6\u7684\u6743\u9650,\u7528\u4e8e\u5b58\u50a8\u9879\u76ee\u6587\u4ef6\u5bfc\u5165\u89c6\u9891\u6587\u4ef6\u529f\u80fd\u3002\n";
        }
        // Nothing is missing, so no dialog is shown and the flow goes straight to the ad step.
        if (permissionList.size() == 0) {
            showSplashAd();
        } else {
            msg = msg + "\n\u00b7\u60a8\u53ef\u4ee5\u968f\u65f6\u524d\u5f80\u201c\u8bbe\u7f6e\u201d>\u201c\u6743\u9650\u7ba1\u7406\u201d\uff0c\u9009\u62e9\u5173\u95ed\u4ee5\u4e0a\u6743\u9650\u8c03\u7528\u4ee5\u53ca\u64a4\u56de\u60a8\u7684\u540c\u610f,\u64a4\u56de\u540c\u610f\u540eAPP\u4ecd\u7136\u53ef\u4ee5\u7ee7\u7eed\u4f7f\u7528\u3002";
            // Not cancelable, so the user must press one of the two buttons; both paths eventually
            // reach showSplashAd.
            new androidx.appcompat.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton("\u597d\u7684", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    String[] permissions = new String[permissionList.size()];
                    permissionList.toArray(permissions);
                    // The answer comes back through onRequestPermissionsResult with request code
                    // 1024.
                    requestPermissions(permissions, 1024);
                }
            }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    showSplashAd();
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * Returns true for an empty array, because no entry is PERMISSION_DENIED.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void showSplashAd() {
        if (App.getInstance().shouldShowBanner()) {
            App.getInstance().initAds();

            // Per-provider splash settings, kept in insertion order
            LinkedHashMap<String, Integer> splashMap = new LinkedHashMap<>();
            splashMap.put(AdProviderType.CSJ.getType(), BaseConfig.getInstance().getSp_csj());
            splashMap.put(AdProviderType.GDT.getType(), BaseConfig.getInstance().getSp_gdt());
            // layoutContent hosts the ad view, and this activity receives the callbacks that later
            // end the screen.
            AdHelperSplash.INSTANCE.show(this, AdIds.splashId, splashMap, layoutContent, this);
        } else {
            // No ad: go to the main screen after 2 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 2000);
        }
    }

    /**
     * If goToMain runs while paused, navigated becomes true but nothing starts; onResume then sees
     * navigated && !active and opens MainActivity.
     */
    private void goToMain() {
        if (!navigated) {
            navigated = true;
            if (active) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onAdClicked(String sdkType) {
    }

    @Override
    public void onAdDismissed(String sdkType) {
        goToMain();
    }

    @Override
    public void onAdExposure(String sdkType) {
    }

    /**
     * A single provider's failure does not navigate; only onAdFailedAll does.
     */
    @Override
    public void onAdFailed(String sdkType, String msg) {
    }

    @Override
    public void onAdFailedAll(String sdkType) {
        goToMain();
    }

    @Override
    public void onAdLoaded(String sdkType) {
    }

    @Override
    public void onAdStartRequest(String sdkType) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        skipView.setVisibility(View.GONE);
        splanshTextVer.setText("V" + App.getInstance().getVersionName());

        // The cutoff is compared in epoch seconds. For any channel other than "huawei" or "ali",
        // it moves 86400 seconds earlier.
        long endTime = Constants.cutoffTime;
        // Channels other than huawei and ali use a cutoff one day earlier
        if (!App.getInstance().getChannel().equals("huawei") && !App.getInstance().getChannel().equals("ali")) {
            endTime -= 24 * 3600L;
        }
        if (System.currentTimeMillis() / 1000L > endTime) {
            // The flag is only ever set to true here; nothing in this class clears it.
            App.getInstance().putBoolean("banner", true);
        }

        // Privacy dialog until the "ys" tag has been marked
        if (!Once.c("ys")) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setOnDialogClickListener(new PrivacyDialog.DialogClickListener() {
                @Override
                public void onDisagree(View view) {
                    // Refusing closes the app's launch screen without opening MainActivity.
                    SplashActivity.this.finish();
                }

                @Override
                public void onAgree(View view) {
                    // Agreeing runs the same sequence as the already-accepted branch below: mark
                    // acceptance, start statistics, then permissions or the ad.
                    SettingsHelper.getInstance().markPrivacyAccepted();
                    StatService.start(App.getInstance());
                    if (Build.VERSION.SDK_INT >= 23) {
                        checkAndRequestPermissions();
                    } else {
                        showSplashAd();
                    }
                }
            });

            privacyDialog.show();
        } else {

            SettingsHelper.getInstance().markPrivacyAccepted();
            StatService.start(App.getInstance());
            if (Build.VERSION.SDK_INT >= 23) {
                checkAndRequestPermissions();
            } else {
                showSplashAd();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so that goToMain defers starting MainActivity while the activity is not in
        // front.
        active = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The ad step runs whether or not the permissions were granted; the else branch wraps it
        // in a try.
        if (requestCode == 1024 && allGranted(grantResults)) {
            showSplashAd();
        } else {
            try {
                showSplashAd();
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Completes a navigation that goToMain deferred while paused; otherwise it marks the
        // screen as active again.
        if (navigated && !active) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            active = true;
        }
    }
}
