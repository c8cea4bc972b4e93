/*
 * Splash screen that either shows a splash ad or closes itself after two seconds, depending on a
 * stored "banner" flag. onCreate sets the layout and calls initView, which fills in the version
 * text, hides the skip button and then calls loadSplashAd. The ad helper reports back through the
 * SplashListener methods, and onAdDismissed and onAdFailedAll both go to jumpToMain. The
 * `finished` flag makes sure that finish() runs only once, even if more than one of these paths
 * fires.
 */
package com.talsavex.videoformat.mvp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.BaseConfig;
import com.talsavex.videoformat.cad.AdProviderType;
import com.talsavex.videoformat.cad.AdIds;
import com.ifmvo.togetherad.core.helper.AdHelperSplash;
import com.ifmvo.togetherad.core.listener.SplashListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WelcomeActivity2 extends AppCompatActivity implements SplashListener {

  private TextView versionText;
  private LinearLayout adContainer;
  private TextView skipButton;

  /**
   * Set on the first jumpToMain call, so a later dismiss, fail-all or delayed call finds it true
   * and does nothing.
   */
  private boolean finished = false;

  public WelcomeActivity2() {
    new ArrayList<>();
  }

  private void loadSplashAd(){
    // The flag defaults to false, so if it has never been stored, the ad SDK is not initialised
    // and the two-second delay path runs instead.
    if(App.getInstance().getBoolean("banner",false)){
      App.getInstance().initAds();
      // Pairs each provider type with the value BaseConfig holds for it; LinkedHashMap keeps GDT
      // ahead of CSJ in insertion order.
      LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
      map.put(AdProviderType.GDT.getType(), BaseConfig.getInstance().getSp_gdt());
      map.put(AdProviderType.CSJ.getType(), BaseConfig.getInstance().getSp_csj());
      // Passes this activity as the listener, so the dismiss and fail-all callbacks below end the
      // screen.
      AdHelperSplash.INSTANCE.show(this, AdIds.splashId, map, adContainer, this);
    } else {
      // The no-argument Handler binds to the calling thread's looper, which is the main thread
      // here because this runs from onCreate.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          jumpToMain();
        }
      }, 2000);
    }
  }
  private void jumpToMain(){
    if(!finished){
      finished = true;
      finish();
    }
  }

  @Override
  public void onAdDismissed(String tag) {
    jumpToMain();
  }

  @Override
  public void onAdFailedAll(String tag) {
    jumpToMain();
  }

  @Override
  public void onAdStartRequest(String tag) {

  }

  @Override
  public void onAdLoaded(String tag) {

  }

  @Override
  public void onAdFailed(String tag, String msg) {

  }

  @Override
  public void onAdExposure(String tag) {
  }

  @Override
  public void onAdClicked(String tag) {

  }

  public static void start(final Context context){
    Intent intent = new Intent(context, WelcomeActivity2.class);
    context.startActivity(intent);
  }

  public void initView(){
    versionText = findViewById(R.id.txt_version);
    skipButton = findViewById(R.id.skip_txt);
    adContainer = findViewById(R.id.ad_layout);

    versionText.setText("版本:"+App.getInstance().getVersionName());
    // The skip button stays hidden, and the click listener attached below has an empty body.
    skipButton.setVisibility(View.GONE);

    loadSplashAd();
    skipButton.setOnClickListener(view -> {
    });

  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome);
    initView();
  }

}
