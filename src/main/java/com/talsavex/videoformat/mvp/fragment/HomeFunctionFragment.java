/*
 * The page number comes from the fragment arguments. initViews turns it into a list of
 * FunctionItems, each pairing a title and icon with a Runnable. initData shows those items in a
 * four-column grid, and a tap runs the action of the item at that position. Video tools go through
 * the video picker with a VideoPickActivity type. Audio and tool entries call the fragment's own
 * open helpers.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.adapter.HomeFunctionAdapter;
import com.talsavex.videoformat.mvp.activity.VideoPickActivity;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.mvp.base.BaseView;
import com.talsavex.videoformat.presenter.ContextPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the home function grid: page 0 the video tools (through the video picker), page 1
 * the audio and cache tools (their content pages).
 */
public class HomeFunctionFragment extends BaseFragment<Object, ContextPresenter> implements BaseView {

    /** One grid entry: its title, its icon and what a tap opens. */
    public static class FunctionItem {
        private final String title;
        private final int iconRes;
        /**
         * The action runs on the UI thread when its cell is tapped. The lambdas and method
         * references capture this fragment.
         */
        private final Runnable action;

        public FunctionItem(String title, int iconRes, Runnable action) {
            this.title = title;
            this.iconRes = iconRes;
            this.action = action;
        }

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    private int page;
    private final List<FunctionItem> items = new ArrayList<>();

    public static HomeFunctionFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("key_page", page);
        HomeFunctionFragment fragment = new HomeFunctionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_function;
    }

    @Override
    public void initViews() {
        // A missing argument means page 0. Any value other than 0 gets the audio and tool list.
        page = getArguments().getInt("key_page", 0);
        // The list is cleared first, so running initViews again does not add the entries twice.
        items.clear();
        if (page == 0) {
            // Each video entry only chooses the picker's open type. The picker's own switch
            // decides which screen it opens after a video is chosen.
            items.add(new FunctionItem("格式转换", R.drawable.ic_home_video, () -> openVideoPick(VideoPickActivity.TYPE_FORMAT)));
            items.add(new FunctionItem("视频剪切", R.drawable.ic_home_video, () -> openVideoPick(VideoPickActivity.TYPE_CUT)));
            items.add(new FunctionItem("提取音频", R.drawable.ic_home_video, () -> openVideoPick(VideoPickActivity.TYPE_AUDIO)));
            items.add(new FunctionItem("视频压缩", R.drawable.ic_home_video, () -> openVideoPick(VideoPickActivity.TYPE_COMPRESS)));
            items.add(new FunctionItem("视频配乐", R.drawable.ic_home_video, () -> openVideoPick(VideoPickActivity.TYPE_MUSIC)));
            items.add(new FunctionItem("画面裁剪", R.drawable.ic_home_video, () -> openVideoPick(VideoPickActivity.TYPE_SIZE_CUT)));
            items.add(new FunctionItem("视频滤镜", R.drawable.ic_home_video, () -> openVideoPick(VideoPickActivity.TYPE_FILTER)));
            items.add(new FunctionItem("去水印", R.drawable.ic_home_video, () -> openVideoPick(VideoPickActivity.TYPE_WATERMARK)));
        } else {
            items.add(new FunctionItem("音频剪辑", R.drawable.ic_home_audio, this::openSoundEdit));
            items.add(new FunctionItem("录音", R.drawable.ic_home_audio, this::openAudioRecord));
            // Unlike its neighbours, this entry passes a number to a shared helper, and the helper
            // decides what 14 means.
            items.add(new FunctionItem("消除人声", R.drawable.ic_home_audio, () -> openAudioTask(14)));
            items.add(new FunctionItem("M3U8合并", R.drawable.ic_home_tool, this::openM3u8Merge));
            items.add(new FunctionItem("B站缓存", R.drawable.ic_home_tool, this::openBilibiliCache));
            items.add(new FunctionItem("爱奇艺缓存", R.drawable.ic_home_tool, this::openIqiyiCache));
        }
    }

    @Override
    public void initData() {
        RecyclerView recyclerView = getView().findViewById(R.id.function_grid);
        // Four columns: page 0's 8 entries fill two rows, while page 1's 6 fill one row plus two
        // cells of the next.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter gets the same items list, so the entries must already be filled when the
        // grid is built. Any change made later needs a notify to show.
        HomeFunctionAdapter adapter = new HomeFunctionAdapter(getContext(), items);
        adapter.g(new com.king.base.adapter.a_2.b_2() {
            @Override
            public void a(View v, int position) {
                // The position indexes items in the order they were added. Reordering entries
                // moves their cells, but each tap still runs its own action.
                items.get(position).action.run();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public ContextPresenter createPresenter() {
        return new ContextPresenter(getApp());
    }

    /**
     * The grid loads nothing from the network, so errors are ignored and there is no loading state
     * to hide.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void hideLoading() {
    }
}
