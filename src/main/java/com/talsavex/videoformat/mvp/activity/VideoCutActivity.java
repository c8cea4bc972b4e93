/*
 * Lets the user pick a time range of a video and then either cuts that range as video or extracts
 * it as MP3, depending on the cut type passed to start. initViews parses the duration, builds the
 * range seek bar, loads ten frame thumbnails in the background and starts playback. The range bar,
 * the two time labels and their input dialog all write leftPos and rightPos. A red indicator is
 * animated from playPos to the right edge while progressRunnable polls currentPos, which the
 * player controller updates; passing rightPos rewinds to leftPos, so the range loops. Cutting goes
 * through the presenter, which reports back through the ScanView callbacks.
 */
package com.talsavex.videoformat.mvp.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.dialog.WaveProgressDialog;
import com.talsavex.videoformat.presenter.TranscodePresenter;
import com.talsavex.videoformat.view.video.ScanView;
import com.talsavex.videoformat.mvp.base.BaseActivity;
import com.talsavex.videoformat.utils.VideoFrameUtils;
import com.talsavex.videoformat.utils.TimeUtils;
import com.talsavex.videoformat.widget.MyRxFFmpegPlayerController;
import com.talsavex.videoformat.widget.RangeSeekBarView;
import com.mengpeng.mphelper.a_2;

import io.microshow.rxffmpeg.player.MeasureHelper;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

import java.io.File;

import lib.task.core.callback.ResultCallback;
import lib.task.core.executor.TaskExecutor;
import lib.task.core.executor.UiTaskHandler;

/**
 * 裁剪功能
 */

