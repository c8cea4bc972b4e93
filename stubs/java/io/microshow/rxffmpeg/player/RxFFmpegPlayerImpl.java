// Stand-in for RxFFmpeg's native player core RxFFmpegPlayerImpl: plays through android.media.MediaPlayer; seekTo takes seconds.
package io.microshow.rxffmpeg.player;

public class RxFFmpegPlayerImpl extends SystemMediaPlayerImpl {
    public RxFFmpegPlayerImpl() {
    }

    @Override
    public void seekTo(int seconds) {
        super.seekTo(seconds * 1000);
    }
}
