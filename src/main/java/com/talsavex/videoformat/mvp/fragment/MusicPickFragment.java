/*
 * Lists the device's songs and acts on the one the user picks, in one of two ways chosen by
 * sourceType. initData sets up the toolbar, loads the songs through AlbumArtUtils.getSongList, and
 * registers a callback via g whose a(view, position) reads the song at that position. For type 14
 * the song becomes a VideoInfo passed to startVideoDealService; for any other type its path is
 * posted on the default EventBus under Constants.musicPathEvent. The activity then finishes,
 * except when the song's size is zero or less.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.bean.Song;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.mvp.base.BaseView;
import com.talsavex.videoformat.adapter.SongAdapter;
import com.talsavex.videoformat.utils.AlbumArtUtils;

import java.util.List;

public class MusicPickFragment extends BaseFragment<BaseView, BasePresenter<BaseView>>
    implements BaseView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.music_pick_recyclerview)
    RecyclerView musicPickRecyclerview;
    SongAdapter adapter;
    /**
     * Starts at 0 and is set only by newInstanceWithType. It is a plain field, not stored in the
     * arguments Bundle, so an instance the framework re-creates through the no-arg constructor has
     * 0.
     */
    int sourceType;

    public MusicPickFragment() {
        this.sourceType = 0;
    }

    public static MusicPickFragment newInstance() {
        Bundle args = new Bundle();
        MusicPickFragment fragment = new MusicPickFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance but sets sourceType first; 14 selects the in-place audio processing
     * branch.
     */
    public static MusicPickFragment newInstanceWithType(int type) {
        Bundle args = new Bundle();
        MusicPickFragment fragment = new MusicPickFragment();
        fragment.sourceType = type;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_musicpick;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<BaseView>(getApp());
    }

    @Override
    public void initData() {
        toolbar.setTitle("音频选择");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        // songs is effectively final, which lets the anonymous callback below read it by position.
        List<Song> songs = AlbumArtUtils.getSongList(getContext());
        adapter = new SongAdapter(getContext(), songs);
        musicPickRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        musicPickRecyclerview.setAdapter(adapter);
        adapter.g(new com.king.base.adapter.a_2.b_2() {
            @Override
            public void a(final View view, final int position) {
                // A size of zero or below rejects the pick: the message goes to a_2.d and the
                // activity stays open.
                if (songs.get(position).getSize() > 0) {
                    // 类型 14 直接处理所选音频，否则把路径发回调用方
                    if (MusicPickFragment.this.sourceType == 14) {
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.setPath(songs.get(position).getPath());
                        // Duration is stored twice, as a raw double and as text divided by 1000.0
                        // with an "s" suffix, so 83500 becomes "83.5s".
                        videoInfo.setDduration((double) songs.get(position).getDuration());
                        videoInfo.setDuration(songs.get(position).getDuration() / 1000.0 + "s");
                        videoInfo.setTitle(songs.get(position).getName());
                        videoInfo.setDisplayName(songs.get(position).getName());
                        // The format is always set to mp3, whatever the picked file's extension.
                        videoInfo.setFormat("mp3");
                        videoInfo.buildAudioNoPeopleVoice();
                        MusicPickFragment.this.startVideoDealService(videoInfo);
                    } else {
                        // Only the path travels on the bus; handling the song is left to
                        // subscribers of musicPathEvent.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(Constants.musicPathEvent, songs.get(position).getPath()));
                        com.mengpeng.mphelper.a_2.f("选择成功");
                    }
                    // Runs after both branches, so any valid pick closes the screen.
                    finishActivity();
                } else {
                    com.mengpeng.mphelper.a_2.d("该文件已损坏！");
                }
            }
        });
    }
}
