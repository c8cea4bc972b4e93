// Stand-in for RxFFmpeg's BaseMediaPlayer: keeps the listeners a player core reports to.
package io.microshow.rxffmpeg.player;

public abstract class BaseMediaPlayer implements IMediaPlayer {
    protected OnVideoSizeChangedListener onVideoSizeChangedListener;
    protected OnTimeUpdateListener onTimeUpdateListener;
    protected OnLoadingListener onLoadingListener;
    protected OnErrorListener onErrorListener;
    protected OnCompletionListener onCompleteListener;

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public void setOnTimeUpdateListener(OnTimeUpdateListener l) {
        onTimeUpdateListener = l;
    }

    public void setOnLoadingListener(OnLoadingListener l) {
        onLoadingListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnCompleteListener(OnCompletionListener l) {
        onCompleteListener = l;
    }
}
