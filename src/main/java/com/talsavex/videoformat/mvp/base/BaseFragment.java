/*
 * Navigation helpers for MVP fragments. Each helper builds its intent through createFragmentIntent
 * and contentIntent, which use the `context` field set in onCreateView, so they must be called
 * after the view has been created. Service helpers start VideoDealService through getContext for
 * each VideoInfo and then open the task list. Subclasses supply the layout, initViews and
 * initData.
 */
package com.talsavex.videoformat.mvp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.activity.ContentActivity;
import com.talsavex.videoformat.mvp.activity.VideoPickActivity;
import com.talsavex.videoformat.service.VideoDealService;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base MVP fragment. Views are inflated and bound in onCreateView, data loads in
 * onActivityCreated, and EventBus registration lasts from the first onCreateView to onDestroy.
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>> extends MvpFragment<V, P> {
  /**
   * Kept from the ButterKnife bind in onCreateView and released in onDestroy.
   */
  private Unbinder unbinder;
  public abstract int getLayoutResId();
  private View rootView;
  /**
   * Null until onCreateView runs; contentIntent builds its intent from this field.
   */
  protected Context context;

  protected Intent createFragmentIntent(int fragment) {
    Intent intent = contentIntent();
    intent.putExtra("key_fragment", fragment);
    return intent;
  }

  /**
   * getActivity returns null while the fragment is detached, which makes this call throw.
   */
  protected Intent getActivityIntent() {
    return getActivity().getIntent();
  }


  public abstract void initViews();

  protected void openAudioRecord() {
    startActivity(createFragmentIntent(40));
  }

  protected void openAudioRecordAndShare() {
    startActivity(createFragmentIntent(41));
  }

  protected void openBilibiliCache() {
    Intent intent = createFragmentIntent(9);
    // Screen 9 is opened with "key_url" set to 0 here and to 1 in openIqiyiCache.
    intent.putExtra("key_url", 0);
    startActivity(intent);
  }

  protected void openIqiyiCache() {
    Intent intent = createFragmentIntent(9);
    intent.putExtra("key_url", 1);
    startActivity(intent);
  }

  protected void openM3u8Merge() {
    startActivity(createFragmentIntent(39));
  }

  protected void openMusicPick() {
    startActivity(createFragmentIntent(36));
  }

  protected void openAudioTask(int type) {
    Intent intent = createFragmentIntent(38);
    intent.putExtra("key_audiotasktype", type);
    startActivity(intent);
  }

  protected void openMyTasks() {
    startActivity(createFragmentIntent(6));
  }

  protected void openVideoInfoPage(VideoInfo info) {
    Intent intent = createFragmentIntent(7);
    // A null info still opens screen 7, just without the "key_videoinfo" extra.
    if(info!=null){
      intent.putExtra("key_videoinfo", info);
    }
    startActivity(intent);
  }

  protected void openProficient() {
    startActivity(createFragmentIntent(1));
  }

  protected void openProficientCommandsForResult() {
    // Request code 1; the result comes back to this fragment's onActivityResult.
    this.startActivityForResult(createFragmentIntent(35), 1);
  }

  protected void openAudioShare(String path) {
    Intent intent = createFragmentIntent(16);
    intent.putExtra("key_path", path);
    startActivity(intent);
  }

  protected void openVideoShare(String path) {
    Intent intent = createFragmentIntent(8);
    intent.putExtra("key_path", path);
    startActivity(intent);
  }

  protected void openSoundEdit() {
    startActivity(createFragmentIntent(37));
  }

  protected void startVideoDealService(VideoInfo info) {
    if(info!=null){
      Intent intent = new Intent(getContext(), VideoDealService.class);
      intent.putExtra("key_videoinfo", info);
      getContext().startService(intent);
    }
    // Runs even when info is null, so the task list opens either way.
    openMyTasks();
  }

  protected void startVideoDealServices(List<VideoInfo> infolist) {
    // A null or empty list starts nothing and opens no screen.
    if(infolist!=null && infolist.size()>0){
      for (int i=0;i< infolist.size(); i++){
        Intent intent = new Intent(getContext(), VideoDealService.class);
        intent.putExtra("key_videoinfo", infolist.get(i));
        getContext().startService(intent);
      }
      openMyTasks();
    }
  }

  protected void openVideoPick(int openType){
    VideoPickActivity.start(getContext(),openType);
  }

  protected void openWebPage(String title, String url) {
    Intent intent = createFragmentIntent(3);
    intent.putExtra("key_title", title);
    // "key_url" holds a String here but an int in openBilibiliCache and openIqiyiCache.
    intent.putExtra("key_url", url);
    startActivity(intent);
  }

  protected void finishActivity() {
    getActivity().finish();
  }

  public abstract void initData();

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // onCreateView runs before onActivityCreated, so initData always runs after initViews has set
    // up the bound views.
    this.initData();
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    context = getActivity();
    this.rootView = inflater.inflate(getLayoutResId(), container, false);
    // The Unbinder is kept so that onDestroy can release these bindings.
    unbinder = ButterKnife.bind(this, this.rootView);
    initViews();
    // Paired with unregister in onDestroy. EventBus needs at least one @Subscribe method on the
    // class, which onEventMainThread provides. A view made again before onDestroy (detach and
    // attach) finds the fragment still registered.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    return rootView;
  }

  @Override
  public void onDestroy() {
    // Unregisters before the superclass teardown, so no events are delivered while the fragment is
    // being destroyed.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
    // The null check covers a fragment destroyed before onCreateView ever ran.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(MessageEvent e) {

  }

  public App getApp() {
    // Throws while the fragment is detached, because getActivity is then null.
    return (App) getActivity().getApplication();
  }

  protected Intent contentIntent() {
    return new Intent(context, ContentActivity.class);
  }
}
