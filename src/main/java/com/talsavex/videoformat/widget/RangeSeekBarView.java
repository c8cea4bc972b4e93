/*
 * Range selector that fills its parent. Values map linearly onto the width minus one thumb width
 * at each end. A press picks the nearer thumb, and a move shifts it while holding the minShootTime
 * gap before clamping to the absolute range. The listener is told on down, on up or cancel, and on
 * moves only when notifyWhileDragging is set.
 */
package com.talsavex.videoformat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two-thumb range bar over the frame strip, in milliseconds between absoluteMin and absoluteMax.
 * The two thumbs never come closer than the minimum shoot time.
 */
public class RangeSeekBarView extends View {
    public enum Thumb {MIN, MAX}

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBarView bar, long minValue, long maxValue, int action, boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMin;
    private final long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    private long minShootTime;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener listener;
    private Thumb pressedThumb;
    private final int thumbWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBarView(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        this.selectedMin = absoluteMin;
        this.selectedMax = absoluteMax;
        // 12 dp in pixels. This width is kept free at each end so the thumbs can be drawn outside
        // the selected span.
        thumbWidth = (int) (12 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSelectedMinValue(long value) {
        selectedMin = clamp(value);
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMax = clamp(value);
        invalidate();
    }

    /**
     * Shows the given range as the selection.
     */
    public void updateRange(long min, long max) {
        selectedMin = clamp(min);
        selectedMax = clamp(max);
        invalidate();
    }

    public void setMinShootTime(long minShootTime) {
        this.minShootTime = minShootTime;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private long clamp(long value) {
        return Math.max(absoluteMin, Math.min(absoluteMax, value));
    }

    private float valueToX(long value) {
        float usable = getWidth() - 2f * thumbWidth;
        // An empty or inverted range puts every value at the left thumb edge instead of dividing
        // by zero.
        if (absoluteMax <= absoluteMin) return thumbWidth;
        // E.g. width 600 with 30 px thumbs leaves 540 usable px, so on a 0–10000 ms range, 2500 ms
        // maps to 30 + 135 = 165.
        return thumbWidth + usable * (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    private long xToValue(float x) {
        float usable = getWidth() - 2f * thumbWidth;
        if (usable <= 0) return absoluteMin;
        // Touches past the usable span clamp to its ends. The long cast truncates toward
        // absoluteMin, so 165 px maps back to 2500 ms.
        float ratio = Math.max(0, Math.min(1, (x - thumbWidth) / usable));
        return absoluteMin + (long) (ratio * (absoluteMax - absoluteMin));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float dMin = Math.abs(x - valueToX(selectedMin));
                float dMax = Math.abs(x - valueToX(selectedMax));
                // On a tie, MIN wins, so when both thumbs sit at the same x a press always takes
                // the minimum thumb.
                pressedThumb = dMin <= dMax ? Thumb.MIN : Thumb.MAX;
                notifyChange(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == null) return true;
                long value = xToValue(x);
                // The gap is held first: with max at 8000 and minShootTime 3000, dragging MIN to
                // 6000 stops it at 5000.
                if (pressedThumb == Thumb.MIN) selectedMin = Math.min(value, selectedMax - minShootTime);
                else selectedMax = Math.max(value, selectedMin + minShootTime);
                // Clamping comes after the gap rule and overrides it. E.g. on a range starting at
                // 0, a max of 2000 with minShootTime 3000 gives min -1000, which becomes 0.
                selectedMin = clamp(selectedMin);
                selectedMax = clamp(selectedMax);
                invalidate();
                if (notifyWhileDragging) notifyChange(MotionEvent.ACTION_MOVE);
                return true;
            default:
                // Up and cancel are reported while pressedThumb is still set, so the listener
                // learns which thumb was released before it is cleared.
                notifyChange(event.getAction());
                pressedThumb = null;
                return true;
        }
    }

    private void notifyChange(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, action, pressedThumb == Thumb.MIN, pressedThumb);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = valueToX(selectedMin), right = valueToX(selectedMax);
        int h = getHeight();
        // Translucent black dims the areas outside the selection. The thumbs lie outside the span:
        // the left one ends at the min x, and the right one starts at the max x.
        paint.setColor(0x88000000);
        canvas.drawRect(0, 0, left, h, paint);
        canvas.drawRect(right, 0, getWidth(), h, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left - thumbWidth, 0, left, h, paint);
        canvas.drawRect(right, 0, right + thumbWidth, h, paint);
        canvas.drawRect(left, 0, right, 4, paint);
        canvas.drawRect(left, h - 4, right, h, paint);
    }
}
