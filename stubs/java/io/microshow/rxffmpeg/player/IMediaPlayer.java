// Stand-in for RxFFmpeg's player IMediaPlayer: the player calls and listener types the screens use.
package io.microshow.rxffmpeg.player;

import android.view.TextureView;

public interface IMediaPlayer {
    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnErrorListener {
        void onError(IMediaPlayer player, int code, String msg);
    }

    interface OnLoadingListener {
        void onLoading(IMediaPlayer player, boolean isLoading);
    }

    /** Position and duration in seconds. */
    interface OnTimeUpdateListener {
        void onTimeUpdate(IMediaPlayer player, int position, int duration);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer player, int width, int height, float sar);
    }

    void setTextureView(TextureView textureView);

    void play(String path, boolean isLooping);

    void pause();

    void resume();

    void release();

    boolean isPlaying();

    boolean isLooping();

    /** In milliseconds. */
    int getDuration();

    void seekTo(int position);

    int getVolume();

    void setVolume(int volume);

    int getMuteSolo();

    void setMuteSolo(int flag);
}
