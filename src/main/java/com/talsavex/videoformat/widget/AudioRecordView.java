/*
 * Draws a live waveform. setWaveData() folds a PCM byte buffer into 48 peak levels under a lock,
 * and onDraw() reads them under the same lock as bars mirrored around the vertical middle.
 */
package com.talsavex.videoformat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Live waveform of the recording: bars for the latest buffer of 16-bit little-endian PCM samples.
 */
public class AudioRecordView extends View {
    private static final int BARS = 48;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = new float[BARS];

    public AudioRecordView(Context context) {
        this(context, null);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#E53935"));
    }

    /**
     * May be called from the recording thread.
     */
    public void setWaveData(byte[] data) {
        int samples = data.length / 2;
        // Samples are split evenly, and any samples past 48 × perBar are left out. A buffer of
        // fewer than 48 samples gives one sample per bar, with the remaining bars at 0.
        int perBar = Math.max(1, samples / BARS);
        synchronized (levels) {
            for (int bar = 0; bar < BARS; bar++) {
                int peak = 0;
                for (int i = bar * perBar; i < Math.min(samples, (bar + 1) * perBar); i++) {
                    // The low byte is masked to unsigned and the high byte is shifted with its
                    // sign; the cast to short gives the signed sample, e.g. bytes 0x00, 0x80 give
                    // -32768.
                    int sample = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
                    peak = Math.max(peak, Math.abs(sample));
                }
                // Divided by 32768, the level runs from 0 to 1 (-32768 gives exactly 1).
                levels[bar] = peak / 32768f;
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (float) BARS;
        float middle = getHeight() / 2f;
        synchronized (levels) {
            for (int bar = 0; bar < BARS; bar++) {
                // A bar is at least 1 px tall on each side, so silence still shows as a thin line.
                float half = Math.max(1f, levels[bar] * middle);
                canvas.drawRect(bar * barWidth + 1, middle - half, (bar + 1) * barWidth - 1, middle + half, paint);
            }
        }
    }
}
