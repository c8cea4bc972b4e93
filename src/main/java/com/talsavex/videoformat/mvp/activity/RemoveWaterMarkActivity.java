/*
 * Plays a chosen video and lets the user either mark rectangles whose watermark will be removed,
 * or choose one crop rectangle for a size cut. The mode comes from an integer intent extra.
 * initData reads the mode and picks which action button shows, and initViews, which relies on that
 * value, loads the VideoInfo, checks the file, and wires player, seek bar and radio listeners.
 * initPlayer chooses the player core from the MIME type and, in watermark mode, fills the region
 * list. onViewClicked converts on-screen crop points into video pixels, then adds a region, or
 * builds a job on the VideoInfo, hands it to startVideoDealService and finishes. userPaused is
 * shared by the controller callbacks, togglePlayPause and onResume.
 */
package com.talsavex.videoformat.mvp.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.LocationBean;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.adapter.LocationAdapter;
import com.talsavex.videoformat.presenter.BlankPresenter;
import com.talsavex.videoformat.mvp.base.BaseActivity;
import com.talsavex.videoformat.mvp.base.BaseView;
import com.talsavex.videoformat.widget.CutPlayerView;
import com.talsavex.videoformat.widget.MyRxFFmpegPlayerController;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.mengpeng.mphelper.a_2;

