/*
 * A non-MVP base activity. onCreate sets the layout from getLayoutResId, binds the ButterKnife
 * views and then calls initData. onPause reports the pause to Baidu StatService after the
 * superclass call.
 */
package com.talsavex.videoformat.mvp.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.talsavex.videoformat.App;

public abstract class PureActivity extends AppCompatActivity {
  public abstract int getLayoutResId();

  static {
    Color.parseColor("#7f000000");//深灰透明
  }

  public abstract void initData();

  public App getApp(){
    return (App) getApplication();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(getLayoutResId());
    // The bind comes after setContentView so that the views exist, and before initData so that
    // initData can use them.
    ButterKnife.bind(this);
    initData();
  }

  @Override
  protected void onPause() {
    super.onPause();
    StatService.onPause(this);
  }
}
