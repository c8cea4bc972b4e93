/*
 * Plays the chosen video on a loop in a GL view above a horizontal strip of filter thumbnails,
 * lets the user pick one filter, and on the menu action writes a new .mp4 under the DCIM path
 * while a progress dialog shows the percentage. initViews reads the VideoInfo from the intent,
 * builds the filter list, and registers preparePlayer to run once the view supplies its
 * SurfaceTexture. preparePlayer fits the view to the video's aspect ratio and starts playback, and
 * each start restarts the playhead marker animation. startFiltering runs a composer whose
 * callbacks update the progress bar and pass the output path to onFilterComplete on the UI thread.
 * onDestroy sets the filter selection back to NONE and cancels or releases whichever animators,
 * player and composer exist.
 */
package com.talsavex.videoformat.mvp.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.bumptech.glide.Glide;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.FilterInfo;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.presenter.PlaceholderPresenter;
import com.talsavex.videoformat.mvp.base.BaseActivity;
import com.talsavex.videoformat.mvp.base.BaseView;
import com.talsavex.videoformat.utils.FileUtils;
import com.talsavex.videoformat.utils.ResUtils;
import com.marvhong.videoeffect.FillMode;
import com.marvhong.videoeffect.GlVideoView;
import com.marvhong.videoeffect.composer.g;
import com.marvhong.videoeffect.helper.MagicFilterType;
import com.marvhong.videoeffect.helper.a_2;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFilterActivity extends BaseActivity<BaseView, PlaceholderPresenter> implements BaseView {

    private final static String TAG = VideoFilterActivity.class.getSimpleName();
    /**
     * Left offset in pixels (56dp) added to every marker position, so at time zero the marker
     * already sits 56dp from the left edge.
     */
    private final static int sideMargin = ResUtils.dp2px(56);
    private VideoInfo videoInfo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.surfaceView)
    GlVideoView mSurfaceView;
    @BindView(R.id.iv_position)
    ImageView mIvPosition;
    @BindView(R.id.seekBarLayout)
    LinearLayout seekBarLayout;
    @BindView(R.id.rlVideo)
    RelativeLayout mRlVideo;
    @BindView(R.id.hsv_effect)
    HorizontalScrollView mHsvEffect;
    @BindView(R.id.ll_effect_container)
    LinearLayout mLlEffectContainer;
    private AlertDialog progressDialog;
    /**
     * Parallel to filterInfos and to the children of mLlEffectContainer: index i in one names the
     * same filter in the others.
     */
    private MagicFilterType[] filterTypes;
    private List<FilterInfo> filterInfos = new ArrayList<>();

    /**
     * While false, every completed seek calls startPlayback again, which also restarts the marker.
     */
    private boolean isSeeking;

    /**
     * Copied from the player in onPrepared; they stay 0 until preparation finishes.
     */
    private int videoWidth;
    private int videoHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields; every view field is null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        setTransparentStatusBar();
        toolbar.setTitle("添加滤镜");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoFilterActivity.this.finish();
            }
        });
        // The caller must put a VideoInfo under "key_videoinfo"; without it videoInfo is null and
        // the getPath call below throws.
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("key_videoinfo");
        // A missing file shows a dialog whose button finishes the activity, and the early return
        // leaves the player and filter strip unset.
        if (!new File(videoInfo.getPath()).exists()) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("视频文件不存在！").setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    VideoFilterActivity.this.finish();
                }
            }).show();
            return;
        }
        // The player is created only here, because MediaPlayer needs a Surface to draw into and
        // that Surface is built from the texture passed in.
        mSurfaceView.b(surfaceTexture -> preparePlayer(surfaceTexture));
        filterTypes = new MagicFilterType[]{MagicFilterType.NONE, MagicFilterType.INVERT, MagicFilterType.SEPIA,
                MagicFilterType.BLACKANDWHITE, MagicFilterType.TEMPERATURE, MagicFilterType.OVERLAY,
                MagicFilterType.BARRELBLUR, MagicFilterType.POSTERIZE, MagicFilterType.CONTRAST,
                MagicFilterType.GAMMA, MagicFilterType.HUE, MagicFilterType.CROSSPROCESS, MagicFilterType.GRAYSCALE,
                MagicFilterType.CGACOLORSPACE,};
        // One FilterInfo per filter type, added in the same order, so a single index selects both
        // the type and its entry.
        for (int i = 0; i < filterTypes.length; i++) {
            FilterInfo filterInfo = new FilterInfo();
            filterInfo.setName(ResUtils.getString(a_2.a((filterTypes[i]))));
            filterInfos.add(filterInfo);
        }
        populateEffectList();
    }

    private void populateEffectList() {
        // 绘画滤镜视图列表
        mLlEffectContainer.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < filterInfos.size(); i++) {
            View view = layoutInflater.inflate(R.layout.item_effect_signle, mLlEffectContainer, false);
            final TextView textView = view.findViewById(R.id.tv_effect_title);
            ImageView imageView = view.findViewById(R.id.iv_effect_thumb);
            final FilterInfo filterInfo = filterInfos.get(i);
            int thumbResId = a_2.b(filterTypes[i]);
            Glide.with(this).load(thumbResId).into(imageView);
            textView.setText(filterInfo.getName());
            // Copied to a final local so the click listener can compare it with each child index.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every child: the tapped one is expanded if it was not already checked,
                    // and any other checked one collapses, so at most one stays checked. Example:
                    // with item 0 checked, tapping item 3 expands 3 and collapses 0. The filter is
                    // applied again even when the tapped item was already checked.
                    for (int j = 0; j < mLlEffectContainer.getChildCount(); j++) {
                        final TextView titleView = mLlEffectContainer.getChildAt(j).findViewById(R.id.tv_effect_title);
                        final FilterInfo filterInfo = filterInfos.get(j);
                        final boolean currentSelected = filterInfo.isChecked();
                        if (j == index) {
                            if (!currentSelected) {
                                animateEffectSelection(titleView, filterInfo, true);
                            }
                            // 切换滤镜效果
                            com.marvhong.videoeffect.utils.a_2.a().c(filterTypes[j]);
                            mSurfaceView.setFilter(a_2.c());
                        } else {
                            if (currentSelected) {
                                animateEffectSelection(titleView, filterInfo, false);
                            }
                        }
                    }
                }
            });
            mLlEffectContainer.addView(view);
        }
    }

    private boolean ready = false;

    @Override
    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter(getApp());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_filter;
    }

    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both animators so their listeners stop changing layout params, then releases the
        // player and composer; each is null-checked because the missing-file path returns before
        // any of them is created.
        com.marvhong.videoeffect.utils.a_2.a().c(MagicFilterType.NONE);
        if (positionAnimator != null) {
            positionAnimator.cancel();
        }
        if (effectAnimator != null) {
            effectAnimator.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (composer != null) {
            composer.y();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private MediaPlayer mediaPlayer;

    /**
     * startOffset, scale, startTime and endTime define the marker track: x = sideMargin + (time -
     * startOffset) * scale, with scale in pixels per millisecond.
     */
    private long startOffset = 0;

    private float scale;
    private long startTime;
    private long endTime;

    private ValueAnimator positionAnimator;

    private void animatePosition() {
        Log.d(TAG, "--anim--onProgressUpdate---->>>>>>>" + mediaPlayer.getCurrentPosition());
        if (mIvPosition.getVisibility() == View.GONE) {
            mIvPosition.setVisibility(View.VISIBLE);
        }
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIvPosition.getLayoutParams();
        // Example: with startOffset 0, startTime 0, endTime 10000, scale 0.05 and sideMargin 168px
        // (56dp at density 3), the value runs from 168 to 668.
        positionAnimator = ValueAnimator.ofInt((int) (sideMargin + (startTime - startOffset) * scale), (int) (sideMargin + (endTime - startOffset) * scale));
        // The startOffset terms cancel, leaving endTime - startTime milliseconds.
        positionAnimator.setDuration(endTime - startOffset - (startTime - startOffset));
        // A linear interpolator moves the marker at a constant speed, as playback does.
        positionAnimator.setInterpolator(new LinearInterpolator());
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Setting the params again after changing leftMargin is what makes the view lay
                // out at the new position on each frame.
                params.leftMargin = (int) animation.getAnimatedValue();
                mIvPosition.setLayoutParams(params);
            }
        });
        positionAnimator.start();
    }

    private void preparePlayer(SurfaceTexture surfaceTexture) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoInfo.getPath());
            Surface surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            surface.release();
            // Looping keeps the preview running while the user compares filters.
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    // Aspect fit: container 1080x1500 (0.72) with a 1920x1080 video (1.78) takes
                    // the first branch, giving 1080x607; a 720x1280 video (0.5625) takes the
                    // second, giving 843x1500. A video height of 0 makes the ratio Infinity
                    // (height becomes 0) or NaN (width becomes 0).
                    float videoProportion = (float) videoWidth / videoHeight;
                    int rlContainerWidth = VideoFilterActivity.this.mRlVideo.getWidth();
                    int rlContainerHeight = VideoFilterActivity.this.mRlVideo.getHeight();
                    float screenProportion = (float) rlContainerWidth / rlContainerHeight;
                    if (videoProportion > screenProportion) {
                        layoutParams.width = rlContainerWidth;
                        layoutParams.height = (int) (rlContainerWidth / videoProportion);
                    } else {
                        layoutParams.width = (int) (videoProportion * rlContainerHeight);
                        layoutParams.height = rlContainerHeight;
                    }
                    mSurfaceView.setLayoutParams(layoutParams);
                    VideoFilterActivity.this.videoWidth = videoWidth;
                    VideoFilterActivity.this.videoHeight = videoHeight;
                    Log.e("videoView", "videoWidth:" + videoWidth + ", videoHeight:" + videoHeight);
                    // Installed only after preparation, so seeks before then do not restart
                    // playback.
                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mediaPlayer) {
                            Log.d(TAG, "------ok----real---start-----");
                            Log.d(TAG, "------isSeeking-----" + isSeeking);
                            if (!isSeeking) {
                                startPlayback();
                            }

                        }
                    });
                }
            });
            // prepare() blocks until the source is ready; any failure (bad path, unsupported
            // format) lands in the catch, is printed, and leaves the player unstarted.
            mediaPlayer.prepare();
            startPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPlayback() {
        Log.d(TAG, "----videoStart----->>>>>>>");
        mediaPlayer.start();
        // Any running marker animator is cancelled first, so only one animator writes leftMargin
        // at a time.
        mIvPosition.clearAnimation();

        if (positionAnimator != null && positionAnimator.isRunning()) {
            positionAnimator.cancel();
        }
        animatePosition();
    }


    private ValueAnimator effectAnimator;

    /**
     * Sets the checked flag, then animates the title's height from 30dp to 100dp when selecting or
     * from 100dp to 30dp when deselecting, over 300 ms. Only the latest animator is kept in
     * effectAnimator, so onDestroy can cancel only that one.
     */
    private void animateEffectSelection(final TextView textView, final FilterInfo filterInfo, boolean isChecked) {
        filterInfo.setChecked(isChecked);
        int start, end;
        start = ResUtils.dp2px(30);
        end = ResUtils.dp2px(100);
        if (!isChecked) {
            start = ResUtils.dp2px(100);
            end = ResUtils.dp2px(30);
        }
        effectAnimator = ValueAnimator.ofInt(start, end);
        effectAnimator.setDuration(300);
        effectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                // Gravity.BOTTOM keeps the title pinned to the bottom so it grows upward over the
                // thumbnail; these params apply only because the title's parent is a FrameLayout.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
                textView.setLayoutParams(layoutParams);
                textView.requestLayout();
            }
        });

        effectAnimator.start();
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item that reaches this method starts rendering, not only the save item.
        startFiltering(videoInfo.getPath());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Reuses delete_menu and retitles its action_delete item as save ("保存").
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        MenuItem item = menu.findItem(R.id.action_delete);
        item.setTitle("保存");
        return super.onPrepareOptionsMenu(menu);
    }

    BGAProgressBar progressBar;

    private void showProgressDialog() {
        // The dialog must be shown before its window accepts a content view, and progressBar is
        // looked up only afterwards; startFiltering uses progressBar immediately after this
        // returns.
        progressDialog = new AlertDialog.Builder(this).create();

        progressDialog.show();
        Window alertDialogWindow = progressDialog.getWindow();
        alertDialogWindow.setContentView(R.layout.dialog_progress_percent);
        progressBar = alertDialogWindow.findViewById(R.id.horizontalProgressBar);
    }

    private g composer;

    private void startFiltering(String path) {
        showProgressDialog();
        progressBar.setProgress(0);
        // Output goes under the DCIM path with a generated name and an .mp4 suffix.
        final String targetPath = FileUtils.getDcimFilePath(FileUtils.generateVideoName() + ".mp4");
        g videoComposer = new g(path, targetPath);
        videoComposer.z(FillMode.PRESERVE_ASPECT_FIT);
        videoComposer.A(a_2.c());
        videoComposer.H(false);
        videoComposer.B(false);
        videoComposer.C(false);
        videoComposer.G(new g.b_2() {
            @Override
            public void a(double progress) {
                // Callbacks are posted to the UI thread before touching views; progress is a
                // fraction scaled to a percentage, e.g. 0.375 becomes (int) 37.5 = 37.
                VideoFilterActivity.this.runOnUiThread(() -> {
                    progressBar.setProgress((int) (progress * 100));
                });
            }

            @Override
            public void onCompleted() {
                Log.d("TAG", "filterVideo---onCompleted");
                VideoFilterActivity.this.runOnUiThread(() -> {
                    onFilterComplete(targetPath);
                });
            }

            @Override
            public void b(Exception exception) {
                Log.e("TAG", "filterVideo---onFailed()");
                // On failure the dialog closes and no output path is recorded on videoInfo.
                progressDialog.dismiss();
                com.mengpeng.mphelper.a_2.d("视频处理失败！");
            }
        });
        videoComposer.I();
        // Kept so onDestroy can call y() on it when the activity goes away.
        composer = videoComposer;
    }

    /**
     * Stores the output path, notifies subscribers, then dismisses the dialog and finishes.
     * finish() only schedules teardown, so openVideoShare still runs afterwards.
     */
    private void onFilterComplete(String targetPath) {
        videoInfo.setTargpath(targetPath);
        // The event is posted with a null payload, so subscribers get only its type.
        EventBus.getDefault().post(new MessageEvent(Constants.videoFilterEvent, null));
        com.mengpeng.mphelper.a_2.f("生成视频成功!");
        progressDialog.dismiss();
        VideoFilterActivity.this.finish();
        openVideoShare(targetPath);
    }

}
