/*
 * Hosts the screen for mixing background music into a video or, with no music chosen, only
 * rescaling the video's own audio. initViews reads the VideoInfo from the intent, attaches the
 * volume seekbar and autoplay switch listeners, and calls setupPlayer. setupPlayer picks a player
 * core from the video's MIME type and starts preview playback. A music path arrives through
 * EventBus into backgroundMusicPath. The mix button turns the two 0–100 seekbar values into gain
 * factors, builds the job on videoInfo, hands it to startVideoDealService and finishes the
 * activity.
 */
package com.talsavex.videoformat.mvp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.presenter.IdlePresenter;
import com.talsavex.videoformat.mvp.base.BaseActivity;
import com.talsavex.videoformat.mvp.base.BaseView;
import com.talsavex.videoformat.widget.MyRxFFmpegPlayerController;

import io.microshow.rxffmpeg.player.MeasureHelper;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class MixAudioVideoActivity extends BaseActivity<BaseView, IdlePresenter> implements BaseView {
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.mTextTitle)
  TextView mTextTitle;
  @BindView(R.id.mSwitch)
  Switch mSwitch;
  @BindView(R.id.mixAudioVideoPlayerView)
  RxFFmpegPlayerView mixAudioVideoPlayerView;
  @BindView(R.id.mixTextView1)
  TextView mixTextView1;
  @BindView(R.id.oldSeekbar)
  SeekBar oldSeekbar;
  @BindView(R.id.mixTextView2)
  TextView mixTextView2;
  @BindView(R.id.newSeekbar)
  SeekBar newSeekbar;
  @BindView(R.id.layout_mix_video_volume)
  LinearLayout layout_mix_video_volume;
  @BindView(R.id.layout_mix_video)
  LinearLayout layout_mix_video;
  @BindView(R.id.oldText)
  TextView oldText;
  @BindView(R.id.newText)
  TextView newText;

  /**
   * Created once in initViews and handed to the player view again on every setupPlayer call, so
   * its pause and resume callbacks keep updating userPaused after autoplay reloads.
   */
  MyRxFFmpegPlayerController playerController;
  VideoInfo videoInfo;
  /**
   * Set only by the controller's pause and resume callbacks; onResume reads it so returning to the
   * screen does not restart a video the user paused.
   */
  private boolean userPaused = false;
  /**
   * Hold the raw seekbar progress, 0 to 100; the mix button divides them by 50, so 50 is the
   * neutral gain.
   */
  int oldVolume = 50;
  int newVolume = 50;
  /**
   * Stays empty until a musicPathEvent event arrives. Empty means only the video volume is
   * adjusted.
   */
  private String backgroundMusicPath = "";

  @Override
  public int getLayoutResId() {
    return R.layout.activity_mix_audio_video;
  }

  @Override
  public void onError(Throwable throwable) {
    
  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void initViews() {
    setTransparentStatusBar();
    mTextTitle.setText("视频配乐");

    // The checked state is restored before the change listener is attached below, so this call
    // never triggers a player reload.
    mSwitch.setChecked(App.getInstance().getBoolean("autoplay",false));

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });

    // This object is shared state: setupPlayer writes the MIME type into it and the mix button
    // writes the chosen job into it before it is passed on.
    videoInfo = (VideoInfo)getIntent().getSerializableExtra("key_videoinfo");

    playerController = new MyRxFFmpegPlayerController(this);
    playerController.setOnUserControl(new MyRxFFmpegPlayerController.UserControlListener() {
      @Override
      public void onPaused() {
        userPaused = true;
      }

      @Override
      public void onResumed() {
        userPaused = false;
      }

    });

    // On a missing file the method returns here, so neither seekbar listener is attached and the
    // player is never set up; the dialog's button closes the activity.
    if (!new File(videoInfo.getPath()).exists()) {
      new AlertDialog.Builder(this).setTitle("提示").setMessage("视频文件不存在！")
              .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  finish();
                }
              }).show();

      return;
    }


    oldSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar bar, int current, boolean fromUser) {
        oldVolume = current;
        oldText.setText(current+"");

        // Centres the value label over the thumb. With left 0, label width 40, seekbar width 330
        // px and density 2 (padding 30 px), progress 50 gives 0 − 20 + 30 + (330 − 60) / 100 × 50
        // = 145.
        float width = oldText.getWidth();
        float seekbar_width = bar.getWidth();
        float seekbar_left = bar.getLeft();
        float seekbar_max = Math.abs(bar.getMax());

        // The 15 dp padding is taken off both ends of the seekbar width, so the label travels only
        // across the span the thumb can reach.
        int padding= dpToPx(MixAudioVideoActivity.this, 15);
        float moveWidth = seekbar_left - width/2+padding+(seekbar_width-2*padding)/seekbar_max * current;

        oldText.setX(moveWidth);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {}

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {}

    });

    //监听拖动事件
    newSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar bar, int current, boolean fromUser) {
        // Same positioning as the video label, applied to the music volume label.
        newVolume = current;
        newText.setText(current+"");

        float width = newText.getWidth();
        float seekbar_width = bar.getWidth();
        float seekbar_left = bar.getLeft();
        float seekbar_max = Math.abs(bar.getMax());

        int padding= dpToPx(MixAudioVideoActivity.this, 15);
        float moveWidth = seekbar_left - width/2+padding+(seekbar_width-2*padding)/seekbar_max * current;

        newText.setX(moveWidth);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {}

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {}

    });



    //切换自动播放后重新加载播放器
    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Reacts only when the new state differs from the stored preference, so redundant change
        // callbacks do not tear down the player.
        if(isChecked != App.getInstance().getBoolean("autoplay",false)){
          App.getInstance().putBoolean("autoplay",isChecked);
          // The current playback is released before setupPlayer starts it again with the new
          // autoplay flag.
          mixAudioVideoPlayerView.release();
          setupPlayer();
        }
      }
    });

    setupPlayer();


  }

  /**
   * Reads the video's MIME type and stores it in videoInfo. A value found in either supported set
   * selects the system media player and anything else selects the RxFFmpeg core. It then attaches
   * the shared controller with a 16:9 fit and plays the file.
   */
  private void setupPlayer() {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      retriever.setDataSource(videoInfo.getPath());
      String video_bianma = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
      try {
          // A failure to release the retriever is only printed, so the type already read is still
          // used.
          retriever.release();
      } catch (Exception e) {
          e.printStackTrace();
      }
      videoInfo.setVideo_bianma(video_bianma);
      if (Constants.supportedExtensions.contains(videoInfo.getVideo_bianma())
              || Constants.supportedMimeTypes.contains(videoInfo.getVideo_bianma())) {
          mixAudioVideoPlayerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER);
      } else {
          mixAudioVideoPlayerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_RXFFMPEG_PLAYER);
      }
      mixAudioVideoPlayerView.setController(playerController, MeasureHelper.FitModel.FM_WH_16X9);
      try {
          // The switch state is passed as the autoplay flag; a failure to start is only printed
          // and leaves the activity open.
          mixAudioVideoPlayerView.play(videoInfo.getPath(), mSwitch.isChecked());
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  @Override
  public void initData() {
    // Both seekbars run from 0 to 100 and start at 50, which the mix button turns into a gain of
    // 1.0.
    oldSeekbar.setMax(100);
    oldSeekbar.setProgress(50);
    newSeekbar.setMax(100);
    newSeekbar.setProgress(50);

    // Registration is what lets onEventMainThread receive the music path; onDestroy unregisters.
    EventBus.getDefault().register(this);

  }

  @NonNull
  @Override
  public IdlePresenter createPresenter() {
    return new IdlePresenter(getApp());
  }

  /**
   * Rounds to the nearest pixel by adding 0.5 before truncating; 15 dp at density 2.75 gives 15 ×
   * 2.75 + 0.5 = 41.75, which becomes 41.
   */
  public int dpToPx(Context context, float dp) {
    float density = context.getResources().getDisplayMetrics().density;
    return (int) (dp * density + 0.5f);
  }


  @Override
  protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mixAudioVideoPlayerView.release();
    //注销事件总线
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onEventMainThread(MessageEvent event) {
    super.onEventMainThread(event);
    // Only the music path event is handled; its payload's string form replaces any earlier choice,
    // so the last pick wins.
    if(event.getMessage().equals(Constants.musicPathEvent)) {
      backgroundMusicPath = event.getObj().toString();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Playback resumes only when the user did not pause it through the controller.
    if (!userPaused) {
      mixAudioVideoPlayerView.resume();
    }
  }

  @Override
  public void onStop(){
    // Pauses on every stop, whatever userPaused holds.
    mixAudioVideoPlayerView.pause();
    super.onStop();
  }

  @OnClick({R.id.playButton, R.id.mixButton, R.id.volumeButton, R.id.backButton})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.playButton:
        openMusicPick();
        break;

      case R.id.volumeButton:
        layout_mix_video_volume.setVisibility(View.VISIBLE);
        layout_mix_video.setVisibility(View.GONE);
        break;

      case R.id.backButton:
        layout_mix_video_volume.setVisibility(View.GONE);
        layout_mix_video.setVisibility(View.VISIBLE);
        break;

      case R.id.mixButton:
        // Progress becomes a gain factor: 0 mutes, 50 gives 1.0 and 100 gives 2.0.
        final float volume = (float) oldVolume / 50;
        // With no music chosen the user must confirm before only the video volume is changed;
        // cancelling leaves the screen as it is.
        if(TextUtils.isEmpty(backgroundMusicPath)) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle("您未添加背景音乐，确定只调节视频音量吗？");
          builder.setCancelable(false);
          builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              // Uses the gain captured when the button was pressed, not any seekbar change made
              // while the dialog was open.
              videoInfo.buildVideoAdjustAudio(volume);
              startVideoDealService(videoInfo);
              finish();
            }
          });

          builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
          });

          builder.show();
        } else {
          // The music gain uses the same scale, so both tracks at 50 keep their levels at 1.0.
          final float bgVolume = (float) newVolume / 50;
          videoInfo.buildSoundVideo(backgroundMusicPath, volume, bgVolume);
          startVideoDealService(videoInfo);
          finish();
        }
        break;
    }
  }
}
