// Stand-in for RxFFmpeg's RxFFmpegPlayerController: base of a control overlay attached to a player view.
package io.microshow.rxffmpeg.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class RxFFmpegPlayerController extends FrameLayout {
    protected RxFFmpegPlayerView mPlayerView;
    protected BaseMediaPlayer mPlayer;

    public RxFFmpegPlayerController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void onPause();

    protected abstract void onResume();

    public void setPlayerView(RxFFmpegPlayerView playerView) {
        mPlayerView = playerView;
        mPlayer = playerView.mPlayer;
        initListener();
    }
}