import io.microshow.rxffmpeg.player.Helper;
import io.microshow.rxffmpeg.player.IMediaPlayer;
import io.microshow.rxffmpeg.player.MeasureHelper;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class RemoveWaterMarkActivity extends BaseActivity<BaseView, BlankPresenter> implements BaseView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.watermark_player_view)
    CutPlayerView watermarkPlayerView;
    @BindView(R.id.frame_player)
    FrameLayout framePlayer;
    @BindView(R.id.remove_water_mark_btn)
    MaterialCardView removeWaterMarkBtn;
    @BindView(R.id.watermark_videoplay)
    ImageView watermarkVideoplay;
    @BindView(R.id.size_cut_btn)
    MaterialCardView sizeCutBtn;
    @BindView(R.id.timeView)
    TextView timeView;
    @BindView(R.id.progressView)
    SeekBar progressView;
    @BindView(R.id.mRecyclerViewLocation)
    RecyclerView mRecyclerViewLocation;
    @BindView(R.id.mLinearLayoutLocation)
    LinearLayout mLinearLayoutLocation;
    @BindView(R.id.mLinearLayoutDelogtype)
    LinearLayout mLinearLayoutDelogtype;
    @BindView(R.id.mRadioDelogotype)
    RadioGroup mRadioDelogotype;
    VideoInfo videoInfo;
    LocationAdapter locationAdapter;
    /**
     * Compared only against VideoPickActivity.TYPE_WATERMARK; every other value runs the size-cut
     * mode.
     */
    int actionType;//视频通用动作

    /**
     * Replaced on each click in onViewClicked and released right after its metadata is read.
     */
    MediaMetadataRetriever retriever;
    int videoWidth;//视频宽
    int videoHeight;//视频高
    int playerWidth;//播放器宽
    int playerHeight;//播放器高
    /**
     * Video pixels per player pixel on the x axis, e.g. a 1920-wide video in a 960-wide texture
     * view gives 2.0.
     */
    double scaleX;//X比例
    double scaleY;//Y比例

    /**
     * Read from the cut view's points: points[0] gives left x and top y, points[1] gives right x,
     * points[2] gives bottom y.
     */
    int cropX, cropRight, cropY, cropBottom;//相对播放的四个点的绝对坐标
    int scaledX, scaledY;//指定坐标在视频原画比例时的坐标
    int cropWidth, cropHeight;//裁剪宽高
    int scaledWidth, scaledHeight;//指定坐标在视频原画比例时的宽高
    MyRxFFmpegPlayerController playerController;
    /**
     * True while the seek bar is being dragged; it stops playback time updates from moving the bar
     * under the user's finger.
     */
    private boolean seeking = false;
    private boolean userPaused = false;
    /**
     * Target position computed from the bar's 0–100 progress in the same units as getDuration();
     * applied only when the drag ends.
     */
    int seekPosition;

    /**
     * 记录去除水印方式 0：去除区域水印、1：区域模糊
     */
    int removeMode = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_remove_water_mark;
    }

    @NonNull
    @Override
    public BlankPresenter createPresenter() {
        return new BlankPresenter(getApp());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @BindView field and attaches the click handlers through the generated
        // RemoveWaterMarkActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // The mode travels under the "key_url" extra; a missing extra yields 0.
        actionType = getIntent().getIntExtra("key_url", 0);
        if (actionType == VideoPickActivity.TYPE_WATERMARK) {
            removeWaterMarkBtn.setVisibility(View.VISIBLE);
            sizeCutBtn.setVisibility(View.GONE);
        } else {
            removeWaterMarkBtn.setVisibility(View.GONE);
            sizeCutBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews() {
        setTransparentStatusBar();
        String title = "";
        if (actionType == VideoPickActivity.TYPE_WATERMARK) {
            title = "视频去水印";
            // The region list and the removal-type radios are shown only in watermark mode;
            // otherwise they keep their layout visibility.
            mLinearLayoutLocation.setVisibility(View.VISIBLE);
            mLinearLayoutDelogtype.setVisibility(View.VISIBLE);

        } else {
            title = "视频尺寸裁剪";
        }

        toolbar.setTitle(title);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Its path drives the existence check, the MIME lookup, playback and the later processing
        // job.
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("key_videoinfo");

        playerController = new MyRxFFmpegPlayerController(this);
        playerController.setOnUserControl(new MyRxFFmpegPlayerController.UserControlListener() {
            @Override
            public void onPaused() {
                // userPaused is true after a pause and false after a resume. onResume
                // auto-resumes only while it is false.
                userPaused = true;
            }

            @Override
            public void onResumed() {
                userPaused = false;
            }
        });
        File videoFile = new File(videoInfo.getPath());
        // A missing file shows a dialog whose button finishes the activity; the return skips the
        // player and all listener setup below.
        if (!videoFile.exists()) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("视频文件不存在！")
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }
        initPlayer();
        watermarkPlayerView.setTextureViewEnabledTouch(false);
        playerController.setVideoPlayerLinstener(new MyRxFFmpegPlayerController.VideoPlayerListener() {
            @Override
            public void onResume() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }

            @Override
            public void onTimeUpdate(long currentDuration, long duration) {
                // Controller time updates share updateProgress with the player's own listener,
                // passing no player.
                updateProgress(null, (int) currentDuration, (int) duration);
            }

            @Override
            public void onPause() {
            }
        });
        watermarkVideoplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayPause();
            }
        });
        //进度控制
        progressView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 50 with a duration of 120000 gives 50 * 120000 / 100 = 60000.
                seekPosition = progress * watermarkPlayerView.mediaPlayer.getDuration() / 100;
                if (seeking) {
                    //调整进度条
                    updateProgress(null, seekPosition / 1000, watermarkPlayerView.mediaPlayer.getDuration() / 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // One seek per drag, issued on release rather than on every progress change.
                watermarkPlayerView.mediaPlayer.seekTo(seekPosition);
            }
        });

        watermarkPlayerView.mediaPlayer.setOnTimeUpdateListener(new IMediaPlayer.OnTimeUpdateListener() {
            @Override
            public void onTimeUpdate(IMediaPlayer mp, int currentDuration, int duration) {
                updateProgress(mp, currentDuration, duration);
            }
        });

        mRadioDelogotype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two options leave removeMode unchanged.
                switch (checkedId) {
                    case R.id.mRadioOptionRegionPixelate:
                        removeMode = 0;
                        break;
                    case R.id.mRadioOptionRegionBoxblur:
                        removeMode = 1;
                        break;
                    default:
                        break;
                }

            }
        });
    }

    private void initPlayer() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoInfo.getPath());
        // The MIME type is stored in video_bianma and decides the player core below.
        videoInfo.setVideo_bianma(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A type found in either list plays through the system media player; any other type goes
        // to the RxFFmpeg player.
        if (Constants.supportedExtensions.contains(videoInfo.getVideo_bianma()) || Constants.supportedMimeTypes.contains(videoInfo.getVideo_bianma())) {
            watermarkPlayerView.setPlayerCoreType(RxFFmpegPlayerView.PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER);
        } else {
            watermarkPlayerView.setPlayerCoreType(RxFFmpegPlayerView.PlayerCoreType.PCT_RXFFMPEG_PLAYER);
        }
        // The controller and fit model are attached before play is called; exceptions from play
        // are only printed.
        watermarkPlayerView.start(playerController, MeasureHelper.FitModel.FM_DEFAULT);
        try {
            watermarkPlayerView.play(videoInfo.getPath(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (actionType == VideoPickActivity.TYPE_WATERMARK) {
            // The adapter shows the draw view's region list, so each add or remove through the
            // draw view is followed by notifyDataSetChanged.
            locationAdapter = new LocationAdapter(this, watermarkPlayerView.getDrawRectView().getLocationBeanList());

            mRecyclerViewLocation.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            mRecyclerViewLocation.setAdapter(locationAdapter);
            locationAdapter.setListener(new LocationAdapter.OnLocationLongClickListener() {
                @Override
                public void onItemLongClick(int position) {
                    // A long press deletes that region from the draw view, then the list
                    // refreshes.
                    watermarkPlayerView.getDrawRectView().removeLocation(position);
                    locationAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    private void togglePlayPause() {
        if (watermarkPlayerView != null) {
            // userPaused records the user's choice so onResume does not restart a video the user
            // paused; the icon reflects isPlaying after the call.
            if (watermarkPlayerView.isPlaying()) {
                userPaused = true;
                watermarkPlayerView.pause();
            } else {
                userPaused = false;
                watermarkPlayerView.resume();
            }
            updatePlayIcon(watermarkPlayerView.isPlaying());
        }
    }

    private void updatePlayIcon(boolean isPlaying) {
        watermarkVideoplay.setImageResource(isPlaying ? R.drawable.ic_pause_circle_filled_black_96dp : R.drawable.ic_play_circle_filled_black_96dp);
    }

    public void loadData() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onError(Throwable t) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        watermarkPlayerView.release();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(value = {R.id.remove_water_mark_btn, R.id.size_cut_btn, R.id.confirm})
    public void onViewClicked(View view) {
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoInfo.getPath());
        videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The texture view is the surface the frame is drawn on, so the cut view's points are
        // measured against its size.
        playerWidth = watermarkPlayerView.getmTextureView().getWidth();
        playerHeight = watermarkPlayerView.getmTextureView().getHeight();
        // For 90° and 270° rotation the stored width and height are swapped so they match the
        // picture as displayed. Without the swap the scales would pair the wrong axes.
        if (rotation == 90 || rotation == 270) {
            int temp = videoWidth;
            videoWidth = videoHeight;
            videoHeight = temp;
        }
        // Example: video 1920x1080 in a 960x540 texture gives both scales 2.0; a crop from
        // (100,50) to (300,150) gives scaledX 200, scaledY 100, width 400, height 200.
        scaleX = videoWidth * 1.0 / playerWidth;
        scaleY = videoHeight * 1.0 / playerHeight;
        cropX = (int) watermarkPlayerView.getmCutView().points[0][0];
        cropRight = (int) watermarkPlayerView.getmCutView().points[1][0];
        cropY = (int) watermarkPlayerView.getmCutView().points[0][1];
        cropBottom = (int) watermarkPlayerView.getmCutView().points[2][1];
        //相对视频画面X坐标
        scaledX = (int) (cropX * scaleX);
        //相对视频画面Y坐标
        scaledY = (int) (cropY * scaleY);
        cropWidth = cropRight - cropX;
        cropHeight = cropBottom - cropY;
        scaledWidth = (int) (cropWidth * scaleX);
        scaledHeight = (int) (cropHeight * scaleY);
        // Clamps the rectangle to the frame: scaledX 1800 with width 400 becomes width 1920 − 1800
        // = 120.
        if (scaledX + scaledWidth > videoWidth) {
            scaledWidth = videoWidth - scaledX;
        }
        if (scaledY + scaledHeight > videoHeight) {
            scaledHeight = videoHeight - scaledY;
        }
        switch (view.getId()) {
            case R.id.remove_water_mark_btn:
                // With no regions the method returns before starting any job, so the screen stays
                // open.
                if (watermarkPlayerView.getDrawRectView().getLocationBeanList().size() > 0) {
                    for (int i = 0; i < watermarkPlayerView.getDrawRectView().getLocationBeanList().size(); i++) {
                        // Every region gets the same scale, so regions stored in player
                        // coordinates can be mapped to video pixels.
                        watermarkPlayerView.getDrawRectView().getLocationBeanList().get(i).setRatioX(scaleX);
                        watermarkPlayerView.getDrawRectView().getLocationBeanList().get(i).setRatioY(scaleY);
                    }

                    //调用加工去除区域水印
                    if (removeMode == 0) {
                        videoInfo.buildVideoRemoveWaterMark(watermarkPlayerView.getDrawRectView().getLocationBeanList());
                    } else {
                        videoInfo.buildVideoRemoveWaterMarkBoxBlur(watermarkPlayerView.getDrawRectView().getLocationBeanList());
                    }

                } else {
                    a_2.d("请最少添加一个待去除水印区域。");
                    return;
                }
                break;
            case R.id.size_cut_btn:
                videoInfo.buildVideoSizeCut(scaledWidth, scaledHeight, scaledX, scaledY);
                break;
            case R.id.confirm:
                // Confirm stores the current crop in player coordinates, unscaled, and returns
                // without starting a job.
                watermarkPlayerView.getDrawRectView().addLocation(new LocationBean(cropX, cropY, cropRight - cropX, cropBottom - cropY));
                locationAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
        // Only the remove and size-cut branches reach here; the job goes to the service and the
        // screen closes.
        startVideoDealService(videoInfo);
        finish();
    }


    public void updateProgress(IMediaPlayer mp, final int currentDuration, final int totalDuration) {
        // UI changes are posted with runOnUiThread so both time callbacks can call this from any
        // thread.
        runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                try {
                    timeView.setText(Helper.secdsToDateFormat(currentDuration, totalDuration) + " / " + Helper.secdsToDateFormat(totalDuration, totalDuration));
                    // Progress is a percent, e.g. 30 of 120 gives 25; the totalDuration > 0 check
                    // avoids dividing by zero.
                    if (!seeking && totalDuration > 0) {
                        progressView.setProgress(currentDuration * 100 / totalDuration);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop pauses without touching userPaused, so coming back resumes only if the user had
        // not paused.
        if (!userPaused) {
            watermarkPlayerView.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        watermarkPlayerView.pause();
    }

}
