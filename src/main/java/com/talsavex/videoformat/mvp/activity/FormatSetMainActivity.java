/*
 * Shows one video, or a batch of videos, picked for conversion, lets the user choose options on
 * two settings pages, and turns those options into FFmpeg argument lists. The screen is opened
 * through startWithVideo or startWithVideos, and getLayoutResId reads the matching extra back, so
 * at most one of videoInfo or videoInfos is set. A null videoInfo selects batch mode in most
 * methods. In single-video mode, initViews first checks that the file exists, then either asks the
 * presenter for metadata or calls onComplete directly, and onComplete fills the info panel and
 * starts playback. The userPaused flag, set from the player controller, is read by the app-bar
 * listener and by onResume so that automatic resumes leave a manual pause in place.
 */
package com.talsavex.videoformat.mvp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.presenter.VideoMetadataPresenter;
import com.talsavex.videoformat.view.video.CompletionView;
import com.talsavex.videoformat.mvp.base.BaseActivity;
import com.talsavex.videoformat.mvp.fragment.FormatSettingsFragment;
import com.talsavex.videoformat.mvp.fragment.VideoSettingsFragment;
import com.talsavex.videoformat.utils.AppBarStateChangeTools;
import com.talsavex.videoformat.utils.FileUtils;
import com.talsavex.videoformat.utils.ScaleUtil;
import com.talsavex.videoformat.utils.VideoSettings;
import com.talsavex.videoformat.widget.MyRxFFmpegPlayerController;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.player.MeasureHelper;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements CompletionView so the presenter built in createPresenter can call back onComplete or
 * onError on this screen.
 */
