// Stand-in for RxFFmpeg's RxFFmpegPlayerView: a video view with a texture, a player core and a controller overlay.
package io.microshow.rxffmpeg.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RxFFmpegPlayerView extends FrameLayout {
    public enum PlayerCoreType {
        PCT_RXFFMPEG_PLAYER, PCT_SYSTEM_MEDIA_PLAYER
    }

    public PlayerCoreType mPlayerCoreType = PlayerCoreType.PCT_RXFFMPEG_PLAYER;
    protected BaseMediaPlayer mPlayer;
    private RxFFmpegPlayerController controller;
    private final FrameLayout container;
    private ScaleTextureView textureView;
    private final MeasureHelper measureHelper;
    private boolean fullScreen;
    private String path;
    private boolean looping;

    public RxFFmpegPlayerView(Context context) {
        this(context, null);
    }

    public RxFFmpegPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        measureHelper = new MeasureHelper(this) {
            @Override
            public boolean isFullScreen() {
                return fullScreen;
            }
        };
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void switchPlayerCore(PlayerCoreType type) {
        mPlayerCoreType = type;
    }

    /** Makes the player core of the current type, its texture, and attaches the controller. */
    public void setController(RxFFmpegPlayerController controller, MeasureHelper.FitModel fitModel) {
        if (mPlayer != null) mPlayer.release();
        // In this stub both core types end up on android.media.MediaPlayer, because
        // RxFFmpegPlayerImpl only rescales seekTo; the library's RxFFmpeg core decodes through its
        // own native FFmpeg build.
        mPlayer = mPlayerCoreType == PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER ? new SystemMediaPlayerImpl() : new RxFFmpegPlayerImpl();
        container.removeAllViews();
        textureView = new ScaleTextureView(getContext());
        container.addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mPlayer.setTextureView(textureView);
        mPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer player, int width, int height, float sar) {
                measureHelper.setVideoSizeInfo(new MeasureHelper.VideoSizeInfo(width, height, sar));
                measureHelper.setVideoLayoutParams(textureView, container);
            }
        });
        measureHelper.setFitModel(fitModel);
        measureHelper.setDefaultVideoLayoutParams();
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller != null) {
            if (controller.getParent() instanceof ViewGroup) ((ViewGroup) controller.getParent()).removeView(controller);
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controller.setPlayerView(this);
        }
    }

    public void play(String path, boolean isLooping) {
        this.path = path;
        this.looping = isLooping;
        if (mPlayer == null) return;
        mPlayer.play(path, isLooping);
        if (controller != null) controller.onResume();
    }

    public void repeatPlay() {
        if (path != null) play(path, looping);
    }

    public void pause() {
        if (mPlayer == null) return;
        mPlayer.pause();
        if (controller != null) controller.onPause();
    }

    public void resume() {
        if (mPlayer == null) return;
        mPlayer.resume();
        if (controller != null) controller.onResume();
    }

    public void release() {
        if (mPlayer != null) mPlayer.release();
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isFullScreenModel() {
        return fullScreen;
    }

    /** Toggles between the laid-out size and filling the screen. */
    public void switchScreen() {
        // In this stub the toggle only flips the flag and remeasures, which lifts the 16:9 height
        // rule; the view is not moved into the window to fill the screen as the library's
        // full-screen mode does.
        fullScreen = !fullScreen;
        requestLayout();
    }

    public int getVolume() {
        return mPlayer != null ? mPlayer.getVolume() : 100;
    }

    public void setVolume(int volume) {
        if (mPlayer != null) mPlayer.setVolume(volume);
    }

    public void setTextureViewEnabledTouch(boolean enabled) {
        if (textureView != null) textureView.setEnabledTouch(enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int[] size = measureHelper.doMeasure(getMeasuredWidth(), getMeasuredHeight());
        // measure again at that size, so the controller's bar sits inside the view
        super.onMeasure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY));
    }
}
