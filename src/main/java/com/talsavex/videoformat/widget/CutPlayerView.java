/*
 * A video player view whose black inner container stacks a texture view for the video, a
 * DrawRectView and a ChoiceBorderView (the crop frame) over it, all driven by one media player.
 * The constructor only builds the measure helper and the container; start() must run before
 * playback, since it creates the child views and the player, applies the fit model and attaches
 * the children. When the player reports a video size, the UI thread resizes the texture view
 * through MeasureHelper and copies its layout params to both overlays, so they cover exactly the
 * video's area. Control methods forward to the current player and are no-ops, or return defaults,
 * when there is none, such as before start() or after release().
 */
package com.talsavex.videoformat.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.microshow.rxffmpeg.player.BaseMediaPlayer;
import io.microshow.rxffmpeg.player.Helper;
import io.microshow.rxffmpeg.player.IMediaPlayer;
import io.microshow.rxffmpeg.player.MeasureHelper;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerController;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerImpl;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;
import io.microshow.rxffmpeg.player.ScaleTextureView;
import io.microshow.rxffmpeg.player.SystemMediaPlayerImpl;

import java.lang.ref.WeakReference;

public class CutPlayerView extends FrameLayout {

    public enum PlayerCoreType {
        PCT_RXFFMPEG_PLAYER, PCT_SYSTEM_MEDIA_PLAYER
    }

    private Context context;
    private MeasureHelper measureHelper;

    /**
     * Read by the measure helper's isFullScreen(); only the value 1 counts as full screen.
     */
    private int screenMode = 0;

    public BaseMediaPlayer mediaPlayer;

    /**
     * Read only by initPlayer(), so a change takes effect at the next start().
     */
    public RxFFmpegPlayerView.PlayerCoreType playerCoreType = RxFFmpegPlayerView.PlayerCoreType.PCT_RXFFMPEG_PLAYER;

    public TextureView getmTextureView() {
        return textureView;
    }

    private TextureView textureView;


    public ChoiceBorderView getmCutView() {
        return cutView;
    }

    private ChoiceBorderView cutView;//裁剪框

    private FrameLayout containerView;

    public FrameLayout getContainerView() {
        return containerView;
    }

    public DrawRectView getDrawRectView() {
        return drawRectView;
    }

    private DrawRectView drawRectView;//绘制区域框

    /**
     * Holds the view weakly so the player's listener does not keep a discarded view alive; size
     * callbacks that arrive after the view is collected are dropped.
     */
    public static class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {

        private WeakReference<CutPlayerView> viewRef;

        VideoSizeListener(CutPlayerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer player, int videoWidth, int videoHeight, float videoSAR) {
            final CutPlayerView view = viewRef.get();
            if (view != null) view.updateVideoSize(videoWidth, videoHeight, videoSAR);
        }
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public CutPlayerView(Context context) {
        this(context, null);
    }

    public CutPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The anonymous subclass ties the helper's full-screen check to this view's screenMode.
        measureHelper = new MeasureHelper(this) {
            @Override
            public boolean isFullScreen() {
                return screenMode == 1;
            }
        };
        initContainer();
        // Paired with release(), which turns keep-screen-on back off.
        setKeepScreenOn(true);
    }

    /**
     * Removing first lets every start() call re-add the children without duplicating them. Each
     * add goes to index 0, so the final order is texture view, then drawRectView, then cutView,
     * with the crop frame drawn on top.
     */
    private void layoutChildViews() {

        containerView.removeView(textureView);
        containerView.removeView(cutView);
        containerView.removeView(drawRectView);

        FrameLayout.LayoutParams children = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        containerView.addView(cutView, 0, children);
        containerView.addView(drawRectView, 0, children);
        containerView.addView(textureView, 0, children);
    }

    private void initContainer() {
        containerView = new FrameLayout(context);
        containerView.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(containerView, params);
    }