public class FormatSetMainActivity extends BaseActivity<CompletionView, VideoMetadataPresenter> implements CompletionView {
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.mPlayerView)
    RxFFmpegPlayerView mPlayerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.formatset_main_sliding_tabs)
    TabLayout formatsetmainSlidingTabs;
    @BindView(R.id.formatset_main_viewpager)
    ViewPager formatsetmainViewpager;
    @BindView(R.id.formatset_main_txt_main)
    TextView formatsetmainTxtMain;
    @BindView(R.id.formatset_main_txt_video)
    TextView formatsetmainTxtVideo;
    @BindView(R.id.formatset_main_txt_audio)
    TextView formatsetmainTxtAudio;
    @BindView(R.id.tabview)
    LinearLayout tabview;
    @BindView(R.id.formatset_main_layout_Info)
    LinearLayout formatsetmainLayoutInfo;

    /**
     * Set true when the user pauses through the player controller and false when they resume; each
     * automatic resume in this class checks it first.
     */
    private boolean userPaused = false;

    /**
     * Tracks whether the info panel is visible; it starts false because initViews hides the panel,
     * and the settings menu item flips it.
     */
    private boolean infoShown = false;

    /**
     * Created only in single-video mode; its pause and resume callbacks drive userPaused.
     */
    MyRxFFmpegPlayerController playerController;

    /**
     * Filled from the launch intent in getLayoutResId: videoInfo holds a single video, videoInfos
     * a batch.
     */
    VideoInfo videoInfo;
    List<VideoInfo> videoInfos;

    /**
     * The extra key must match the one getLayoutResId reads back.
     */
    public static void startWithVideo(Context context, VideoInfo videoInfo) {
        Intent intent = new Intent(context, FormatSetMainActivity.class);
        intent.putExtra("key_videoinfo", videoInfo);
        context.startActivity(intent);
    }

    /**
     * The list is cast to Serializable so it travels as one extra; getLayoutResId reads it only
     * when the single-video key is absent.
     */
    public static void startWithVideos(Context context, List<VideoInfo> videoInfos) {
        Intent intent = new Intent(context, FormatSetMainActivity.class);
        intent.putExtra("key_videoinfos", (Serializable) videoInfos);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        // The single-video key takes priority; when it is missing, videoInfos gets whatever the
        // batch key holds, which may be null.
        if (getIntent().getSerializableExtra("key_videoinfo") != null)
            videoInfo = (VideoInfo) getIntent().getSerializableExtra("key_videoinfo");
        else
            videoInfos = (List<VideoInfo>) getIntent().getSerializableExtra("key_videoinfos");
        return R.layout.activity_format_set_main;
    }

    @Override
    public void onComplete() {
        // An empty duration is treated as missing metadata, so the panel stays hidden and nothing
        // plays. Resolution and frame rate are appended only when present; for example, an empty
        // fps leaves just the codec and resolution on the video line.
        if (!TextUtils.isEmpty(videoInfo.getDuration())) {
            formatsetmainTxtMain.setText("时长:" + videoInfo.getDuration() + ",码率:" + videoInfo.getBitrate());
            formatsetmainTxtVideo.setText("编码格式:" + videoInfo.getVideo_bianma() +
                    (TextUtils.isEmpty(videoInfo.getVideo_fenbianlv()) ? "" : (",分辨率:" + videoInfo.getVideo_fenbianlv())) +
                    (!TextUtils.isEmpty(videoInfo.getVideo_fps()) ? (",帧率:" + videoInfo.getVideo_fps()) : ""));
            formatsetmainTxtAudio.setText("音频编码:" + videoInfo.getAudio_bianma() + ",采样频率:" + videoInfo.getAudio_caiyang());
            playVideo();
        } else formatsetmainLayoutInfo.setVisibility(View.GONE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Empty title while expanded, so only the player shows; the app-bar listener changes it as
        // the bar moves.
        collapsingToolbar.setTitle("");

        // Hidden until the settings menu item toggles it; onComplete fills the panel but does not
        // make it visible.
        formatsetmainLayoutInfo.setVisibility(View.GONE);
        //初始化tableLayout
        formatsetmainSlidingTabs.addTab(formatsetmainSlidingTabs.newTab().setText("配置视频"));
        formatsetmainSlidingTabs.addTab(formatsetmainSlidingTabs.newTab().setText("配置格式"));
        // The adapter must be set before setupWithViewPager, which rebuilds the tabs from the
        // adapter's page titles and replaces the two added above.
        setupViewPager(formatsetmainViewpager);
        formatsetmainSlidingTabs.setupWithViewPager(formatsetmainViewpager);

        // The player, app-bar listener and file check apply only to single-video mode; batch mode
        // just collapses the bar and sets a fixed title.
        if (videoInfo != null) {
            appBar.addOnOffsetChangedListener(new AppBarStateChangeTools() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    // When collapsed, the player is hidden and paused; the expanded and
                    // intermediate states resume it unless the user paused it.
                    if (state == State.EXPANDED) { //展开状态
                        collapsingToolbar.setTitle("");
                        if (!userPaused) mPlayerView.resume();
                    } else if (state == State.COLLAPSED) { //折叠状态
                        collapsingToolbar.setTitle("视频转换");
                        mPlayerView.pause();
                    } else {  //中间状态
                        collapsingToolbar.setTitle(" ");
                        if (!userPaused) mPlayerView.resume();
                    }
                }
            });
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

            // A missing source file blocks the screen, and the dialog's only button finishes the
            // activity.
            if (!new File(videoInfo.getPath()).exists()) {
                new AlertDialog.Builder(FormatSetMainActivity.this)
                        .setTitle("提示")
                        .setMessage("视频文件不存在！")
                        .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).show();
            } else {
                // A null or non-positive duration means metadata has not been read yet, so it is
                // requested from the presenter; otherwise onComplete runs at once with the fields
                // already on the VideoInfo.
                if (videoInfo.getDduration() == null || videoInfo.getDduration() <= 0)
                    getPresenter().loadVideoMetadata(videoInfo);
                else onComplete();
            }
        } else {
            // Batch mode has no preview, so the bar is collapsed with animation.
            appBar.setExpanded(false, true);
            collapsingToolbar.setTitle("格式转换");
        }
    }

    private void playVideo() {
        // 已知编码用系统播放器，其余用 RxFFmpeg 播放器
        if (Constants.supportedExtensions.contains(videoInfo.getVideo_bianma()) || Constants.supportedMimeTypes.contains(videoInfo.getVideo_bianma())) {
            mPlayerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER);
        } else {
            mPlayerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_RXFFMPEG_PLAYER);
        }
        mPlayerView.setController(playerController, MeasureHelper.FitModel.FM_DEFAULT);
        // An exception from play is only printed, which leaves the view without playback.
        try {
            mPlayerView.play(videoInfo.getPath(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLoadingStart() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData() {
    }

    @NonNull
    @Override
    public VideoMetadataPresenter createPresenter() {
        // Passes the application object from getApp to the presenter.
        return new VideoMetadataPresenter(getApp());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the convert button's click handler to this
        // activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is used only in single-video mode, so it is released only then.
        if (videoInfo != null)
            mPlayerView.release();
    }

    @Override
    public void onError(Throwable e) {
        // Only the exact "Could not open file" message is handled here; any other error is
        // ignored.
        if (e != null && "Could not open file".equals(e.getMessage())) {
            com.mengpeng.mphelper.a_2.d("文件无法打开！");
            finish();
            new AlertDialog.Builder(FormatSetMainActivity.this).setMessage("提示")
                    .setCancelable(false)
                    .setMessage("文件无法打开，请检查文件是否损坏。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen, any key first returns to the normal layout and is consumed, so Back does
        // not close the screen from fullscreen.
        if (mPlayerView.isFullScreenModel()) {
            //全屏模式下按键先切换回普通屏幕
            mPlayerView.switchScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // Visibility is set from the old flag value and the flag is flipped afterwards, so the
            // two stay in step.
            formatsetmainLayoutInfo.setVisibility(infoShown ? View.GONE : View.VISIBLE);
            infoShown = !infoShown;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu holding the info toggle is inflated only in single-video mode, because batch
        // mode has no metadata panel to show.
        if (videoInfo != null) getMenuInflater().inflate(R.menu.menu_format_set_main, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when a video exists and the user has not paused it.
        if (!userPaused && videoInfo != null) mPlayerView.resume();
    }

    @Override
    public void onStop() {
        // Pauses before super.onStop so playback stops while the screen is hidden; onResume brings
        // it back.
        if (videoInfo != null) mPlayerView.pause();
        super.onStop();
    }

    @OnClick(R.id.formatset_main_btn_convert)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.formatset_main_btn_convert) {
            // Every video gets its own argument list built from the same current settings, and the
            // screen finishes after handing them to the service.
            if (videoInfo != null) {
                videoInfo.setCommand(buildCommand(videoInfo));
                startVideoDealService(videoInfo);
            } else {
                for (int i = 0; i < videoInfos.size(); i++) videoInfos.get(i).setCommand(buildCommand(videoInfos.get(i)));
                startVideoDealServices(videoInfos);
            }
            finish();
        }
    }

    /**
     * Builds an FFmpeg argument list for one video from the current VideoSettings values. As a
     * side effect, it records the output extension and target path on the VideoInfo. The input
     * comes first and the output path last, with all options between them.
     */
    private String[] buildCommand(VideoInfo videoInfo) {
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(videoInfo.getPath());
        // Stays empty when the size setting is empty or 默认, and an empty value skips the -s option
        // entirely.
        String videoScale = "";
        boolean isAudio = VideoSettings.getFormatType().equals("音频");
        if (!TextUtils.isEmpty(VideoSettings.getVideoSize()))
            if (!isDefaultValue(VideoSettings.getVideoSize())) videoScale = VideoSettings.getVideoSize();
        // Resizing applies only to video output and only when the source width is known to be
        // positive.
        if (!TextUtils.isEmpty(videoScale) && !isAudio && (videoInfo.getWidth() > 0)) {
            // Without keep-ratio but with a chosen direction, the chosen size is only reoriented:
            // 1280x720 becomes 720x1280 for 竖屏 and stays 1280x720 otherwise. Every other case is
            // scaled by ScaleUtil against the source width and height, with the keep-ratio flag
            // passed on.
            if (!VideoSettings.isKeepRatio() && !isDefaultValue(VideoSettings.getVideoDirection())) {
                if (VideoSettings.getVideoDirection().equals("竖屏")) videoScale = adjustSizeString(videoScale, false);
                else videoScale = adjustSizeString(videoScale, true);
            } else {
                int[] size = ScaleUtil.scaleSize(
                        parseSize(videoScale),
                        new int[]{videoInfo.getWidth(), videoInfo.getHeight()},
                        VideoSettings.isKeepRatio());
                videoScale = size[0] + "x" + size[1];
            }
            cmdlist.append("-s");
            cmdlist.append(videoScale);
        }
        String videoExtension, outputPath;
        // A gif output skips every encoding option; its arguments are just the input, the optional
        // size and the output path.
        if (!TextUtils.isEmpty(VideoSettings.getFormat()) && VideoSettings.getFormat().equals("gif")) {
            videoExtension = VideoSettings.getFormat();
            outputPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + "." + videoExtension);
            cmdlist.append(outputPath);
            videoInfo.setFormat(videoExtension);
            videoInfo.setTargpath(outputPath);
        } else {
            // Frame rate and bitrate apply only to video output. A bitrate of 默认 or 25 adds
            // nothing, and any other value gets a K suffix, so 800 becomes 800K.
            if (!TextUtils.isEmpty(VideoSettings.getFps()))
                if (!isAudio) {
                    cmdlist.append("-r");
                    cmdlist.append(VideoSettings.getFps());
                }
            if (!TextUtils.isEmpty(VideoSettings.getVideoBitrate()))
                if ((!VideoSettings.getVideoBitrate().equals("默认")) && !isAudio && (!VideoSettings.getVideoBitrate().equals("25"))) {
                    cmdlist.append("-b:v");
                    cmdlist.append(VideoSettings.getVideoBitrate() + "K");
                }
            // Audio output drops the video stream with -vn, the 视频 type drops audio with -an, and
            // any other type keeps both streams.
            if (!TextUtils.isEmpty(VideoSettings.getFormatType()))
                if (isAudio) cmdlist.append("-vn");
                else if (VideoSettings.getFormatType().equals("视频")) cmdlist.append("-an");

            // When a format is set, audio output always uses mp3; with no format at all, the
            // extension defaults to mp4 even for audio.
            if (!TextUtils.isEmpty(VideoSettings.getFormat())) {
                if (isAudio) videoExtension = "mp3";
                else videoExtension = VideoSettings.getFormat();
            } else videoExtension = "mp4";
            // Quality maps to a CRF value only for video formats other than mkv and m4v: 标清 gives
            // 30, 高清 gives 25, and 超清 or any other value adds nothing.
            if (!TextUtils.isEmpty(VideoSettings.getQuality())) {
                if (!videoExtension.equals("mkv") && !videoExtension.equals("m4v") && !isAudio) {
                    if (VideoSettings.getQuality().equals("标清")) {
                        cmdlist.append("-crf");
                        cmdlist.append("30");
                    } else if (VideoSettings.getQuality().equals("高清")) {
                        cmdlist.append("-crf");
                        cmdlist.append("25");
                    } else if (VideoSettings.getQuality().equals("超清")) {

                    }
                }
            }
            // flv output has its audio resampled to 22050 Hz.
            if (videoExtension.equals("flv")) {
                cmdlist.append("-ar");
                cmdlist.append("22050");
            }
            // Video output copies the audio stream unchanged; amv output is then forced into the
            // avi container, and video is encoded with libx264.
            if (!isAudio) {
                cmdlist.append("-acodec");
                cmdlist.append("copy");
            }
            if (videoExtension.equals("amv")) {
                cmdlist.append("-f");
                cmdlist.append("avi");
            }
            if (!isAudio) {
                cmdlist.append("-vcodec");
                cmdlist.append("libx264");
            }
            // The VideoInfo stores the same extension and path used for the output argument. For
            // example, format mp4, type 视频, quality 高清 and every other setting empty give -i path
            // -an -crf 25 -acodec copy -vcodec libx264 out.mp4.
            videoInfo.setFormat(videoExtension);
            outputPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + "." + videoExtension);
            cmdlist.append(outputPath);
            videoInfo.setTargpath(outputPath);
        }

        return cmdlist.build();
    }

    /**
     * Reorients a WxH string: landscape puts the larger number first and portrait the smaller, so
     * 720x1280 gives 1280x720 for landscape, and equal sides stay the same. A string with no x
     * returns empty, and Integer.parseInt throws if either side of the x is blank.
     */
    private String adjustSizeString(String size, boolean isLandscape) {
        Pattern pattern = Pattern.compile("(\\d*)x(\\d*)");
        Matcher matcher = pattern.matcher(size);
        if (matcher.find()) {
            String w = matcher.group(1);
            String h = matcher.group(2);
            int sw = Integer.parseInt(w);
            int sh = Integer.parseInt(h);
            if (isLandscape) {
                if (sw > sh) return w + "x" + h;
                else return h + "x" + w;
            } else {
                if (sw > sh) return h + "x" + w;
                else return w + "x" + h;
            }
        }
        return "";
    }

    /**
     * Returns {width, height} from the first WxH match, and falls back to 1280x720 when there is
     * no match.
     */
    private int[] parseSize(String size) {
        Pattern pattern = Pattern.compile("(\\d*)x(\\d*)");
        Matcher matcher = pattern.matcher(size);
        if (matcher.find()) {
            String w = matcher.group(1);
            String h = matcher.group(2);
            int sw = Integer.parseInt(w);
            int sh = Integer.parseInt(h);
            return new int[]{sw, sh};
        }
        return new int[]{1280, 720};
    }

    /**
     * The settings use the literal 默认 to mean no choice was made; value must not be null.
     */
    private boolean isDefaultValue(String value) {
        if (value.equals("默认")) return true;
        return false;
    }

    /**
     * Keeps pages and titles in two parallel lists, so addFragment adds to both together and
     * getPageTitle stays aligned with getItem.
     */
    static class FormatPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FormatPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // The page titles here become the visible tab labels, because setupWithViewPager rebuilds
        // the tabs from this adapter.
        FormatPagerAdapter adapter = new FormatPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(VideoSettingsFragment.newInstance(), "配置视频");
        adapter.addFragment(FormatSettingsFragment.newInstance(), "配置格式");
        viewPager.setAdapter(adapter);
    }
}
