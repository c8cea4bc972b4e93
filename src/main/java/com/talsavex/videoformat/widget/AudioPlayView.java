/*
 * Animated bar display for audio playback. An endlessly repeating animator sweeps a phase through
 * one sine period every 1.2 s, and each tick redraws seven bars whose heights follow that phase.
 * Each tick also posts a refresh event on the default EventBus, so the listening page refreshes
 * its seek bar only while the animation runs. Detaching the view cancels the animator.
 */
package com.talsavex.videoformat.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Playback animation of the audio player: bars that move while playing. start() starts it, stop() stops it;
 * each frame asks the player page to refresh its seek bar (refreshSeekbarEvent).
 */
public class AudioPlayView extends View {
    private static final int BARS = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
    private float phase;

    public AudioPlayView(Context context) {
        this(context, null);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1E88E5"));
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
                EventBus.getDefault().post(new MessageEvent(Constants.refreshSeekbarEvent, null));
            }
        });
    }

    public void start() {
        // The isStarted check keeps a repeated start() from restarting the sweep at phase 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stop() {
        animator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is cut into 14 slots. Each bar is one slot wide, with one-slot gaps between
        // bars and half-slot margins at both ends.
        float barWidth = getWidth() / (float) (2 * BARS);
        for (int bar = 0; bar < BARS; bar++) {
            // Heights run from 0.3 to 1.0 of the view, and each bar is offset by 0.6 rad so the
            // peaks travel across. E.g. at phase 0, bar 0 sits at 0.3 and bar 2 at 0.3 + 0.7 × sin
            // 1.2 ≈ 0.95.
            float level = 0.3f + 0.7f * (float) Math.abs(Math.sin(phase + bar * 0.6));
            float top = getHeight() * (1 - level);
            canvas.drawRect((2 * bar + 0.5f) * barWidth, top, (2 * bar + 1.5f) * barWidth, getHeight(), paint);
        }
    }
}
