/*
 * The picker is driven by its open type, read from the launching intent. The presenter first fills
 * the day-grouped list through showSearchResults. A tap or the done menu then hands the chosen
 * videos to loadAndOpen. That method asks the presenter to read each video's info on its own
 * threads. Each finished read calls onSearchFinish, and the last one opens the tool on the UI
 * thread. The loading list and the pendingLoads counter are the state shared between the UI thread
 * and those callbacks.
 */
package com.talsavex.videoformat.mvp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.adapter.VideoPickAdapter;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.bean.VideoPickInfo;
import com.talsavex.videoformat.mvp.base.BaseActivity;
import com.talsavex.videoformat.presenter.VideoLoadPresenter;
import com.talsavex.videoformat.view.video.SearchView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lists the device's videos grouped by the day they were added, lets the user pick one (or up to
 * 9 for the batch tools), reads the picked videos' information and opens the tool the open type
 * names.
 * <p>
 * Open types (BaseFragment.openVideoPick callers: the Home buttons, banners and function grid, and
 * "add a task" on the task pages):
 * <ul>
 * <li>0 format conversion: FormatSetMainActivity, one or several videos</li>
 * <li>1 video trim: VideoCutActivity, cut type 0</li>
 * <li>2 audio extraction: VideoCutActivity, cut type 1</li>
 * <li>3 video compression: page 48 (one video) or 49 (several)</li>
 * <li>4 background music and volume: MixAudioVideoActivity</li>
 * <li>5 frame-size crop: RemoveWaterMarkActivity, action type 5 under "key_url"</li>
 * <li>6 video filter: VideoFilterActivity</li>
 * <li>11 watermark removal: RemoveWaterMarkActivity, action type 11 under "key_url"</li>
 * </ul>
 */
public class VideoPickActivity extends BaseActivity<SearchView, VideoLoadPresenter> implements SearchView {
    public static final int TYPE_FORMAT = 0;
    public static final int TYPE_CUT = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_COMPRESS = 3;
    public static final int TYPE_MUSIC = 4;
    public static final int TYPE_SIZE_CUT = 5;
    public static final int TYPE_FILTER = 6;
    public static final int TYPE_WATERMARK = 11;

    EasyRecyclerView easyRecyclerView;
    Toolbar toolbar;
    AppBarLayout appbar;

    private int openType;
    private VideoPickAdapter adapter;
    /**
     * Counts the video-info reads still outstanding. onSearchFinish decrements it, and only the
     * call that brings it to zero opens the tool.
     */
    private final AtomicInteger pendingLoads = new AtomicInteger();
    /**
     * The batch being read. It is non-null while reads are in flight, which blocks a second
     * loadAndOpen. Only onError sets it back to null.
     */
    private List<VideoInfo> loading;

    public static void start(Context context, int openType) {
        Intent intent = new Intent(context, VideoPickActivity.class);
        intent.putExtra("key_opentype", openType);
        context.startActivity(intent);
    }

    /**
     * Conversion and compression take several videos; the other tools take one.
     */
    private boolean isMultiple() {
        return openType == TYPE_FORMAT || openType == TYPE_COMPRESS;
    }

    @Override
    public VideoLoadPresenter createPresenter() {
        return new VideoLoadPresenter(getApp());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_pick;
    }

    @Override
    public void initData() {
        // Without the extra the picker behaves as format conversion, so it runs in multi-select
        // mode.
        openType = getIntent().getIntExtra("key_opentype", TYPE_FORMAT);
    }

    @Override
    public void initViews() {
        toolbar.setTitle(isMultiple() ? "选择视频(最多9个)" : "选择视频");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The media-store results arrive in showSearchResults, which builds the adapter. Until
        // then adapter stays null.
        getPresenter().loadVideosFromMediaStore(this);
    }