    private void initPlayer() {
        // Null checks let repeated start() calls reuse the same views.
        if (textureView == null) textureView = new ScaleTextureView(context);
        if (cutView == null) cutView = new ChoiceBorderView(context);
        if (drawRectView == null) drawRectView = new DrawRectView(context);
        // Any core type other than the system player falls back to the RxFFmpeg player. Views are
        // created once and reused, but each call makes a new player and releases the one before.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = playerCoreType == RxFFmpegPlayerView.PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER ?
                new SystemMediaPlayerImpl() : new RxFFmpegPlayerImpl();
        mediaPlayer.setTextureView(textureView);
        // Each new player gets its own listener pointing back at this view.
        mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
    }

    private void updateVideoSize(final int videoWidth, final int videoHeight, final float videoSAR) {
        // The change is posted so the layout work runs on the UI thread, whichever thread
        // delivered the size.
        post(new Runnable() {
            @Override
            public void run() {
                measureHelper.setVideoSizeInfo(new MeasureHelper.VideoSizeInfo(videoWidth, videoHeight, videoSAR));
                measureHelper.setVideoLayoutParams(textureView, containerView);
                // The overlays take the texture view's fitted params, so crop and draw coordinates
                // line up with the video's visible rectangle.
                cutView.setLayoutParams(textureView.getLayoutParams());
                drawRectView.setLayoutParams(textureView.getLayoutParams());
            }
        });
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * A value of -1 from the player is treated as unset and reported as 0, the same as having no
     * player.
     */
    public int getMuteSolo() {
        if (mediaPlayer != null && mediaPlayer.getMuteSolo() != -1) {
            return mediaPlayer.getMuteSolo();
        }
        return 0;
    }

    /**
     * A value of -1, or no player at all, gives the default of 100.
     */
    public int getVolume() {
        if (mediaPlayer != null && mediaPlayer.getVolume() != -1) {
            return mediaPlayer.getVolume();
        }
        return 100;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void play(String path,boolean compress) {
        if (mediaPlayer == null) return;
        // Play requests that come in as a rapid repeat click are dropped.
        if (Helper.isFastClick()) return;
        mediaPlayer.play(path,compress);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the field makes later control calls no-ops until start() builds a new
            // player.
            mediaPlayer = null;
        }
        setKeepScreenOn(false);
    }

    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.resume();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refits the video after a change such as rotation, using the size info already stored.
        if (measureHelper != null) measureHelper.setVideoLayoutParams(textureView, containerView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The helper may replace the measured size according to the fit model and the video size.
        int[] dimens = measureHelper.doMeasure(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(dimens[0], dimens[1]);
    }

    /**
     * initPlayer() must come first, because layoutChildViews() adds the views it creates.
     */
    public void start(RxFFmpegPlayerController controller, MeasureHelper.FitModel fitModel) {
        initPlayer();
        setFitModel(fitModel);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutChildViews();
    }

    public void setPlayerCoreType(RxFFmpegPlayerView.PlayerCoreType type) {
        this.playerCoreType = type;
    }

    public void setFitModel(MeasureHelper.FitModel fitModel) {
        // A null fit model is ignored and the current one is kept.
        if (measureHelper == null || fitModel == null) return;
        measureHelper.setFitModel(fitModel);
        measureHelper.setDefaultVideoLayoutParams();
    }

    public void setMuteSolo(int flag) {
        if (mediaPlayer != null) {
            mediaPlayer.setMuteSolo(flag);
        }
    }

    public void setPlayerBackgroundColor(int color) {
        if (containerView != null)
            containerView.setBackgroundColor(color);
    }

    public void setTextureViewEnabledTouch(boolean enabled) {
        // Only a ScaleTextureView supports toggling touch; before start() the texture view is
        // null, so this does nothing.
        if (textureView != null && textureView instanceof ScaleTextureView) {
            ((ScaleTextureView) textureView).setEnabledTouch(enabled);
        }
    }

    public void setVolume(int volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume);
        }
    }

}
