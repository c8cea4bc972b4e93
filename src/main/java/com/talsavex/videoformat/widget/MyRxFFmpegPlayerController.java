/*
 * Supplies a custom control overlay for an RxFFmpeg player view: it inflates its own layout, wires
 * the play/pause, mute, replay, screen-switch and seek bar views, and reflects player state back
 * onto them. Player events arrive through a WeakPlayerListener, and each of the four forwarded
 * handlers posts its UI work to the view's thread. The seek bar and the time callbacks share
 * isTracking and seekPosition, so during a drag the timed updates stop moving the thumb and the
 * time label follows the drag instead. Callers can queue a one-time seek with setPreseek, which
 * runs when loading next ends, and can observe pause, resume and time changes through two listener
 * interfaces.
 */
package com.talsavex.videoformat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talsavex.videoformat.R;

import io.microshow.rxffmpeg.player.Helper;
import io.microshow.rxffmpeg.player.IMediaPlayer;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerController;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

import java.lang.ref.WeakReference;

public class MyRxFFmpegPlayerController extends RxFFmpegPlayerController {
    private ProgressBar loadingBar;
    private View replayView;
    private View playBtn;
    private ImageView playControl;
    /**
     * True from the start to the end of a seek bar drag; while set, onTimeUpdate leaves the seek
     * bar progress alone.
     */
    private boolean isTracking = false;
    private TextView timeText;
    /**
     * Seek target derived from the seek bar progress, in the same units as mPlayer.getDuration();
     * onStopTrackingTouch seeks to it.
     */
    public int seekPosition;
    private ImageView muteBtn;
    private SeekBar seekBar;