public class VideoCutActivity extends BaseActivity<ScanView, TranscodePresenter> implements ScanView {
    /**
     * Read from the intent in initViews; its path, encoding and duration drive playback and the
     * cut commands, and it is handed to the presenter or service when finishing.
     */
    VideoInfo videoInfo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mTextTitle)
    TextView mTextTitle;
    @BindView(R.id.mSwitch)
    Switch mSwitch;
    @BindView(R.id.mPlayerView)
    RxFFmpegPlayerView mPlayerView;
    @BindView(R.id.mImage_videoPaly)
    ImageView mImage_videoPaly;
    @BindView(R.id.mRedProgressIcon)
    ImageView mRedProgressIcon;
    @BindView(R.id.mSeekBarLayout)
    LinearLayout mSeekBarLayout;
    @BindView(R.id.videoFramesImglayout)
    LinearLayout videoFramesImglayout;
    @BindView(R.id.videoFramesLayout)
    FrameLayout videoFramesLayout;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.finish_btn)
    TextView finishBtn;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.text_totaltime)
    TextView textTotaltime;
    @BindView(R.id.text_minvalue)
    TextView textMinvalue;
    @BindView(R.id.text_maxvalue)
    TextView textMaxvalue;
    private RangeSeekBarView rangeSeekBar;
    /**
     * Width in pixels that the whole range is mapped onto; set in initViews before initSeekBar
     * uses it.
     */
    private int viewWidth = 0;
    /**
     * Selected range in milliseconds; updated by the seek bar listener and the time dialog, and
     * read for the labels, the cut commands and loop playback.
     */
    private long leftPos;
    private long rightPos;
    /**
     * Last playback time reported by the controller, converted to the same units as rightPos.
     */
    private long currentPos;
    // 裁剪的时刻，绘制在视频中的指示线.
    private long playPos = 0;
    /**
     * Added to the seek bar's values; no code here reassigns it, so bar values equal video times.
     */
    private long startOffset = 0;
    // 视频的总时长
    private long durationMs = 0;
    /**
     * Pixels per millisecond of the range, used to place the indicator.
     */
    private float pixelsPerMs;
    private boolean seeking;
    private WaveProgressDialog progressDialog;
    private ValueAnimator progressAnimator;
    /**
     * Created with the activity on the main thread, so progressRunnable runs there.
     */
    private Handler handler = new Handler();
    private int progressStep;
    /**
     * False until the first resumePlayback; seekTo only restarts the indicator once this is set.
     */
    private boolean playerPrepared = false;
    /**
     * Set when the user pauses; keeps onResume and resumePlayback from restarting playback by
     * themselves.
     */
    private boolean paused = false;
    private int cutType = 0; // 0-视频剪切 1-音频提取
    /**
     * Built in initViews; it reports play time, pause and resume through its listener and performs
     * the seeks.
     */
    MyRxFFmpegPlayerController playerController;

    /**
     * Weight 1 with wrap-content width makes the thumbnails share the strip's width equally. The
     * null and destroyed check drops frames that arrive after the screen has gone.
     */
    private void addFrameThumbnail(Bitmap bitmap) {
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        params.weight = 1;
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
        if (videoFramesImglayout == null || isDestroyed()) return;
        videoFramesImglayout.addView(imageView);
    }

    /**
     * Guards startPlayback; cleared by the autoplay switch so the player can be set up again.
     */
    private boolean playerStarted = false;

    private void startPlayback() {
        // 防止重复初始化
        if (playerStarted) {
            return;
        }
        playerStarted = true;
        // An encoding listed in neither supported list plays through the FFmpeg core; a listed one
        // uses the system media player.
        if (!Constants.supportedExtensions.contains(videoInfo.getVideo_bianma()) && !Constants.supportedMimeTypes.contains(videoInfo.getVideo_bianma())) {
            mPlayerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_RXFFMPEG_PLAYER);
        } else {
            mPlayerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER);
        }
        mPlayerView.setController(playerController, MeasureHelper.FitModel.FM_DEFAULT);
        try {
            // The switch state is passed as the second play argument; failures are only logged.
            mPlayerView.play(videoInfo.getPath(), mSwitch.isChecked());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化SeekBar
    private void initSeekBar() {
        if (rangeSeekBar != null) {
            return;
        }
        leftPos = 0;
        rightPos = durationMs;
        // Published as shared static state on VideoFrameUtils.
        VideoFrameUtils.totalDurationMs = rightPos;
        if (VideoFrameUtils.totalDurationMs <= durationMs) {
            progressStep = 10;
        } else {
            progressStep = (int) (rightPos * 1.0f / (durationMs * 1.0f) * 10);
        }
        rangeSeekBar = new RangeSeekBarView(this, leftPos, rightPos);
        rangeSeekBar.setSelectedMinValue(leftPos);
        rangeSeekBar.setSelectedMaxValue(VideoFrameUtils.totalDurationMs);
        rangeSeekBar.updateRange(leftPos, rightPos);
        rangeSeekBar.setMinShootTime(3 * 1000);
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(rangeListener);
        updateTimeLabels();
        mSeekBarLayout.addView(rangeSeekBar);
        if (progressStep - 10 > 0) {
            long totalMs = VideoFrameUtils.totalDurationMs;
        }
        // Needs viewWidth and durationMs set first; e.g. a 300 px width over a 10000 ms video
        // gives 0.03 px per ms.
        pixelsPerMs = viewWidth * 1.0f / (rightPos - leftPos);
    }

    /**
     * Drops the queued progressRunnable, which ends the polling loop, and cancels a running
     * animator.
     */
    private void stopProgressAnimation() {
        mRedProgressIcon.clearAnimation();
        handler.removeCallbacks(progressRunnable);
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    /**
     * Rewinds the indicator to the left edge. The first call only marks the player prepared. Later
     * calls, made when playback passes rightPos, seek the player back to leftPos.
     */
    private void resumePlayback() {
        // Both the reported time and the indicator start move to the left edge so the next
        // animation begins there.
        currentPos = leftPos;
        playPos = leftPos;
        if (!playerPrepared) {
            playerPrepared = true;
        } else if (!isDestroyed()) {
            playerController.seekToPosition((int) leftPos);
        }

        // Playback and the indicator restart only if the user has not paused.
        if (!paused && !isDestroyed()) {
            startPlayback();
            restartProgress();
        }
    }

    /**
     * playPos takes the last reported time, at most the right edge, so that a resumed indicator
     * starts where playback stopped.
     */
    private void togglePlayPause() {
        playPos = Math.min(currentPos, rightPos);
        if (mPlayerView != null) {
            if (mPlayerView.isPlaying()) {
                paused = true;
                mPlayerView.pause();
                stopProgressAnimation();
            } else {
                paused = false;
                mPlayerView.resume();
                restartProgress();
            }
            // Reads the state after the call so the icon shows the actual result.
            updatePlayIcon(mPlayerView.isPlaying());
        }
    }

    /**
     * Animates the indicator's left margin linearly from playPos to rightPos over exactly the
     * remaining milliseconds, so it moves at playback speed. Example: startOffset 0, 0.03 px per
     * ms, playPos 2000 and rightPos 8000 give a margin from thumbOffsetPx plus 60 to thumbOffsetPx
     * plus 240 over 6000 ms.
     */
    private void startProgressAnimation() {
        // 进度指示图标处于隐藏状态时，需要显示出来。
        if (mRedProgressIcon.getVisibility() == View.GONE) {
            mRedProgressIcon.setVisibility(View.VISIBLE);
        }

        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRedProgressIcon.getLayoutParams();
        final int beginX = (int) (VideoFrameUtils.thumbOffsetPx + pixelsPerMs * (playPos - startOffset));
        final int endX = (int) (VideoFrameUtils.thumbOffsetPx + pixelsPerMs * (rightPos - startOffset));
        // The startOffset terms cancel, leaving rightPos minus playPos as the duration.
        progressAnimator = ValueAnimator.ofInt(beginX, endX).setDuration(rightPos - startOffset - (playPos - startOffset));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.leftMargin = (int) animation.getAnimatedValue();
                mRedProgressIcon.setLayoutParams(params);
                Log.d("TAG", "----onAnimationUpdate--->>>>>>>" + playPos);
            }
        });
        progressAnimator.start();
    }

    /**
     * Stopping first cancels the old animator and removes a queued poll, so only one animation and
     * one polling chain run at a time.
     */
    private void restartProgress() {
        stopProgressAnimation();
        startProgressAnimation();
        handler.post(progressRunnable);
    }

    /**
     * Restarts the indicator from the current playPos, then moves the player; before the player is
     * prepared only the seek is sent. Callers set playPos first so the animation starts at the new
     * point.
     */
    private void seekTo(long pos) {
        if (playerPrepared) {
            restartProgress();
        }
        playerController.seekToPosition((int) pos);
        Log.d("TAG", "seekTo = " + pos);
    }

    // 时间标签
    private void updateTimeLabels() {
        // Shows the span, e.g. leftPos 2000 and rightPos 8000 format 6000 ms.
        textTotaltime.setText("截取：" + TimeUtils.formatDuration(rightPos - leftPos) + "s");
        textMinvalue.setText(TimeUtils.formatDuration(leftPos));
        textMaxvalue.setText(TimeUtils.formatDuration(rightPos));
    }

    private void updatePlayIcon(boolean isPlaying) {
        mImage_videoPaly.setImageResource(isPlaying ? R.mipmap.video_pause1 : R.mipmap.video_play);
    }

    /**
     * Called only when the video file exists, after resumePlayback.
     */
    private void setListeners() {
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only on a real change of the stored autoplay flag: stores it, releases the
                // player and clears playerStarted so startPlayback sets it up again with the new
                // flag.
                if (isChecked != App.getInstance().getBoolean("autoplay", false)) {
                    App.getInstance().putBoolean("autoplay", isChecked);
                    mPlayerView.release();
                    playerStarted = false;
                    startPlayback();
                }
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 shows the progress dialog and transcodes through the presenter. Progress
                // and completion come back through showConvertProgress and onConvertFinished. Other types
                // build an MP3 command, start it, and close this screen.
                if (cutType == 0){
                    // The command is built from the current range before the presenter reads
                    // videoInfo.
                    videoInfo.buildVideoCutCommand(leftPos, rightPos);
                    progressDialog.setProgress(0);
                    progressDialog.show();
                    getPresenter().transcode(videoInfo);
                }else{
                    videoInfo.buildToMp3Command(leftPos, rightPos);
                    startVideoDealService(videoInfo);
                    finish();
                }
            }
        });
        mImage_videoPaly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
    }

    /**
     * Poll step posted on handler; each run checks currentPos against rightPos and may repost
     * itself.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateVideoProgress();
        }
    };

    /**
     * Fires while a thumb is dragged, since notify-while-dragging is on. Bar values plus
     * startOffset become the new range and playPos snaps to the left edge. Only move events seek,
     * to whichever edge the pressed thumb controls; labels and the bar's range refresh on every
     * event.
     */
    private final RangeSeekBarView.OnRangeSeekBarChangeListener rangeListener = new RangeSeekBarView.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBarView bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBarView.Thumb pressedThumb) {
            Log.d("TAG", "-----minValue----->>>>>>" + minValue);
            Log.d("TAG", "-----maxValue----->>>>>>" + maxValue);
            leftPos = minValue + startOffset;
            playPos = leftPos;
            rightPos = maxValue + startOffset;
            Log.d("TAG", "-----mLeftProgressPos----->>>>>>" + leftPos);
            Log.d("TAG", "-----mRightProgressPos----->>>>>>" + rightPos);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    seeking = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    seeking = true;
                    seekTo(pressedThumb == RangeSeekBarView.Thumb.MIN ? leftPos : rightPos);
                    break;
                default:
                    break;
            }
            updateTimeLabels();
            rangeSeekBar.updateRange(leftPos, rightPos);
        }
    };

    /**
     * The video and cut type travel as intent extras under the keys initViews reads; cutType 0
     * means cutting, any other value extraction.
     */
    public static void start(Context context, VideoInfo videoInfo, int cutType) {
        Intent starter = new Intent(context, VideoCutActivity.class);
        starter.putExtra("key_videoinfo", videoInfo);
        starter.putExtra("key_cuttype", cutType);
        context.startActivity(starter);
    }

    /**
     * Extracts numFrames frames between startMs and endMs in the background; each non-null frame
     * is posted to the UI thread under the tag "", the same tag onDestroy removes.
     */
    private void loadFrames(Context ctx, String videoPath, int numFrames, final long startMs, final long endMs) {
        VideoFrameUtils.extractFrames(ctx, videoPath, numFrames, startMs, endMs,
                new ResultCallback<Bitmap, Integer>() {
            @Override
            public void onResult(final Bitmap frame, Integer index) {
                if (frame != null) {
                    UiTaskHandler.postDelayed("", new Runnable() {
                        @Override
                        public void run() {
                            try {
                                addFrameThumbnail(frame);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0);
                }
            }
        });
    }

    /**
     * Reposts itself every 100 ms until currentPos reaches rightPos. Then it hides the icon and
     * resets playPos to the left edge.
     */
    private void updateVideoProgress() {
        Log.d("TAG", "updateVideoProgress currentPosition = " + currentPos);
        if (currentPos >= rightPos) {
            playPos = leftPos;
            stopProgressAnimation();
            mRedProgressIcon.setVisibility(View.GONE);
        } else {
            handler.postDelayed(progressRunnable, 100);
        }
    }

    @NonNull
    @Override
    public TranscodePresenter createPresenter() {
        return new TranscodePresenter(getApp());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_cut_layout;
    }

    @Override
    public void initData() {
    }

    /**
     * Order matters: the duration and viewWidth must be set before initSeekBar, and
     * playerController must exist before resumePlayback hands it to the player.
     */
    @Override
    public void initViews() {
        setTransparentStatusBar();
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("key_videoinfo");
        cutType = getIntent().getIntExtra("key_cuttype", 0);
        mTextTitle.setText(cutType == 0 ? "视频裁剪" : "音频提取");
        mSwitch.setChecked(App.getInstance().getBoolean("autoplay", false));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(70);
        VideoFrameUtils.prepare();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The "s" is stripped and the rest read as seconds, e.g. "12.5s" gives 12500 ms; a
        // non-numeric string throws NumberFormatException here.
        durationMs = (long)(Double.parseDouble(videoInfo.getDuration().replace("s", "").trim()) * 1000);
        initSeekBar();
        // Ten thumbnails spread over the whole video.
        loadFrames(this, videoInfo.getPath(), 10, 0, durationMs);
        // 初始化自定义控制器并设置监听事件.
        playerController = new MyRxFFmpegPlayerController(this);
        playerController.setVideoPlayerLinstener(new MyRxFFmpegPlayerController.VideoPlayerListener() {
            @Override
            public void onResume() {
                paused = false;
                updatePlayIcon(true);
            }

            @Override
            public void onTimeUpdate(long current, long total) {
                // Multiplied by 1000 to compare in the same units as rightPos; once past the right
                // edge, playback rewinds to leftPos and the range loops.
                currentPos = current * 1000;
                if (currentPos > rightPos) {
                    stopProgressAnimation();
                    resumePlayback();
                }
            }

            @Override
            public void onPause() {
                updatePlayIcon(false);
                stopProgressAnimation();
            }
        });
        // 初始化完成后再开始播放.
        if (new File(videoInfo.getPath()).exists()) {
            // Listeners and the progress dialog are created only on this branch; if the file is
            // missing, the dialog's button closes the screen.
            resumePlayback();
            setListeners();
            // 隐藏controller的播放控制.
            playerController.setPlayControlVisible(false);
            // 禁止PlayerView触摸.
            mPlayerView.setTextureViewEnabledTouch(false);
            progressDialog = new WaveProgressDialog(this);
        } else {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("视频文件不存在！").setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        }

    }

    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onConvertFinished() {
        // Called by the presenter after the transcode started by the finish button; the dialog
        // shown there is dismissed and the output path opened.
        progressDialog.dismiss();
        a_2.f("处理完成！");
        openVideoShare(videoInfo.getTargpath());
    }

    @Override
    public void showConvertProgress(int progress) {
        // Progress reported by the presenter during the transcode.
        progressDialog.setProgress(progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the label click handler.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        // Stops the frame extraction flag, the poll loop, the player and the background and UI
        // tasks queued under the tag "", so no late frame or poll touches the destroyed screen.
        VideoFrameUtils.running = false;
        handler.removeCallbacks(progressRunnable);
        mPlayerView.release();
        TaskExecutor.cancel("", true);
        UiTaskHandler.removeTasks("");
        super.onDestroy();
    }

    @Override
    public void onError(Throwable e) {
        // Any error ends the progress dialog. "Could not open file" also closes the screen with a
        // notice; other errors show a failure toast.
        progressDialog.dismiss();
        if (e != null) {
            // Matched on the exact message text.
            if ("Could not open file".equals(e.getMessage())) {
                a_2.d("文件无法打开！");
                finish();
                new AlertDialog.Builder(this)
                        .setMessage("提示")
                        .setCancelable(false)
                        .setMessage("文件无法打开，请检查文件是否损坏。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            } else {
                a_2.d("处理失败！");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full-screen mode a key press leaves full screen and is consumed instead of reaching
        // the activity.
        if (mPlayerView.isFullScreenModel()) {
            mPlayerView.switchScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        mPlayerView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Respects a user pause, so returning to the screen does not restart paused playback.
        if (!paused) {
            mPlayerView.resume();
        }
    }

    @Override
    public void onStop() {
        mPlayerView.pause();
        super.onStop();
    }

    /**
     * Clicking a time label opens a dialog to type that edge.
     */
    @OnClick({R.id.text_maxvalue, R.id.text_minvalue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_maxvalue:
                showTimeInputDialog((TextView)view, false);
                break;
            case R.id.text_minvalue:
                showTimeInputDialog((TextView)view, true);
                break;
        }
    }

    /**
     * The typed text is parsed with TimeUtils and refused when empty or not positive.
     */
    private void showTimeInputDialog(TextView tv, boolean isMin) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setText(tv.getText());
        builder.setTitle("时间");
        builder.setView(input);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long ms = TimeUtils.parseDuration(input.getText().toString());
                if(TextUtils.isEmpty(input.getText()) || ms <= 0){
                    a_2.d("时间格式错误！");
                }else {
                    // && binds tighter than ||, so the span check uses the edge being edited: a
                    // new left of 8000 with rightPos 10000 leaves 2000 ms, under 3100, and is
                    // refused.
                    if (isMin && rightPos - ms < 3100 || !isMin && ms - leftPos < 3100) {
                        a_2.d("裁剪视频时长至少为3s!");
                    } else {
                        if (isMin) {
                            // Only a new left edge moves playback; a new right edge just narrows
                            // the range, which the loop picks up on the next time update.
                            leftPos = ms;
                            rangeSeekBar.setSelectedMinValue(leftPos);
                            seeking = true;
                            playPos = leftPos;
                            seekTo(leftPos);
                        } else {
                            rightPos = ms;
                            rangeSeekBar.setSelectedMaxValue(rightPos);
                        }
                        updateTimeLabels();
                        rangeSeekBar.updateRange(leftPos, rightPos);
                    }
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

}
