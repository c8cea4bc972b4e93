/*
 * Lists .m3u8 playlists and turns a tapped one into an MP4 by running an FFmpeg command through
 * the presenter. initData sets up the toolbar, the list and the progress dialog, then asks the
 * presenter to load playlists, and the list arrives through onFilesSelected. A tap passes the file
 * to convert, which resets and shows the dialog, builds an output path from generateVideoName()
 * plus ".mp4", and hands the command to the presenter. Progress, completion and errors come back
 * through showConvertProgress, onConvertFinished and onError. Completion opens the result page for
 * that path.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavex.videoformat.R;
import com.talsavex.videoformat.adapter.FileAdapter;
import com.talsavex.videoformat.dialog.WaveProgressDialog;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.presenter.M3u8Presenter;
import com.talsavex.videoformat.utils.FileUtils;
import com.talsavex.videoformat.utils.ffmpeg.FfmpegCommands;
import com.talsavex.videoformat.view.video.FileSelectView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's .m3u8 playlists; a tap converts that playlist to an MP4 and opens the result
 * page.
 */
public class M3u8MergeFragment extends BaseFragment<FileSelectView, M3u8Presenter> implements FileSelectView {
    /**
     * The list handed to the adapter. The click callback looks up the tapped file in it by
     * position, so refill it only through onFilesSelected, which also notifies the adapter.
     */
    private final List<File> files = new ArrayList<>();
    private FileAdapter adapter;
    private WaveProgressDialog progressDialog;
    /**
     * Set by each convert call and read by onConvertFinished, which opens whatever path it holds
     * at that moment.
     */
    private String outputPath;

    /**
     * The argument bundle is left empty because this page reads no arguments.
     */
    public static M3u8MergeFragment newInstance() {
        Bundle args = new Bundle();
        M3u8MergeFragment fragment = new M3u8MergeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_m3u8_merge;
    }

    @Override
    public void initViews() {
    }

    @Override
    public M3u8Presenter createPresenter() {
        return new M3u8Presenter(getApp());
    }

    @Override
    public void initData() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle("M3U8转MP4");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
        adapter = new FileAdapter(getContext(), files);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.g(new com.king.base.adapter.a_2.b_2() {
            @Override
            public void a(View view, int position) {
                // The position received here is used directly as an index into files.
                convert(files.get(position));
            }
        });
        // Created here, before any list item exists to tap, so convert and the progress callbacks
        // always find it.
        progressDialog = new WaveProgressDialog(getContext());
        getPresenter().loadM3u8Files();
    }

    private void convert(File file) {
        // Reset to 0 so a new run does not start from the last run's progress.
        progressDialog.setProgress(0);
        progressDialog.setMessage("正在转换");
        progressDialog.show();
        // Stored before the command is built, so completion opens the same file that FFmpeg
        // writes.
        outputPath = FileUtils.getAppFilePath(FileUtils.generateVideoName() + ".mp4");
        getPresenter().runCommand(FfmpegCommands.convertM3u8(file.getAbsolutePath(), outputPath));
    }

    @Override
    public void onFilesSelected(List<File> selected) {
        files.clear();
        files.addAll(selected);
        adapter.notifyDataSetChanged();
        // An empty result still clears the old list first, then passes the message "没有找到m3u8文件" to
        // the helper.
        if (files.isEmpty()) {
            com.mengpeng.mphelper.a_2.e("没有找到m3u8文件");
        }
    }

    @Override
    public void onConvertFinished() {
        progressDialog.dismiss();
        com.mengpeng.mphelper.a_2.f("处理完成！");
        openVideoShare(outputPath);
    }

    @Override
    public void showConvertProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    public void onError(Throwable e) {
        // Errors only close the dialog: no page opens, and outputPath keeps the path of the run
        // that failed.
        progressDialog.dismiss();
    }

    @Override
    public void hideLoading() {
    }
}
