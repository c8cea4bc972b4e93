/*
 * Splash screen that shows the app version, asks once for privacy consent, requests phone-state
 * and storage permissions on API 23 and above, may show a SplashAD, and then opens MainActivity.
 * Leaving is gated by jumpHandler, which needs two messages: one from the 2000 ms delay posted in
 * e(), and one from the ad side (ad dismissed, no ad, shouldShowBanner false, or a permission
 * result that is not granted). The first message only sets isAdFinished; the second starts
 * MainActivity and finishes this screen. Back and Home key presses are consumed until then.
 */
package com.talsavex.videoformat.mvp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.MainActivity;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.utils.UpdateUtil;
import com.talsavex.videoformat.widget.PrivacyDialog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

public class WelcomeActivity extends com.king.base.SplashActivity implements SplashADListener {

    private TextView skipView;
    private SplashAD splashAd;
    private LinearLayout adContainer;

    TextView versionView;
    /**
     * Set by the first jumpHandler message, whatever its source; the second message then starts
     * MainActivity.
     */
    private boolean isAdFinished;

    @Override
    public void e() {
        versionView = findViewById(R.id.tv_version);
        adContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        versionView.setText("V" + App.getInstance().getVersionName());
        // Compares the current time in seconds since the epoch with Constants.cutoffTime and, once
        // past it, stores true under "banner".
        if (System.currentTimeMillis() / 1000 > Constants.cutoffTime) {
            App.getInstance().putBoolean("banner", true);
        }
        // When Once.c("ys") is false, the permission and ad step waits for the privacy dialog;
        // disagreeing finishes the activity without sending any gate message.
        if (!Once.c("ys")) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setOnDialogClickListener(new PrivacyDialog.DialogClickListener() {
                @Override
                public void onDisagree(View v) {
                    finish();
                }

                @Override
                public void onAgree(View v) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        checkAndRequestPermissions();
                    } else {
                        fetchSplashAd(WelcomeActivity.this, adContainer, skipView, Constants.gdtAppId, Constants.gdtPosId1, WelcomeActivity.this, 0);
                    }
                }
            });
            privacyDialog.show();
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                checkAndRequestPermissions();
            } else {
                fetchSplashAd(WelcomeActivity.this, adContainer, skipView, Constants.gdtAppId, Constants.gdtPosId1, WelcomeActivity.this, 0);
            }
        }
        UpdateUtil.getInstance(this).checkUpdateOnce();
        // This delayed message is posted on every path, even while the privacy dialog is still
        // open. Example: with no ad to show, fetchSplashAd sends its message at about t=0, and
        // this one at 2000 ms opens MainActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpHandler.sendEmptyMessage(0);
            }
        }, 2000);
    }

    // Opens the main screen on the second message (ad finished and delay elapsed)
    Handler jumpHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Messages carry no data; only how many have arrived matters.
            if (WelcomeActivity.this.isAdFinished) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                WelcomeActivity.this.startActivity(intent);
                WelcomeActivity.this.finish();
                return;
            }
            WelcomeActivity.this.isAdFinished = true;
        }
    };

    @TargetApi(23)
    private void checkAndRequestPermissions() {
        // Collects only the permissions not yet granted; with none missing it goes straight to the
        // ad, otherwise it requests them under code 1024, which onRequestPermissionsResult checks.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (lackedPermission.size() == 0) {
            fetchSplashAd(this, adContainer, skipView, Constants.gdtAppId,
                    Constants.gdtPosId1, this, 0);
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public Animation.AnimationListener X() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        };
    }

    @Override
    public int Y() {
        return R.layout.activity_welcome;
    }

    private void fetchSplashAd(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        if (App.getInstance().shouldShowBanner()) {
            // Every caller passes this activity as adListener, so the outcome returns through
            // onADDismissed, onNoAD and onADTick below.
            splashAd = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
            splashAd.fetchAndShowIn(adContainer);
        } else {
            // With no ad to show, this message counts as the ad side of the two-message gate.
            jumpHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onADDismissed() {
        // A dismissed ad supplies the ad-side message; MainActivity opens only if the 2000 ms
        // message has also arrived.
        navigateToMain();
    }

    @Override
    public void onNoAD(AdError error) {
        jumpHandler.sendEmptyMessage(0);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds to whole seconds: 3400 ms shows "跳过 3", and 2500 ms also rounds up to 3.
        skipView.setText(String.format("跳过 %d",
                Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys keeps the splash open until the gate opens or the privacy dialog is
        // declined.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code or any denial skips the ad and just sends the gate message. An
        // empty results array counts as fully granted, because the loop finds no denial.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            fetchSplashAd(this, adContainer, skipView, Constants.gdtAppId,
                    Constants.gdtPosId1, this, 0);
        } else {
            try {
                jumpHandler.sendEmptyMessage(0);
            } catch (Exception ignored) {
            }
        }
    }

    private boolean allPermissionsGranted(int[] grantResults) {
        // Returns false on the first PERMISSION_DENIED; e.g. {GRANTED, DENIED} gives false.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void navigateToMain() {
        jumpHandler.sendEmptyMessage(0);
    }

}