    public MyRxFFmpegPlayerController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.playctrl_default;
    }

    @Override
    protected void initListener() {
        // One weak listener serves all four callback types, so the player holds no strong
        // reference to this controller; events that arrive after the controller is collected are
        // dropped.
        WeakPlayerListener listener = new WeakPlayerListener(this);
        mPlayer.setOnLoadingListener(listener);
        mPlayer.setOnTimeUpdateListener(listener);
        mPlayer.setOnErrorListener(listener);
        mPlayer.setOnCompleteListener(listener);

        // seekBar must already be assigned by initView, otherwise this throws a
        // NullPointerException.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is read as a percentage of the duration: with progress 25 and a
                // duration of 200000 this gives 50000. Multiplying before dividing keeps integer
                // precision. This also runs for programmatic progress changes, not only for drags.
                seekPosition = progress * mPlayer.getDuration() / 100;
                if (isTracking) {
                    // The label is redrawn only during a drag and only for these two core types,
                    // which both make the same call; with the numbers above, onTimeUpdate receives
                    // 50 and 200.
                    if (mPlayerView.mPlayerCoreType == RxFFmpegPlayerView.PlayerCoreType.PCT_RXFFMPEG_PLAYER) {
                        onTimeUpdate(null, seekPosition / 1000, mPlayer.getDuration() / 1000);
                    } else if (mPlayerView.mPlayerCoreType == RxFFmpegPlayerView.PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER) {
                        onTimeUpdate(null, seekPosition / 1000, mPlayer.getDuration() / 1000);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
                // Pausing keeps playback from advancing while the user picks a position.
                mPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPlayer.resume();
                // isTracking is cleared only after the seek is issued, so timed updates start
                // driving the thumb again from the new position.
                mPlayer.seekTo(seekPosition);
                isTracking = false;
            }
        });
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_replay);
        playBtn = findViewById(R.id.iv_play_ctrl);
        seekBar = findViewById(R.id.seekbar);
        timeText = findViewById(R.id.tv_time);
        loadingBar = findViewById(R.id.progressbar);
        replayView = findViewById(R.id.replay_ctrl);
        replayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts playback through the player view and hides the replay overlay until the
                // next completion.
                mPlayerView.repeatPlay();
                replayView.setVisibility(GONE);
            }
        });
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view held in playBtn switches screen mode rather than playback, and does
                // nothing before a player view is attached.
                if (mPlayerView != null) {
                    mPlayerView.switchScreen();
                }
            }
        });
        muteBtn = findViewById(R.id.btn_mute);
        muteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMute();
            }
        });
        playControl = findViewById(R.id.btn_play);
        playControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayerView != null) {
                    // The action follows the current state, and userControl is told afterwards
                    // only when one is set.
                    if (mPlayerView.isPlaying()) {
                        mPlayerView.pause();
                        if (userControl != null) {
                            userControl.onPaused();
                        }
                    } else {
                        mPlayerView.resume();
                        if (userControl != null) {
                            userControl.onResumed();
                        }
                    }
                }
            }
        });
    }

    public interface UserControlListener{
        void onPaused();
        void onResumed();
    }

    /**
     * Optional; when null, pause and resume clicks are not reported.
     */
    UserControlListener userControl;
    public void setOnUserControl(UserControlListener listener){
        userControl = listener;
    }

    public void onCompletion(IMediaPlayer player) {
        post(new java.lang.Runnable() {
            @Override
            public void run() {
                try {
                    // The replay overlay appears only when a player view exists and is not
                    // looping. Exceptions are printed and swallowed so a failure inside the posted
                    // task does not escape it.
                    if (mPlayerView == null || mPlayerView.isLooping()) {
                        replayView.setVisibility(GONE);
                    } else {
                        replayView.setVisibility(VISIBLE);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    public void onError(IMediaPlayer player, final int code, final String msg) {
        post(new java.lang.Runnable() {
            @Override
            public void run() {
                // Shows the player's error code and message in a short toast, posted so it runs on
                // the view's UI thread.
                Toast.makeText(getContext(), "出错了：code=" + code + ", msg=" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Position for seekToPosition, in the same units.
     */
    private int preseekPosition = 0;

    public void onLoading(IMediaPlayer player, final boolean isLoading) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    loadingBar.setVisibility(isLoading ? VISIBLE : GONE);
                    // A preseek position is applied once, when loading next ends. A value of 0 or
                    // less means none is set.
                    if (!isLoading && preseekPosition > 0) {
                        seekToPosition(preseekPosition);
                        // Reset after use so later loading ends do not seek again.
                        preseekPosition = 0;
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Shows the play icon and restores full opacity in case the icon was faded.
        playControl.setImageResource(R.drawable.ic_play);
        playControl.animate().alpha(1f).start();
        if (videoListener != null) {
            videoListener.onPause();
        }
    }

    @Override
    protected void onResume(){
        playControl.setImageResource(R.drawable.ic_pause);
        playControl.animate().alpha(1f).start();
        if(mPlayerView!=null){
            // Syncs the mute icon to the actual volume on every resume, so it stays correct even
            // when the volume was not set through switchMute.
            muteBtn.setImageResource(mPlayerView.getVolume()==0 ? R.drawable.mute:R.drawable.notmute);
        }
        if (videoListener != null) {
            videoListener.onResume();
        }
    }

    public void onTimeUpdate(IMediaPlayer player, final int position, final int duration) {
        post(new java.lang.Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                try {
                    // The listener receives the values widened to long before the views are
                    // updated.
                    if (videoListener != null) {
                        videoListener.onTimeUpdate(position, duration);
                    }
                    // Both halves are formatted by Helper with the duration as the reference,
                    // giving a "position / duration" label.
                    timeText.setText(Helper.secdsToDateFormat(position, duration) + " / " + Helper.secdsToDateFormat(duration, duration));
                    // With position 50 and duration 200 the progress becomes 25. It is skipped
                    // during a drag so the thumb is not pulled from under the finger, and the
                    // duration > 0 check avoids division by zero.
                    if (!isTracking && duration > 0) {
                        seekBar.setProgress(position * 100 / duration);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    // Forwards player callbacks without keeping the controller strongly reachable.
    public static class WeakPlayerListener implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
            IMediaPlayer.OnLoadingListener, IMediaPlayer.OnTimeUpdateListener {
        private WeakReference<MyRxFFmpegPlayerController> controllerRef;

        WeakPlayerListener(MyRxFFmpegPlayerController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onCompletion(IMediaPlayer player) {
            // Each forwarding method follows this pattern: it resolves the reference and calls the
            // controller only if it is still alive.
            MyRxFFmpegPlayerController controller = controllerRef.get();
            if (controller != null) {
                controller.onCompletion(player);
            }
        }

        @Override
        public void onError(IMediaPlayer player, int code, String msg) {
            MyRxFFmpegPlayerController controller = controllerRef.get();
            if (controller != null) {
                controller.onError(player, code, msg);
            }
        }

        @Override
        public void onLoading(IMediaPlayer player, boolean isLoading) {
            MyRxFFmpegPlayerController controller = controllerRef.get();
            if (controller != null) {
                controller.onLoading(player, isLoading);
            }
        }

        @Override
        public void onTimeUpdate(IMediaPlayer player, int position, int duration) {
            MyRxFFmpegPlayerController controller = controllerRef.get();
            if (controller != null) {
                controller.onTimeUpdate(player, position, duration);
            }
        }
    }

    /**
     * Only stores the value. It takes effect on the next onLoading(false) if positive, and a later
     * call overwrites an earlier one.
     */
    public void setPreseek(int position) {
        preseekPosition = position;
    }


    public interface VideoPlayerListener {
        void onPause();
        void onResume();
        void onTimeUpdate(long position, long duration);
    }

    VideoPlayerListener videoListener;

    public void setVideoPlayerLinstener(VideoPlayerListener videoListener) {
        this.videoListener = videoListener;
    }

    public void switchMute() {
        if(mPlayerView!=null) {
            // Any nonzero volume counts as unmuted, so a volume of 40 goes to 0, and unmuting
            // always sets 100 rather than the earlier level.
            if (mPlayerView.getVolume() == 0) {
                mPlayerView.setVolume(100);
                muteBtn.setImageResource(R.drawable.notmute);
            } else {
                mPlayerView.setVolume(0);
                muteBtn.setImageResource(R.drawable.mute);
            }
        }
    }

    public void seekToPosition(int position) {
        // Units depend on the core: the system player gets the position unchanged, while the
        // RxFFmpeg core gets position / 1000, so 90000 becomes 90 and 1999 becomes 1. Other core
        // types do not seek, and mPlayerView must be non-null.
        if (mPlayerView.mPlayerCoreType == RxFFmpegPlayerView.PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER) {
            mPlayer.seekTo(position);
        } else if (mPlayerView.mPlayerCoreType == RxFFmpegPlayerView.PlayerCoreType.PCT_RXFFMPEG_PLAYER){
            mPlayer.seekTo(position / 1000);
        }
        // Clearing this lets timed updates move the seek bar again after a programmatic seek.
        isTracking = false;
    }

    public void setPlayBtnVisible(boolean visible) {
        playBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPlayControlVisible(boolean visible) {
        // Shows or hides playControl and playBtn together, whereas setPlayBtnVisible affects only
        // playBtn.
        playControl.setVisibility(visible ? View.VISIBLE : View.GONE);
        playBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
