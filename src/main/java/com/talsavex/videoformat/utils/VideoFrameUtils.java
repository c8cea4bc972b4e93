package com.talsavex.videoformat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.blankj.utilcode.util.ConvertUtils;

import lib.task.core.callback.ResultCallback;
import lib.task.core.executor.TaskExecutor;

/**
 * Frame strip for the trim screen: extracts evenly spaced frames off the main thread.
 */
public class VideoFrameUtils {
    /** Duration the strip covers, in ms. */
    public static long totalDurationMs;
    /** Left padding of the strip, where the progress indicator starts. */
    public static int thumbOffsetPx = ConvertUtils.dp2px(35);
    /** Cleared to stop a running extraction. */
    public static boolean running;

    public static void prepare() {
        running = true;
    }

    /**
     * Calls back once per frame with the bitmap (null when the retriever returns none) and its
     * index. Runs under the "" task tag.
     */
    public static void extractFrames(final Context context, final String path, final int count, final long startMs, final long endMs,
                                     final ResultCallback<Bitmap, Integer> callback) {
        TaskExecutor.execute("", new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    long step = count > 0 ? (endMs - startMs) / count : 0;
                    for (int i = 0; i < count && running; i++) {
                        long timeUs = (startMs + step * i) * 1000;
                        Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null) {
                            int height = ConvertUtils.dp2px(50);
                            int width = frame.getHeight() > 0 ? frame.getWidth() * height / frame.getHeight() : height;
                            frame = Bitmap.createScaledBitmap(frame, Math.max(1, width), height, false);
                        }
                        callback.onResult(frame, i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }
}
