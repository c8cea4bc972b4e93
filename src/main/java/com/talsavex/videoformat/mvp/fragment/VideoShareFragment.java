/*
 * Shows the output file of a job, read from the key_path argument, with play and share buttons.
 * initData reads the path, sets the toolbar, and writes "输出文件:" or "文件不存在:" before the path. It
 * loads a Glide thumbnail only when the file exists and is not audio. isAudio decides by
 * extension, both for the thumbnail and for where play leads. Share hands the File to FileShare.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.utils.FileShare;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * Result page (8): shows the output file of a job and offers to play or share it. Audio plays on
 * the audio page (16), anything else on the video info page (7).
 */
public class VideoShareFragment extends PresenterFragment {
    /**
     * Set in initData from the arguments; isAudio and the click handlers read it afterwards.
     */
    private String path;

    public static VideoShareFragment newInstance(String path) {
        Bundle args = new Bundle();
        args.putString("key_path", path);
        VideoShareFragment fragment = new VideoShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_share;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        path = getArguments().getString("key_path");
        View root = getView();
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setTitle("处理完成");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // Existence is checked only here, for the label and the thumbnail. The play and share
        // buttons do not check it again.
        final File file = new File(path);
        TextView pathText = root.findViewById(R.id.share_path);
        pathText.setText(file.exists() ? "输出文件:" + path : "文件不存在:" + path);
        ImageView thumb = root.findViewById(R.id.share_thumb);
        // Missing or audio files get no thumbnail, and the view keeps whatever the layout gives
        // it.
        if (file.exists() && !isAudio()) {
            Glide.with(this).load(file).into(thumb);
        }
        root.findViewById(R.id.share_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAudio()) {
                    openAudioShare(path);
                } else {
                    VideoInfo info = VideoInfo.buildVideoInfo(path);
                    // The output file serves as both the source and the target path of the
                    // VideoInfo.
                    info.setTargpath(path);
                    openVideoInfoPage(info);
                }
            }
        });
        root.findViewById(R.id.share_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileShare.shareFile(getContext(), file);
            }
        });
    }

    /**
     * Compares the lowercase text after the last dot, so "Out.MP3" gives "mp3" and counts as
     * audio. A name with no dot gives lastIndexOf -1, so the whole name is compared: a file named
     * just "wav" counts as audio.
     */
    private boolean isAudio() {
        String name = new File(path).getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return Arrays.asList("mp3", "aac", "m4a", "wav", "flac", "ogg", "amr", "wma", "ape", "pcm").contains(ext);
    }
}
