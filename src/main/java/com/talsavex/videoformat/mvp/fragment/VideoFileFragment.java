/*
 * Shows video and audio records in a one-column recycler list and lets the user open, share or
 * delete them. showVideos hands loaded records to the adapter or shows the empty view.
 * reloadRecords empties the adapter first, so pull-to-refresh and the process-success event
 * rebuild the list instead of adding to it. A plain tap opens a choice dialog for that record. A
 * long press puts the adapter into select mode and starts an action mode whose callback handles
 * select-all, select-none and batch delete. The page-scroll event finishes that mode.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.activity.VideoPickActivity;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.adapter.VideoSelectAdapter;
import com.talsavex.videoformat.presenter.VideoListPresenter;
import com.talsavex.videoformat.view.video.VideoListView;
import com.talsavex.videoformat.utils.FileShare;
import com.talsavex.videoformat.utils.IntentUtils;
import com.talsavex.videoformat.widget.ChoiceDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.mengpeng.mphelper.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFileFragment extends BaseFragment<VideoListView, VideoListPresenter> implements VideoListView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.fav_vidoe_content)
    EasyRecyclerView easyRecyclerView;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view
     * fields hold views only between those two calls.
     */
    Unbinder binding;
    VideoSelectAdapter adapter;
    /**
     * Passed to the adapter's constructor; showItemActions and the batch delete read records from
     * it by position, and a single delete removes from it.
     */
    List<VideoInfo> videos = new ArrayList<>();
    /**
     * Assigned in onPrepareActionMode; the tap and check listeners set its title while in select
     * mode, so they rely on an action mode having been started by a long press.
     */
    ActionMode actionMode;
    /**
     * Position of the last tapped or long-pressed item, read by showItemActions and by the delete
     * choice of its dialog.
     */
    int selectedPosition;

    private String source = "";

    /**
     * The arguments bundle stays empty; source is written straight onto the new instance.
     */
    public static VideoFileFragment newInstance(String source) {
        Bundle args = new Bundle();

        VideoFileFragment fragment = new VideoFileFragment();
        fragment.setArguments(args);
        fragment.source = source;

        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // A null source or any value other than the history key hides the app bar, so the toolbar
        // is visible only when this fragment lists history.
        if (source != null && source.equals(Constants.videoHistoryKey)) {
            appbar.setVisibility(View.VISIBLE);
        } else {
            appbar.setVisibility(View.GONE);
        }
        // The toolbar is installed as the support action bar in both cases, even when its app bar
        // is hidden.
        toolbar.setTitle("我的记录");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation closes the host activity rather than popping this fragment.
                finishActivity();
            }
        });

        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        easyRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new VideoSelectAdapter(getContext(), videos);
        easyRecyclerView.setAdapter(adapter);
        easyRecyclerView.getEmptyView().findViewById(R.id.tv_emptyLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view's link opens the picker in TYPE_FORMAT mode and closes this
                // screen, so an empty list sends the user on to pick a video.
                openVideoPick(VideoPickActivity.TYPE_FORMAT);
                finishActivity();
            }
        });

        // Starts the first load; reloadRecords repeats it after clearing.
        getPresenter().loadVideos();
        // 设置点击事件
        adapter.g((view, position) -> {
            // In select mode a tap toggles that item and refreshes the selected count in the
            // action-mode title; otherwise it remembers the position and opens that record's
            // action dialog.
            if (adapter.isSelectMode()) {
                adapter.setSelected(position, !adapter.isSelected(position));
                actionMode.setTitle("已选中" + adapter.countSelected() + "项");
                adapter.notifyDataSetChanged();
            } else {
                selectedPosition = position;
                showItemActions();
            }
        });
        // A long press enters select mode with the pressed item already selected and disables
        // further long presses until onDestroyActionMode turns them back on.
        adapter.setLongClickListener(new VideoSelectAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(int position, View v) {
                selectedPosition = position;
                adapter.setSelectMode(true);
                adapter.setLongClickDisabled(true);
                adapter.setSelected(position, true);
                ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        adapter.setCheckListener(new VideoSelectAdapter.OnItemCheckListener() {
            @Override
            public boolean onItemChecked(int position, boolean isChecked) {
                // Keeps the selected count in the title in step with checkbox changes.
                actionMode.setTitle("已选中" + adapter.countSelected() + "项");
                return false;
            }
        });

        easyRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh runs the same clear-then-load path as the process-success event.
                reloadRecords();
            }
        });

    }

    /**
     * Empties adapter.f() and redraws before loading again; showVideos adds into that same
     * collection, so this rebuilds the list rather than appending duplicates.
     */
    private void reloadRecords() {
        adapter.f().clear();
        adapter.notifyDataSetChanged();
        getPresenter().loadVideos();
    }

    /**
     * Picks the dialog entries from the target file's extension. Known video and audio extensions
     * both get the built-in player entry. Any other extension, or a record with an empty format,
     * gets only external player, share, delete and cancel. The dialog title shows the target path.
     */
    private void showItemActions() {
        VideoInfo videoInfo = videos.get(selectedPosition);
        String fileName = new File(videoInfo.getTargpath()).getName();
        boolean isAudio = false;
        final String[] items;
        // Matching is case-insensitive: CLIP.MP4 lowercases to clip.mp4 and counts as video.
        if (!TextUtils.isEmpty(videoInfo.getFormat()) &&
                (fileName.toLowerCase().endsWith(".mp4")
                        || fileName.toLowerCase().endsWith(".3gp")
                        || fileName.toLowerCase().endsWith(".mkv")
                        || fileName.toLowerCase().endsWith(".flv")
                        || fileName.toLowerCase().endsWith(".amv")
                        || fileName.toLowerCase().endsWith(".avi")
                        || fileName.toLowerCase().endsWith(".mov"))) {
            items = new String[]{"内置播放器打开", "外置播放器打开", "分享", "删除", "取消"};
        } else if (!TextUtils.isEmpty(videoInfo.getFormat()) &&
                (fileName.toLowerCase().endsWith(".mp3")
                        || fileName.toLowerCase().endsWith(".wav")
                        || fileName.toLowerCase().endsWith(".pcm")
                        || fileName.toLowerCase().endsWith(".mpeg-4")
                        || fileName.toLowerCase().endsWith(".3gpp"))) {
            items = new String[]{"内置播放器打开", "外置播放器打开", "分享", "删除", "取消"};
            // Marks the record as audio so the built-in entry later goes to openAudioShare instead
            // of the video info page.
            isAudio = true;
        } else {
            items = new String[]{"外置播放器打开", "分享", "删除", "取消"};
        }

        // Copied into a final local because the anonymous listener can capture only effectively
        // final variables.
        final boolean audioOnly = isAudio;
        new ChoiceDialog().showChoices("视频位置:" + videoInfo.getTargpath(), items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // without the built-in player entry every option sits one index lower
                        if (items.length == 4) {
                            which++;
                        }
                        // Example: with four entries, tapping share gives which 1, which is bumped
                        // to 2 and lands on the share case.
                        switch (which) {
                            case 0://内置播放器打开
                                if (audioOnly) {
                                    openAudioShare(videoInfo.getTargpath());
                                } else {
                                    openVideoInfoPage(videoInfo);
                                }
                                break;
                            case 1://外部播放器打开
                                IntentUtils.openWithExternalApp(getContext(), videoInfo.getTargpath());
                                break;
                            case 2:
                                FileShare.shareFile(getContext(), new File(videoInfo.getTargpath()));
                                break;
                            case 3:
                                // The record leaves the list only when the presenter reports the
                                // delete succeeded; on failure it stays shown.
                                if (getPresenter().deleteVideo(videoInfo)) {
                                    videos.remove(selectedPosition);
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            case 4:
                                break;
                        }
                    }
                }, getActivity().getSupportFragmentManager());
    }

    @Override
    public VideoListPresenter createPresenter() {
        return new VideoListPresenter(getApp());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife needs the view inflated by the base class, so binding must come after
        // super.onCreateView.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        binding = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, so nothing may touch the toolbar, app bar or list
        // after this.
        binding.unbind();
    }

    @Override
    public void showVideos(List<VideoInfo> data) {
        // Null or empty data shows the empty view and returns without touching the adapter.
        if (data == null || data.size() == 0) {
            easyRecyclerView.showEmpty();
            return;
        }

        adapter.f().addAll(data);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onEventMainThread(MessageEvent messageEvent) {
        super.onEventMainThread(messageEvent);
        if (messageEvent.getMessage().equals(Constants.videoProcessSuccessEvent)) {
            reloadRecords();
        }
        // Moving to another page ends any open selection; finishing runs onDestroyActionMode,
        // which returns the adapter to normal mode.
        if (messageEvent.getMessage().equals(Constants.pageScrolledEvent)) {
            if (actionMode != null) {
                actionMode.finish();
            }
        }
    }

    /**
     * Callback for the multi-select action mode started by a long press; whenever the mode is
     * destroyed, the adapter leaves select mode and long presses work again.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_action, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Stores the mode so the tap and check listeners can update its title with the
            // selected count.
            actionMode = mode;
            mode.setTitle("已选中" + adapter.countSelected() + "项");
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.setSelectMode(false);
            adapter.setLongClickDisabled(false);
            adapter.notifyDataSetChanged();
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_select_all:
                    adapter.selectAll(true);
                    adapter.notifyDataSetChanged();
                    actionMode.setTitle("已选中" + adapter.countSelected() + "项");
                    break;
                case R.id.action_select_none:
                    adapter.toggleSelection();
                    adapter.notifyDataSetChanged();
                    actionMode.setTitle("已选中" + adapter.countSelected() + "项");
                    break;
                case R.id.action_delete:
                    // Deletes each selected record through the presenter, taking the record from
                    // videos at the same index. It then clears the adapter, ends the mode and
                    // reloads, so the list shows what remains.
                    for (int i = 0; i < adapter.f().size(); i++) {
                        if (adapter.isSelected(i)) {
                            getPresenter().deleteVideo(videos.get(i));
                        }
                    }
                    adapter.f().clear();
                    // Finishing the mode leaves select mode through onDestroyActionMode before the
                    // reload fills the list again.
                    mode.finish();
                    adapter.notifyDataSetChanged();
                    getPresenter().loadVideos();
                    a_2.f("删除记录成功!");
                    break;
            }
            return true;
        }
    };

}
