/*
 * Base class for Mosby MVP activities. onCreate sets the layout from getLayoutResId, and the
 * overridden setContentView also binds the ButterKnife views; then it calls initData and after
 * that initViews. The navigation helpers build ContentActivity intents that carry a "key_fragment"
 * number plus extras. The service helpers start VideoDealService once for each VideoInfo and then
 * open the task list.
 */
package com.talsavex.videoformat.mvp.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.activity.ContentActivity;
import com.talsavex.videoformat.service.VideoDealService;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity<V, P extends MvpPresenter<V>> extends MvpActivity<V, P> {
  public App getApp(){
    return (App) getApplication();
  }

  protected Intent contentIntent() {
    return new Intent(this, ContentActivity.class);
  }

  /**
   * The screen number goes under "key_fragment"; for example, openMyTasks passes 6 and
   * openMusicPick passes 36.
   */
  protected Intent contentIntent(int fragment) {
    Intent intent = contentIntent();
    intent.putExtra("key_fragment", fragment);
    return intent;
  }

  public abstract int getLayoutResId();

  /**
   * Adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and clears FLAG_TRANSLUCENT_STATUS, so the window
   * paints the status bar background itself instead of overlaying a translucent one.
   */
  protected void setTransparentStatusBar() {
    Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
  }

  protected void openIqiyiCache() {
    Intent intent = contentIntent(9);
    // Stores an int 1 under "key_url", while BaseFragment.openWebPage puts a String under the same
    // key.
    intent.putExtra("key_url", 1);
    startActivity(intent);
  }

  protected void openMusicPick() {
    startActivity(contentIntent(36));
  }

  protected void openMyTasks() {
    startActivity(contentIntent(6));
  }

  protected void openVideoShare(String path) {
    Intent intent = contentIntent(8);
    intent.putExtra("key_path", path);
    startActivity(intent);
  }

  protected void openVideoInfoPage(VideoInfo info) {
    // Uses screen number 48, while BaseFragment.openVideoInfoPage uses 7.
    Intent intent = contentIntent(48);
    intent.putExtra("key_videoinfo", info);
    startActivity(intent);
  }

  protected void openVideoInfoList(List<VideoInfo> infolist) {
    Intent intent = contentIntent(49);
    // The cast selects the Serializable overload of putExtra, so the list's runtime class must be
    // serializable for the intent to be delivered.
    intent.putExtra("key_videoinfos", (Serializable)infolist);
    startActivity(intent);
  }

  public abstract void initViews();

  protected void startVideoDealService(VideoInfo info) {
    // A null info starts no service but still opens the task list.
    if(info!=null){
      Intent intent = new Intent(this, VideoDealService.class);
      intent.putExtra("key_videoinfo", info);
      startService(intent);
    }
    openMyTasks();
  }

  public abstract void initData();

  protected void startVideoDealServices(List<VideoInfo> infolist) {
    // A null or empty list starts nothing and opens no screen; two items start the service twice
    // and then open the task list once.
    if(infolist!=null && infolist.size()>0){
      for(int i=0;i<infolist.size();i++){
        Intent intent = new Intent(this, VideoDealService.class);
        intent.putExtra("key_videoinfo", infolist.get(i));
        startService(intent);
      }
      openMyTasks();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());
    initData();
    initViews();
  }

  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    // The bind runs after super so that the inflated views exist; any later setContentView call in
    // a subclass also re-binds.
    super.setContentView(layoutResID);
    ButterKnife.bind(this);
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(MessageEvent e) {

  }
}
