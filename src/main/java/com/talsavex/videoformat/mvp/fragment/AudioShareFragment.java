/*
 * Plays one audio file given by its path, with loop and play/pause buttons, a seek bar and a share
 * menu item. initData reads the duration with MediaMetadataRetriever to size the seek bar, then
 * prepares a looping MediaPlayer asynchronously and starts it when ready. The prepared flag lets
 * onResume know whether start() is allowed. The seek bar advances when refreshSeekbarEvent
 * messages arrive in onEventMainThread, and user drags seek the player. onPause pauses, onResume
 * restarts, and onDestroy releases the player.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.utils.FileShare;
import com.talsavex.videoformat.utils.TimeUtils;
import com.talsavex.videoformat.widget.AudioPlayView;

import java.io.File;

public class AudioShareFragment extends PresenterFragment implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.audio_play_view)
    AudioPlayView mAudioPlayView;
    @BindView(R.id.img_circle)
    ImageView imgLoop;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    Unbinder unbinder;
    /**
     * Set only by newInstance and not stored in the arguments bundle.
     */
    String filePath;
    MediaPlayer mediaPlayer;//声明组件MediaPlayer对象
    MediaMetadataRetriever metadataRetriever;
    /**
     * Stays 0 if the metadata read fails, which leaves the seek bar with a maximum of 0.
     */
    long durationMs;
    /**
     * Set once prepareAsync has finished; before that start() is not allowed.
     */
    boolean prepared;
    @BindView(R.id.seekbar_time)
    SeekBar mSeekbarTime;
    @BindView(R.id.seekbar_start_time)
    TextView mStartTime;
    @BindView(R.id.seekbar_end_time)
    TextView mEndTime;


    /**
     * The seek bar counts in milliseconds; for example, a 183000 ms file gives a maximum of
     * 183000, and progress maps directly to seekTo.
     */
    private void setupSeekBar() {
        mEndTime.setText(TimeUtils.formatDurationShort(durationMs));
        mSeekbarTime.setMax((int) durationMs);
        mSeekbarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the player; setProgress calls from onEventMainThread
                // report fromUser false, so they do not loop back into seekTo.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    mStartTime.setText(TimeUtils.formatDurationShort(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    public static AudioShareFragment newInstance(String filePath) {
        Bundle args = new Bundle();
        AudioShareFragment fragment = new AudioShareFragment();
        fragment.setArguments(args);
        fragment.filePath = filePath;
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_audio_share;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        toolbar.setTitle("音频播放");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        try {
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(filePath);
            String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The retriever is released as soon as the duration is read; a null or non-numeric
            // value makes parseLong throw, and the empty catch keeps durationMs at 0.
            metadataRetriever.release();
            durationMs = Long.parseLong(duration);
        } catch (Exception e) {
        }
        try {
            mediaPlayer = new MediaPlayer();
            // Looping starts on, matching the first toggle in onClick, which turns it off.
            mediaPlayer.setLooping(true);//设置循环播放
            mediaPlayer.setDataSource(filePath);

            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Set before start so that onResume can check whether the player is ready.
                    prepared = true;
                    mp.start();//开始播放
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupSeekBar();
        imgLoop.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String tip = "";
        switch (view.getId()) {
            case R.id.img_circle:
                // Flips looping and swaps the icon, then passes the matching tip text to a_2.f.
                if (mediaPlayer.isLooping()) {
                    mediaPlayer.setLooping(false);
                    imgLoop.setImageResource(R.drawable.ic_audio_loop_off);
                    tip = "取消单曲循环";
                } else {
                    mediaPlayer.setLooping(true);
                    imgLoop.setImageResource(R.drawable.ic_audio_loop_on);
                    tip = "单曲循环";
                }
                com.mengpeng.mphelper.a_2.f(tip);
                break;
            case R.id.img_play:
                // Keeps the player, the animation view and the icon in step: pause stops all of
                // them, and play starts all of them.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mAudioPlayView.stop();
                    imgPlay.setImageResource(R.drawable.ic_audio_play);
                } else {
                    mediaPlayer.start();
                    mAudioPlayView.start();
                    imgPlay.setImageResource(R.drawable.ic_audio_pause);
                }
                break;
            default:
                break;

        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_share_command, menu);
        menu.findItem(R.id.share).setTitle("分享");
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Needed, or onCreateOptionsMenu is never called and the share item never appears.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here, after the view is gone; no method below may use the player after this.
        mediaPlayer.release();
        if(mAudioPlayView!=null){
            mAudioPlayView.stop();
        }
        unbinder.unbind();
    }


    @Override
    public void onEventMainThread(MessageEvent event) {
        super.onEventMainThread(event);
        String message = event.getMessage();
        if (message.equals(Constants.refreshSeekbarEvent)) {
            int currentPos = mediaPlayer.getCurrentPosition();
            // Within 100 ms of the end, the bar jumps back to 0 to follow the loop. For example,
            // with a 5000 ms file at position 4950, the gap is 50, so it shows 0.
            if (durationMs - currentPos < 100) {
                mSeekbarTime.setProgress(0);
                mStartTime.setText(TimeUtils.formatDurationShort(0));
            } else {
                mSeekbarTime.setProgress(currentPos);
                mStartTime.setText(TimeUtils.formatDurationShort(currentPos));
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is not checked, so every item passed here shares the file.
        FileShare.shareFile(getContext(), new File(filePath));
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        mediaPlayer.pause();
        mAudioPlayView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAudioPlayView.start();
        // Before preparation finishes, start() is not allowed, so only the animation view resumes.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }


}
