// Stand-in for RxFFmpeg's SystemMediaPlayerImpl: a player core on android.media.MediaPlayer (seekTo in ms).
package io.microshow.rxffmpeg.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

public class SystemMediaPlayerImpl extends BaseMediaPlayer {
    private MediaPlayer player;
    private boolean prepared;
    private boolean looping;
    private int volume = 100;
    private int muteSolo;
    private Surface surface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                if (onTimeUpdateListener != null) {
                    onTimeUpdateListener.onTimeUpdate(SystemMediaPlayerImpl.this,
                            player.getCurrentPosition() / 1000, player.getDuration() / 1000);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SystemMediaPlayerImpl() {
    }

    @Override
    public void setTextureView(TextureView textureView) {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                surface = new Surface(st);
                if (player != null) player.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
    }

    @Override
    public void play(String path, boolean isLooping) {
        release();
        looping = isLooping;
        player = new MediaPlayer();
        if (surface != null) player.setSurface(surface);
        player.setLooping(isLooping);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                applyVolume();
                mp.start();
                if (onLoadingListener != null) onLoadingListener.onLoading(SystemMediaPlayerImpl.this, false);
                handler.post(ticker);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int w, int h) {
                if (onVideoSizeChangedListener != null) onVideoSizeChangedListener.onVideoSizeChanged(SystemMediaPlayerImpl.this, w, h, 1f);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompleteListener != null) onCompleteListener.onCompletion(SystemMediaPlayerImpl.this);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (onErrorListener != null) onErrorListener.onError(SystemMediaPlayerImpl.this, what, "MediaPlayer error " + extra);
                return true;
            }
        });
        try {
            if (onLoadingListener != null) onLoadingListener.onLoading(this, true);
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            if (onErrorListener != null) onErrorListener.onError(this, -1, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void pause() {
        if (player != null && prepared && player.isPlaying()) player.pause();
    }

    @Override
    public void resume() {
        if (player != null && prepared && !player.isPlaying()) player.start();
    }

    @Override
    public void release() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (player != null && prepared) player.seekTo(position);
    }

    @Override
    public int getVolume() {
        return volume;
    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) player.setVolume(volume / 100f, volume / 100f);
    }

    @Override
    public int getMuteSolo() {
        return muteSolo;
    }

    /** 0 both channels, 1 left only, 2 right only. */
    @Override
    public void setMuteSolo(int flag) {
        muteSolo = flag;
        if (player != null) player.setVolume(flag == 2 ? 0 : volume / 100f, flag == 1 ? 0 : volume / 100f);
    }
}