    @Override
    public void showSearchResults(List<VideoInfo> videoInfos) {
        // createTime is taken as seconds and multiplied by 1000 for Date. For example, 86400
        // becomes 86 400 000 ms. Videos are grouped by the local-calendar day of that instant.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // LinkedHashMap keeps the days in the order each first appears in the presenter's list.
        // The sections follow that order and are not sorted here.
        Map<String, List<VideoInfo>> groups = new LinkedHashMap<>();
        for (VideoInfo info : videoInfos) {
            String day = format.format(new Date(info.getCreateTime() * 1000L));
            if (!groups.containsKey(day)) groups.put(day, new ArrayList<VideoInfo>());
            groups.get(day).add(info);
        }
        List<VideoPickInfo> pickInfos = new ArrayList<>();
        for (Map.Entry<String, List<VideoInfo>> e : groups.entrySet()) {
            pickInfos.add(new VideoPickInfo(e.getKey(), e.getValue()));
        }
        adapter = new VideoPickAdapter(this, pickInfos);
        adapter.setSelectMode(isMultiple());
        adapter.setItemClickListener(new VideoPickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, VideoInfo videoInfo) {
                // In multi-select mode a tap only toggles the video and updates the count in the
                // subtitle. In single mode the tap opens the tool at once with a one-item batch.
                if (adapter.isSelectMode()) {
                    adapter.toggleVideo(videoInfo);
                    adapter.notifyDataSetChanged();
                    toolbar.setSubtitle("已选" + adapter.selectedCount() + "个");
                } else {
                    List<VideoInfo> one = new ArrayList<>();
                    one.add(videoInfo);
                    loadAndOpen(one);
                }
            }
        });
        easyRecyclerView.setAdapter(adapter);
    }

    /**
     * Reads each picked video's information (on the presenter's threads), then opens the tool.
     */
    private void loadAndOpen(List<VideoInfo> videos) {
        // Ignores taps or menu presses that arrive while an earlier batch is still being read.
        if (loading != null) return;
        loading = new ArrayList<>(videos);
        // The counter is set before any read starts, so a read that finishes quickly cannot reach
        // zero while others are still being queued.
        pendingLoads.set(loading.size());
        for (VideoInfo info : loading) getPresenter().loadVideoInfoAsync(info);
    }

    @Override
    public void onSearchFinish() {
        // decrementAndGet is atomic because the reads report back from the presenter's threads.
        // Exactly one caller sees zero and posts openTool to the UI thread.
        if (pendingLoads.decrementAndGet() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openTool(loading);
                }
            });
        }
    }

    @Override
    public void onError(final Throwable e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the batch lets the user pick again. pendingLoads is not reset here, but
                // the next loadAndOpen overwrites it.
                loading = null;
                com.mengpeng.mphelper.a_2.d("文件无法打开！");
            }
        });
    }

    @Override
    public void hideLoading() {
    }

    private void openTool(List<VideoInfo> videos) {
        // Guards against the activity closing while the reads ran, and against an error having
        // cleared the batch.
        if (isFinishing() || videos == null) return;
        // Every batch has at least one video: single mode passes one, and the done menu refuses an
        // empty selection.
        VideoInfo first = videos.get(0);
        Intent intent = null;
        // Only conversion and compression look at more than the first video. Every other tool
        // receives first alone.
        switch (openType) {
            case TYPE_FORMAT:
                if (videos.size() == 1) FormatSetMainActivity.startWithVideo(this, first);
                else FormatSetMainActivity.startWithVideos(this, videos);
                break;
            case TYPE_CUT:
                VideoCutActivity.start(this, first, 0);
                break;
            case TYPE_AUDIO:
                VideoCutActivity.start(this, first, 1);
                break;
            case TYPE_COMPRESS:
                if (videos.size() == 1) openVideoInfoPage(first);
                else openVideoInfoList(videos);
                break;
            case TYPE_MUSIC:
                intent = new Intent(this, MixAudioVideoActivity.class);
                break;
            case TYPE_FILTER:
                intent = new Intent(this, VideoFilterActivity.class);
                break;
            case TYPE_SIZE_CUT:
            case TYPE_WATERMARK:
                // Crop and watermark removal share one screen. The open type, 5 or 11, travels
                // under "key_url" to tell them apart.
                intent = new Intent(this, RemoveWaterMarkActivity.class).putExtra("key_url", openType);
                break;
            // An unknown open type returns without finishing, so the picker stays open.
            default:
                return;
        }
        // Only the music, filter, crop and watermark cases build an intent here. The conversion,
        // trim, audio and compression cases start their screens through the helpers above.
        if (intent != null) startActivity(intent.putExtra("key_videoinfo", first));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The done menu exists only in multi-select mode. In single mode a tap already opens the
        // tool.
        if (isMultiple()) getMenuInflater().inflate(R.menu.menu_video_pick, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // adapter is null until the video list has loaded, so a press before then falls through to
        // the default handling.
        if (item.getItemId() == R.id.action_pick_done && adapter != null) {
            if (adapter.selectedCount() == 0) com.mengpeng.mphelper.a_2.d("请选择视频！");
            else loadAndOpen(adapter.getSelectedVideos());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
